/*
 * Lists a channel's alternate sources and records which one the user picks. Each showing renames
 * the passed items by position from a string array, then hands them to a new list adapter. A
 * click, Enter or centre key stores the index and closes the dialog; the caller then reads
 * getSelectedIndex.
 */
package ev.player.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.model.ChannelUrlItem;

import ev.player.adapter.ChannelNameAdapter;

import java.util.List;

public class ChannelUrlDialog extends BaseDialog {
    private ChannelNameAdapter urlAdapter;
    private String[] optionNames;
    private ListView listView;
    /**
     * Starts at 0 and carries over between showings. showUrls does not reset it; only
     * showUrlsSelected and a user pick write it.
     */
    private int selectedIndex = 0;
    private TextView titleView;

    public ChannelUrlDialog(Context context, int windowBg) {
        super(context, R.style.dialog_style, windowBg);
        setContentView(R.layout.dialog_url);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.change_source);
        listView = (ListView) findViewById(2131296583);
        listView.setOnKeyListener(keyListener);
        listView.setOnItemClickListener(itemClickListener);
        optionNames = context.getResources().getStringArray(R.array.dialog_ts);
    }

    private void loadUrls(List<ChannelUrlItem> channelUrlItems) {
        if (optionNames == null || optionNames.length == 0) {
            dismiss();
        }
        // Names come by position from the array; items beyond the array keep their own names. The
        // passed items are renamed in place.
        for (int i = 0; i < channelUrlItems.size() && i < optionNames.length; i++) {
            channelUrlItems.get(i).setName(optionNames[i]);
        }
        // A new adapter is built on each showing, over the list the caller passed in.
        urlAdapter = new ChannelNameAdapter(context, channelUrlItems);
        listView.setAdapter(urlAdapter);
    }

    public void showUrls(List<ChannelUrlItem> channelUrlItems) {
        loadUrls(channelUrlItems);
        // Highlights the first row without changing selectedIndex.
        listView.setSelection(0);
        show();
    }

    public void showUrlsSelected(List<ChannelUrlItem> channelUrlItems, int selected) {
        loadUrls(channelUrlItems);
        selectedIndex = selected;
        listView.setSelection(selectedIndex);
        show();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled. Every path returns false, so the list still gets
            // its normal key handling.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return false;

            int action = event.getKeyCode();
            // Arrow keys return early so the list can move its highlight without closing. Enter or
            // centre records the highlighted row. Any other key, such as Back, closes the dialog
            // and keeps the previous index.
            switch (action) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                    return false;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    selectedIndex = listView.getSelectedItemPosition();
                    break;
            }
            dismiss();
            return false;
        }
    };


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedIndex = position;
            dismiss();
        }
    };
}
