/*
 * Offers a list of reasons and a grid of six fixed feedback categories in one dialog. Each showing
 * rebuilds the reason list from a string array and the grid from the six items. Choosing a reason
 * stores its index for getSelectedIndex, while clicking a grid item posts that FeedbackInfo on the
 * default EventBus. Either choice closes the dialog. The grid highlight follows focus through
 * selection and focus listeners plus a delayed handler message 1001 sent after 200 ms.
 */
package ev.player.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;

import ev.player.adapter.FeedbackAdapter;
import ev.player.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialog extends BaseDialog {
    private FeedbackAdapter gridAdapter;
    private StringListAdapter listAdapter;
    private String[] optionNames;
    private ListView listView;
    /**
     * Holds -1 until a showing or a pick sets it. showDefault leaves whatever value was there
     * before.
     */
    private int selectedIndex = -1;

    private GridView gridView;
    /**
     * The last grid item clicked; the same object is posted as the event.
     */
    private FeedbackInfo selectedFeedback = null;
    /**
     * One list is reused across showings and refilled by loadFeedbackItems; the grid adapter is
     * built over it.
     */
    private List<FeedbackInfo> feedbackList = new ArrayList<>();

    public FeedbackDialog(Context context, int windowBg) {
        super(context, R.style.dialog_style, windowBg);
        setContentView(R.layout.dialog_feedback);

        listView = (ListView) findViewById(R.id.itemList);
        listView.setOnKeyListener(keyListener);
        listView.setOnItemClickListener(itemClickListener);
        optionNames = context.getResources().getStringArray(R.array.dialog_feedback);

        gridView = (GridView) findViewById(R.id.listView);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new GridItemClickListener());
        gridView.setOnItemSelectedListener(new GridSelectListener());
        gridView.setOnFocusChangeListener(focusListener);
        gridView.setFocusable(true);
    }

    private void loadOptions() {
        if (optionNames == null || optionNames.length == 0) {
            dismiss();
        }

        // The array is copied into a new list on each showing, and the list adapter is replaced
        // with one built over it.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < optionNames.length; i++) {
            list.add(optionNames[i]);
        }

        listAdapter = new StringListAdapter(context, list);
        listView.setAdapter(listAdapter);
        loadFeedbackItems();
    }

    /**
     * Fills the list with six fixed items with ids 1 to 6; the list is cleared first, so each show
     * holds the same six.
     */
    private void loadFeedbackItems() {
        FeedbackInfo f1 = new FeedbackInfo();
        FeedbackInfo f2 = new FeedbackInfo();
        FeedbackInfo f3 = new FeedbackInfo();

        FeedbackInfo f4 = new FeedbackInfo();
        FeedbackInfo f5 = new FeedbackInfo();
        FeedbackInfo f6 = new FeedbackInfo();

        f1.setId(1);
        f1.setName(context.getResources().getString(R.string.video_no_sound));
        f2.setId(2);
        f2.setName(context.getResources().getString(R.string.sound_picture_out_of_sync));
        f3.setId(3);
        f3.setName(context.getResources().getString(R.string.video_card));
        f4.setId(4);
        f4.setName(context.getResources().getString(R.string.picture_no_sound));
        f5.setId(5);
        f5.setName(context.getResources().getString(R.string.other_problem));
        f6.setId(6);
        f6.setName(context.getResources().getString(R.string.suggestion));

        feedbackList.clear();
        feedbackList.add(f1);
        feedbackList.add(f2);
        feedbackList.add(f3);
        feedbackList.add(f4);
        feedbackList.add(f5);
        feedbackList.add(f6);

        // A new grid adapter is created on every showing, so the highlight state from an earlier
        // showing is not carried over.
        gridAdapter = new FeedbackAdapter(context, feedbackList);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Attached only to the reason list, not the grid. Arrow keys pass through. Enter or centre
     * stores the highlighted row. Any other key-down closes the dialog and keeps the previous
     * index.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return false;

            int action = event.getKeyCode();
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

    private class GridSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            //除去自动获劢聚焦
            handler.removeMessages(1001);
            // The pending restore is removed above so this selection wins. The adapter gets the
            // new position, whether the grid has focus, and the first visible position.
            gridAdapter.updateSelectionWithIndex(pos, gridView.isFocused(), gridView.getFirstVisiblePosition());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasfocus) {
            int position = gridView.getSelectedItemPosition();
            int lastPosition = gridView.getLastVisiblePosition();
            // On losing focus, the grid's current selection is redrawn as unfocused. On gaining
            // it, the restore waits 200 ms so an item selection in that time can cancel it.
            if (!hasfocus) {
                gridAdapter.updateSelectionWithIndex(position, hasfocus, -1);
            } else {
                handler.sendEmptyMessageDelayed(1001, 200);
            }
        }
    };

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // Restores the position the adapter itself stored, marked as focused.
                int position = gridAdapter.getSelectedPosition();
                gridAdapter.updateSelectionWithIndex(position, true, -1);
            }
        }
    };

    private class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The event is posted before the dialog closes. Subscribers get the FeedbackInfo
            // itself, with id 1 to 6 in grid order.
            selectedFeedback = feedbackList.get(position);
            EventBus.getDefault().post(selectedFeedback);
            dismiss();
        }
    }

    public void showWithSelection(int selected) {
        loadOptions();
        // The caller's index is both highlighted and reported by getSelectedIndex until the user
        // picks another row.
        selectedIndex = selected;
        listView.setSelection(selected);

        show();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void showDefault() {
        loadOptions();
        // Highlights row 0 but does not reset selectedIndex.
        listView.setSelection(0);
        show();
    }
}
