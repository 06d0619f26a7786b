/*
 * Base for list adapters that hold a context, an inflater and an items list. It answers count and
 * item from that list and uses the position as the id, while subclasses supply getView.
 */
package com.solvetia.ai.iplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class InflatingListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public InflatingListAdapter(Context context, List<T> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = list;
    }

    /**
     * Inflates with no parent, so the layout's root layout parameters are applied only when the
     * list attaches the row.
     */
    public View inflateRow(int resource) {
        View view = inflater.inflate(resource, null);
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // There is no bounds check here, so an out-of-range position throws from the list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
