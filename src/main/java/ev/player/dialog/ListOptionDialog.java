/*
 * Shows the option strings from R.array.dialog_ts as a plain list and records which one the user
 * picks. A show method loads the list and sets the highlight. A click, Enter or centre key stores
 * the index and closes the dialog. The caller then reads getSelectedIndex.
 */
package ev.player.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.BaseDialog;

import ev.player.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListOptionDialog extends BaseDialog {
    private StringListAdapter listAdapter;
    private String[] optionNames;
    private ListView listView;
    /**
     * -1 means no index has been set yet; showDefault does not reset it.
     */
    private int selectedIndex = -1;

    public ListOptionDialog(Context context, int windowBg) {
        super(context, R.style.dialog_style, windowBg);
        setContentView(R.layout.item_dialog);

        listView = (ListView) findViewById(R.id.itemList);
        listView.setOnKeyListener(keyListener);
        listView.setOnItemClickListener(itemClickListener);
        optionNames = context.getResources().getStringArray(R.array.dialog_ts);
    }

    private void loadItems() {
        if (optionNames == null || optionNames.length == 0) {
            dismiss();
        }

        // The array is copied into a fresh list, and a new adapter is built, on every showing.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < optionNames.length; i++) {
            list.add(optionNames[i]);
        }

        listAdapter = new StringListAdapter(context, list);
        listView.setAdapter(listAdapter);
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return false;

            int action = event.getKeyCode();
            // Arrow keys return false without closing so the list can move. Enter or centre takes
            // the highlighted row. Any other key-down closes the dialog and keeps the old index.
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
            // A click reports the clicked row, which may differ from the highlighted one.
            selectedIndex = position;
            dismiss();
        }
    };

    public void showWithSelection(int selected) {
        loadItems();
        // The given index is highlighted and also reported until the user picks another row.
        selectedIndex = selected;
        listView.setSelection(selected);

        show();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void showDefault() {
        loadItems();
        // Highlights the first row but leaves selectedIndex unchanged.
        listView.setSelection(0);
        show();
    }
}
