/*
 * Lists VOD categories as tabs, marking the tab at selectedPosition as selected. While highlighted
 * is true, that tab also takes the focus and the focus background. It keeps its own cates list for
 * counting and binding, and updateCates and updateSelection change the state and redraw.
 */
package com.solvetia.ai.iplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.model.VodCateInfo;
import com.solvetia.ai.iplay.R;

import java.util.ArrayList;
import java.util.List;

public class VodCateTabAdapter extends ListAdapter<VodCateInfo> {

    /**
     * Starts false, so the selected tab is drawn as selected but unfocused until updateSelection
     * turns highlighting on.
     */
    private boolean highlighted = false;
    private int selectedPosition = 0;
    private List<VodCateInfo> cates;

    public VodCateTabAdapter(Context context, List<VodCateInfo> list) {
        super(context, list);
        // A null list is replaced by an empty one, so getCount returns 0.
        if (list == null) {
            this.cates = new ArrayList<>();
        } else {
            this.cates = list;
        }
    }

    public void updateCates(int selected, List<VodCateInfo> cates) {
        this.selectedPosition = selected;
        this.cates = cates;
        this.notifyDataSetChanged();
    }

    public void updateSelection(boolean highlighted, int selected) {
        this.highlighted = highlighted;
        this.selectedPosition = selected;
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public VodCateInfo getItem(int position) {
        // Positions at or past the end return null.
        if (position < cates.size()) {
            return cates.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.vod_cate_list_item, null);
            holder.label = (TextView) view.findViewById(R.id.item_label);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        VodCateInfo cate = cates.get(position);
        holder.label.setText(cate.getCatename());
        // Only the row at selectedPosition is set selected. For example, with selectedPosition 1
        // and highlighted false, row 1 is selected on the plain background and no row requests
        // focus.
        if (position == selectedPosition) {
            holder.label.setSelected(true);
            if (highlighted) {
                // Only while highlighted does each bind of the selected row take the focus.
                holder.label.requestFocus();
                view.setBackgroundResource(R.drawable.item_bg_zhanwei_focus_shape);
            } else {
                view.setBackgroundResource(R.drawable.item_bg_zhanwei_shape);
            }
        } else {
            // Non-selected rows are reset in full, because a recycled view may have been the
            // selected tab.
            holder.label.setSelected(false);
            view.setBackgroundResource(R.drawable.item_bg_zhanwei_shape);
        }

        return view;
    }

    private class ViewHolder {
        private TextView label;
    }
}
