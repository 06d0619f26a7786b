/*
 * Displays a list of plain strings, one per row from the string_list_item layout. Each view keeps
 * its holder in its tag, so a recycled row skips the view lookup and only has its text rewritten.
 */
package ev.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;

import java.util.List;

public class StringListAdapter extends BaseListAdapter<String> {

    private final String decodePosKey = "channel_decodepos";
    private int selectedPosition = 0;

    public StringListAdapter(Context context, List<String> items) {

        super(context, items);
    }

    class StringViewHolder {

        TextView textView;
    }

    @SuppressLint("NewApi")
    private void bindText(StringViewHolder holder, int position) {

        String text = this.items.get(position);
        holder.textView.setText(text);
    }

    private void bindViews(StringViewHolder holder, View convertView) {

        holder.textView = (TextView) convertView.findViewById(R.id.txv);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StringViewHolder holder = null;
        if (convertView == null) {
            holder = new StringViewHolder();
            // Uses the base class helper, which inflates without a parent view.
            convertView = inflateView(R.layout.string_list_item);
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (StringViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so a reused view never keeps the text of its
        // previous position.
        bindText(holder, position);

        return convertView;
    }

}
