/*
 * Lists the subtitle languages from a string array resource. A click stores that entry and closes
 * the dialog, and open clears the previous answer before showing the list again, so getResult
 * reflects only the latest opening.
 */
package com.solvetia.ai.iplay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvetia.ai.iplay.R;

/**
 * Asks which language of subtitles the user wants looked for. getResult() gives the chosen
 * language once the dialog is closed, or null when it was closed without a choice.
 */
public class SubtitleSearchDialog extends BaseDialog {
    private ListView listView;
    private String[] languages;
    private String result;

    public SubtitleSearchDialog(Context context, int code) {
        super(context, R.style.BaseDialog, code);
        setContentView(R.layout.subtitle_search_dialog);
        listView = (ListView) findViewById(R.id.subtitle_search_list);
        languages = context.getResources().getStringArray(R.array.subtitle_languages);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.subtitle_search_item, languages));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array the adapter was built from, so the stored text
                // is exactly the entry shown.
                result = languages[position];
                dismiss();
            }
        });
    }

    /** Shows the list with the given entry selected (-1: the first). */
    public void open(int position) {
        // Cleared first, so that closing without a click reports null instead of an earlier
        // choice.
        result = null;
        show();
        listView.requestFocus();
        // The list takes focus first so that keys move through it; a negative position falls back
        // to 0.
        listView.setSelection(position < 0 ? 0 : position);
    }

    public String getResult() {
        return result;
    }
}
