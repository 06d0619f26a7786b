/*
 * Lists filter names and draws at most one of them in the highlight colour. It keeps its own
 * filters list apart from the inherited items, and getCount, getItem and getView read only
 * filters. A row is highlighted only when its position equals selectedPosition and highlighted is
 * true. updateFilters, setFilters and updateSelection each change that state and redraw.
 */
package com.solvetia.ai.iplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.FilterInfo;

import java.util.List;

public class FilterAdapter extends ListAdapter<FilterInfo> {

    private boolean highlighted = true;
    /**
     * -1 matches no row position, so nothing is highlighted until an index is set.
     */
    private int selectedPosition = -1;
    private List<FilterInfo> filters;

    public FilterAdapter(Context context, List<FilterInfo> list, int selectedPosition) {
        super(context, list);
        this.selectedPosition = selectedPosition;
        this.filters = list;
    }

    public void updateFilters(int selected, List<FilterInfo> filters) {
        this.selectedPosition = selected;
        this.filters = filters;
        this.notifyDataSetChanged();
    }

    public void setFilters(List<FilterInfo> filters) {
        this.filters = filters;
        notifyDataSetChanged();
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
        return filters.size();
    }

    @Override
    public FilterInfo getItem(int position) {
        // Positions at or beyond the end return null instead of throwing.
        if (position < filters.size()) {
            return filters.get(position);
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
            view = inflater.inflate(R.layout.filter_item, null);
            holder.label = (TextView) view.findViewById(R.id.filter_label);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        FilterInfo filter = filters.get(position);
        holder.label.setText(filter.getName());

        // With selectedPosition 2 and highlighted false, row 2 gets the normal text colour, so the
        // selection is kept but not shown.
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
