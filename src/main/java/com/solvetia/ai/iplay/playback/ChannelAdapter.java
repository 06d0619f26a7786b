/*
 * Shows each LiveChannelInfo as one row in listview_channel_item holding its display name, reusing
 * recycled rows through a holder kept in the view tag. setCategory stores a new category and asks
 * the list to redraw. getView also reloads channelNumbers from the application's category id map
 * on every call.
 */
package com.solvetia.ai.iplay.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.adapter.InflatingListAdapter;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.catv.livetv.R;

import java.util.List;
import java.util.Map;

public class ChannelAdapter extends InflatingListAdapter<LiveChannelInfo> {

	private String currentCategory = "";
	private Map<String, Integer> channelNumbers;
	private Context adapterContext;

	public ChannelAdapter(Context context, List<LiveChannelInfo> items, String category) {
		super(context, items);
		currentCategory = category;
		adapterContext = context;

	}

	static class ChannelViewHolder {
		TextView nameView;
	}

	@SuppressLint("NewApi")
	private void bindRow(ChannelViewHolder holder, final int position) {

		// position indexes the inherited items list, so it must be below that list's size.
		LiveChannelInfo channel = items.get(position);
		holder.nameView.setText(channel.getDname());
	}

	private void initHolder(ChannelViewHolder holder, View cv) {
		holder.nameView = (TextView) cv.findViewById(R.id.programName);
	}

	/**
	 * notifyDataSetChanged makes the list rebuild its visible rows after the category changes.
	 */
	public void setCategory(String category) {
		currentCategory = category;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder;

		// A null convertView means nothing can be recycled: inflate a row, look up its view once
		// and store the holder in the tag for reuse.
		if (convertView == null) {
			holder = new ChannelViewHolder();

			convertView = inflater.inflate(R.layout.listview_channel_item, null);
			initHolder(holder, convertView);

			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}
		channelNumbers = MyApplication.getInstance().getCateIdMap();

		bindRow(holder, position);
		return convertView;
	}
}
