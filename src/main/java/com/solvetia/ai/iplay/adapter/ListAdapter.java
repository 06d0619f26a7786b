/*
 * Generic base adapter holding the context, an inflater and the items list that subclasses fill
 * and replace. Count and item come from items, and each row's id is its position.
 */
package com.solvetia.ai.iplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public ListAdapter(Context context, List<T> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = list;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A null or empty list gives null for any position. Otherwise the list's own bounds apply.
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns no view. Subclasses override this to build their rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
