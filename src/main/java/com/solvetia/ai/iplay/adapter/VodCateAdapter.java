/*
 * Lists VOD categories by name and draws at most one in the highlight colour. It keeps its own
 * cates list, which getCount, getItem and getView read. A row is highlighted only when its
 * position equals selectedPosition and highlighted is true. updateCates and updateSelection change
 * that state and redraw, while setHighlighted only stores the flag.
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

public class VodCateAdapter extends ListAdapter<VodCateInfo> {

    private boolean highlighted = true;
    private int selectedPosition = 0;
    private List<VodCateInfo> cates;

    public VodCateAdapter(Context context, List<VodCateInfo> list) {
        super(context, list);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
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

    public void setCates(List<VodCateInfo> cates) {
        this.cates = cates;
        notifyDataSetChanged();
    }

    /**
     * Changes the flag without redrawing, so rows show it only at the next redraw, unlike
     * updateSelection.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void updateSelection(boolean highlighted, int selected) {
        this.highlighted = highlighted;
        this.selectedPosition = selected;
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public VodCateInfo getItem(int position) {
        // Positions past the end return null.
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
            view = inflater.inflate(R.layout.classify_item, null);
            holder.label = (TextView) view.findViewById(R.id.classify_label);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        String catename = cates.get(position).getCatename();
        holder.label.setText(catename);

        // With selectedPosition 0 and highlighted true, only row 0 is red. After
        // updateSelection(false, 0), row 0 turns back to the normal colour.
        if (position == selectedPosition && highlighted) {
            holder.label.setTextColor(context.getResources().getColor(R.color.color_e_red));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        return view;
    }

    private class ViewHolder {
        private TextView label;
    }
}
