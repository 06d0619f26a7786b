/*
 * Gives the player module's adapters the shared BaseAdapter plumbing. It keeps the context, a
 * LayoutInflater built from that context, and the caller's list, and answers count, item and id
 * from them.
 */
package com.velnero.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the player module's list/grid adapters: keeps the context, an inflater and the list
 * the adapter was created with; subclasses supply getView.
 */
public abstract class BaseViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataList;

    public BaseViewAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The list is stored as given, not copied, so changes the caller makes to it show once
        // notifyDataSetChanged is called.
        mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list reads as an empty adapter, so the owning view asks for no items.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        // No null or range check is made here, so callers must pass a position below getCount().
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
