/*
 * Lets the user narrow the channel list by typing on on-screen keypad buttons, then pick one
 * channel. The search pool is the list stored under key 0 in the application's live channel map.
 * Keypad presses go through onKeypadClick, which edits the query, echoes it into the text field
 * and refilters the list behind the grid adapter. A grid click stores the chosen channel and
 * closes the dialog, and callers read it with getSelectedChannel. Focus and selection listeners
 * plus a delayed handler message keep the adapter's highlight in step with grid focus.
 */
package ev.player.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.model.LiveChannelInfo;

import ev.player.adapter.ChannelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelSearchDialog extends BaseDialog {

    private EditText searchInput;
    private TextView emptyView;
    private StringBuilder queryBuilder;

    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged reaches the list the adapter actually holds.
     */
    private List<LiveChannelInfo> channels = new ArrayList<>();
    private ChannelTextAdapter adapter;
    private GridView gridView;

    private LiveChannelInfo selectedChannel = null;
    /**
     * Unfiltered pool, set by loadChannels; filterChannels reads it, so a search needs showAll to
     * have run first.
     */
    private List<LiveChannelInfo> allChannels = null;

    public ChannelSearchDialog(Context context, int windowBg) {
        super(context, R.style.dialog_style, windowBg);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_search_channel, null);

        //	设置窗口宽度和高度
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The dialog takes four fifths of the screen width and the full height; for example, a
        // 1920-pixel width gives 1536.
        int width = metrics.widthPixels * 4 / 5;
        int height = metrics.heightPixels;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(layout, layoutParams);
        initViews(layout);
    }

    private void initViews(View layout) {
        queryBuilder = new StringBuilder();
        searchInput = (EditText) layout.findViewById(R.id.channel_search_title);

        emptyView = (TextView) layout.findViewById(R.id.channel_empty_result);
        emptyView.setVisibility(View.GONE);

        gridView = (GridView) layout.findViewById(R.id.channel_search_grid);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new ChannelTextAdapter(getContext(), channels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ChannelClickListener());
        gridView.setOnItemSelectedListener(new ChannelSelectedListener());
        gridView.setOnFocusChangeListener(focusListener);
        gridView.setFocusable(true);
    }

    private void loadChannels() {
        // With no channels under key 0, the selection is cleared and the dialog closes, which also
        // makes showAll skip show().
        allChannels = MyApplication.liveChannelMap.get(0);
        if (null == allChannels || allChannels.size() == 0) {
            selectedChannel = null;
            dismiss();
            return;
        }

        channels.clear();
        channels.addAll(allChannels);
        adapter.notifyDataSetChanged();
    }

    private void filterChannels() {
        String query = queryBuilder.toString();
        searchInput.setText(query);

        channels.clear();

        // Both sides lose spaces and are lowercased, then matched by prefix. Query "cn n" becomes
        // "cnn" and matches "CNN News", which becomes "cnnnews". An empty query matches every
        // channel.
        String q = query.trim().replace(" ", "").toLowerCase();
        for (int i = 0; i < allChannels.size(); i++) {
            String s = allChannels.get(i).getDname().trim().replace(" ", "").toLowerCase();
            if (s.startsWith(q)) {
                channels.add(allChannels.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void updateSearchText() {
        CharSequence text = queryBuilder.toString();
        searchInput.setText(text);
    }

    public void onKeypadClick(View view) {
        int id = view.getId();
        // "Delete all" resets the query and reloads the full pool instead of filtering with an
        // empty string.
        if (id == R.id.channel_search_btn_del_all) {
            queryBuilder = new StringBuilder();
            updateSearchText();
            loadChannels();
        } else if (id == R.id.channel_search_btn_del) {
            // Backspace on an empty query does nothing, so the list is left as it is.
            if (queryBuilder.length() > 0) {
                queryBuilder.deleteCharAt(queryBuilder.length() - 1);
                updateSearchText();
                filterChannels();
            }
        } else if (id == R.id.channel_search_btn_ok) {
            filterChannels();
        } else {
            // Any other key appends its view tag, so character buttons must carry their character
            // as a tag. Untagged views are ignored.
            Object tag = view.getTag();
            if (tag != null) {
                queryBuilder.append(tag);
                updateSearchText();
                filterChannels();
            }
        }
    }

    public LiveChannelInfo getSelectedChannel() {
        return selectedChannel;
    }

    /**
     * The dialog is shown only when loadChannels found at least one channel.
     */
    public void showAll() {
        loadChannels();
        if (null != allChannels && allChannels.size() > 0) {
            show();
        }
    }

    private class ChannelClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the filtered list, which is the one the grid is showing.
            selectedChannel = channels.get(position);
            dismiss();
        }
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasfocus) {
            int position = gridView.getSelectedItemPosition();
            int lastPosition = gridView.getLastVisiblePosition();
            if (!hasfocus) {
                adapter.setSelectionWithFocus(position, hasfocus, -1);
            } else {
                // When focus returns, restoring the highlight waits 200 ms as message 1001. An
                // item selection during that time cancels it.
                handler.sendEmptyMessageDelayed(1001, 200);
            }
        }
    };

    private class ChannelSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            //除去自动获劢聚焦
            handler.removeMessages(1001);
            // The pending restore is removed above so it cannot overwrite this fresh selection.
            // The focus state and the first visible position go to the adapter with the new index.
            adapter.setSelectionWithFocus(pos, gridView.isFocused(), gridView.getFirstVisiblePosition());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // Re-applies the index the adapter last recorded, this time marked as focused.
                int position = adapter.getSelectedIndex();
                adapter.setSelectionWithFocus(position, true, -1);
            }
        }
    };
}
