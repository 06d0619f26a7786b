/*
 * Supplies the dialogs' grid with one text cell per FeedbackInfo, showing its name. It also holds
 * the selected position, focus flag and first-visible position that the dialogs push in. Each
 * setter stores its values and then calls notifyDataSetChanged(), so the grid asks getView again
 * for its cells.
 */
package com.velnero.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravano.player.AppResources;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;

import java.util.List;

public class FeedbackAdapter extends  BaseViewAdapter<FeedbackInfo> {
	private List<FeedbackInfo> mList = null;
	private int selectPosition = 0;
	private boolean mFocusFlag = false;
	private int mFirstPos = -1;
	private boolean mFlushAll = false;

	public FeedbackAdapter(Context context, List<FeedbackInfo> list) {
		super(context, list);
		// Keeps the caller's list object itself, so getView reads whatever that list holds when
		// the grid draws.
		mList = list;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when the grid offers no recycled view, and a recycled view brings its
		// ViewHolder back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(AppResources.LayoutResources.feedback_grid_item, null);
			holder.name = (TextView) convertView.findViewById(AppResources.IdResources.textgrid_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FeedbackInfo list = mList.get(position);
		holder.name.setText(list.getName());
		return convertView;
	}

	public void notifyDataSetChanged(List<FeedbackInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Unlike setSelectExt, this leaves mFirstPos unchanged.
	 */
	public void setSelect(int select, boolean hasFocus) {
		selectPosition = select;
		mFocusFlag = hasFocus;
		notifyDataSetChanged();
	}

	public void setSelectExt(int select, boolean hasFocus, int firstPos) {
		selectPosition = select;
		mFirstPos = firstPos;
		mFocusFlag = hasFocus;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView name;
	}
}
