/*
 * Shows channels as text-only rows reading "NNN name", with the number zero-padded to three
 * digits, and highlights at most one row. It keeps its own channel list apart from the base class
 * items. getCount and getView both read that list, and setChannels replaces it without touching
 * the base list. A row is highlighted only when its index equals selectedIndex and the selected
 * flag is true; that flag is set by setSelection or setSelectionWithFocus.
 */
package ev.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.LiveChannelInfo;

import java.util.List;

public class ChannelTextAdapter extends BaseListAdapter<LiveChannelInfo> {
    private List<LiveChannelInfo> channels;
    private int focusIndex = -1;
    private boolean selected = false;
    private int selectedIndex = 0;
    private boolean visible = false;

    public ChannelTextAdapter(Context context, List<LiveChannelInfo> channels) {
        super(context, channels);
        this.channels = channels;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The visible argument goes into selected, not into the visible field. Passing false clears
     * the highlight but keeps the index for later.
     */
    public void setSelection(int selectedIndex, boolean visible) {
        this.selectedIndex = selectedIndex;
        this.selected = visible;
        notifyDataSetChanged();
    }

    public void setSelectionWithFocus(int selectedIndex, boolean visible, int focusIndex) {
        this.selectedIndex = selectedIndex;
        this.focusIndex = focusIndex;
        this.selected = visible;
        notifyDataSetChanged();
    }

    /**
     * The base class items are not updated, so item count comes from the list set here.
     */
    public void setChannels(List<LiveChannelInfo> channels) {
        this.channels = channels;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;
        if (convertView == null) {
            holder = new TextViewHolder();
            convertView = inflater.inflate(R.layout.txt_list_item_live_channel, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_item_txt_name);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        LiveChannelInfo channel = (LiveChannelInfo) channels.get(position);
        // Integer.valueOf needs a numeric seq: "7" shows as "007", 1234 prints in full, and a
        // non-numeric seq throws NumberFormatException.
        holder.nameText.setText(String.format("%03d", new Object[]{Integer.valueOf(channel.getSeq())}) + " " + channel.getDname());
        // Both branches set the selected state and the text colour. This resets a recycled row
        // that was highlighted when it was last used.
        if (position == selectedIndex && selected) {
            convertView.setSelected(true);
            holder.nameText.setTextColor(context.getResources().getColor(2131099771));
        } else {
            convertView.setSelected(false);
            holder.nameText.setTextColor(context.getResources().getColor(2131099803));
        }
        return convertView;
    }

    private class TextViewHolder {
        LinearLayout container;
        TextView nameText;

        private TextViewHolder() {
        }
    }
}
