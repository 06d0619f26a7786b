/*
 * Backs a channel list in which each row shows the channel name, its 1-based position and an icon.
 * The row at selectedPosition is drawn yellow while highlighting is on, and every other row is
 * drawn white. Callers replace the list or move the selection through the setters, which redraw
 * the list; setHighlightEnabled is the exception, and its change only shows on the next redraw.
 */
package com.solvetia.ai.iplay.playback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetia.ai.iplay.adapter.ListAdapter;
import com.solvetia.ai.iplay.util.ImageLoaderHelper;
import com.catv.livetv.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends ListAdapter<ChannelItem> {
    private boolean highlightEnabled = true;
    private int selectedPosition = 0;

    /**
     * The list that every count and row lookup reads. It must stay non-null, since getCount calls
     * size() on it; the constructor turns a null list into an empty one, but the setters store
     * whatever they are given.
     */
    private List<ChannelItem> items3;

    public ChannelListAdapter(Context context,List<ChannelItem> items) {
        super(context, items);
        if (items == null) {
            items3 = new ArrayList<ChannelItem>();
        }else {
            items3 = items;
        }
    }

    public void setItemsAndSelection(int selectedPosition, List<ChannelItem> items) {
        this.selectedPosition = selectedPosition;
        this.items3 = items;
        notifyDataSetChanged();
    }

    public void setItems(List<ChannelItem> items) {
        this.items3 = items;
        notifyDataSetChanged();
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void setHighlightState(boolean enabled, int selectedPosition) {
        this.highlightEnabled = enabled;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public int getCount() {
        return items3.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        if (position < items3.size()) {
            return items3.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View v = null;

        // Each row is inflated once and its views are cached in a ViewHolder stored as the view's
        // tag, so a recycled row skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            v = inflater.inflate(R.layout.item_channel, null);
            viewHolder.titleView = (TextView) v.findViewById(R.id.item_title);
            viewHolder.indexView = (TextView) v.findViewById(R.id.item_index);
            viewHolder.imageView = (ImageView) v.findViewById(R.id.item_icon);
            v.setTag(viewHolder);
        } else {
            v = convertView;
            viewHolder = (ViewHolder) v.getTag();
        }

        ChannelItem ci = items3.get(position);
        String channelName = ci.getName();
        viewHolder.titleView.setText(channelName);
        // Shown as one more than the position, so the first row reads "1".
        viewHolder.indexView.setText(position + 1 + "");
        // The icon is only requested when the name is non-empty; 50 is passed straight through to
        // displayCover.
        if (channelName != null && !channelName.equals("")) {
            ImageLoaderHelper.getInstance().displayCover(viewHolder.imageView,ci.getStreamIcon(),50);
        }

        if (position == selectedPosition && highlightEnabled) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        }

        return v;
    }

    private class ViewHolder {
        private TextView titleView;
        private TextView indexView;

        private ImageView imageView;
    }
}
