/*
 * Feeds LiveCateInfo rows to a list view, showing each category's name and count in a
 * listview_classify_item row. Recycled rows are reused through a holder stored in the view tag. It
 * also keeps a selected index that callers set either with a redraw or silently.
 */
package com.solvetia.ai.iplay.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.catv.livetv.R;

import ev.player.adapter.BaseListAdapter;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter<LiveCateInfo> {
	/**
	 * -1 means nothing is selected; selectPosition redraws after changing it, while
	 * setPositionSilently leaves the visible rows as they are until the next redraw.
	 */
	private int selectedPosition = -1;
	private int defaultSelection = 1;

	public CategoryAdapter(Context c, List<LiveCateInfo> list) {
		super(c, list);
	}

	static class CategoryViewHolder {
		LinearLayout rowLayout;
		TextView countView;
		TextView classifyView;

	}

	@SuppressLint("NewApi")
	private void bindRow(CategoryViewHolder holder, int position) {

		// position indexes the list inherited from the base adapter, so it must be below that
		// list's size.
		LiveCateInfo info = items.get(position);
		holder.classifyView.setText(info.getClassify());
		// Appending "" turns the count into a string so setText shows it as text.
		holder.countView.setText(info.getNum() + "");

	}

	private void initHolder(CategoryViewHolder holder, View view) {
		holder.classifyView = (TextView) view.findViewById(R.id.classify);
		holder.countView = (TextView) view.findViewById(R.id.num);
	}
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void selectPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		super.notifyDataSetChanged();
	}

	// not redraw
	public void setPositionSilently(int pos) {
		this.selectedPosition = pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;

		// With no recycled row, inflate one, look its views up once and keep the holder in the tag
		// so later reuse skips findViewById.
		if (convertView == null) {
			holder = new CategoryViewHolder();

			convertView = inflater.inflate(R.layout.listview_classify_item, null);
			initHolder(holder, convertView);

			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		bindRow(holder, position);

		return convertView;
	}

}
