/*
 * Renders WeekItem rows in listview_week_item with title above weekDay. The row at selectedDay
 * gets the brand color while highlightToday is set, and every other row the weekdayname color.
 * setDays, setItems and updateHighlight change the list or highlight state and then redraw.
 * getView reuses recycled rows through a holder kept in the view tag.
 */
package com.solvetia.ai.iplay.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.adapter.InflatingListAdapter;
import com.catv.livetv.R;

import java.util.List;

public class WeekAdapter extends InflatingListAdapter<WeekItem> {

	/**
	 * Kept equal to the inherited items list by setDays and setItems.
	 */
	private List<WeekItem> items2;
	/**
	 * Row index compared with position in bindRow to pick the highlight color.
	 */
	private int selectedDay = 0;
	private boolean highlightToday = true;

	public WeekAdapter(Context context, List<WeekItem> items) {
		super(context, items);
		this.context = context;
	}

	static class WeekViewHolder {
		TextView titleView;
		TextView subtitleView;

	}

	@SuppressLint("NewApi")
	private void bindRow(WeekViewHolder holder, final int position) {

		// An empty list skips the text, but the colors are still set.
		if (items.size() != 0) {
			holder.titleView.setText(items.get(position).getTitle());
			holder.subtitleView.setText(items.get(position).getWeekDay());
		}
		// E.g. selectedDay 2 with highlightToday true colors row 2 with stageme_brand and rows 0,
		// 1 and 3 with weekdayname; with highlightToday false every row uses weekdayname.
		int weekdayColor = (position == selectedDay && highlightToday) ? R.color.stageme_brand : R.color.weekdayname;
		holder.titleView.setTextColor(context.getResources().getColor(weekdayColor));
		holder.subtitleView.setTextColor(context.getResources().getColor(weekdayColor));
	}

	private void initHolder(WeekViewHolder holder, View view) {
		holder.subtitleView = (TextView) view.findViewById(R.id.view_text_2);
		holder.titleView = (TextView) view.findViewById(R.id.view_text);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WeekViewHolder holder;

		// With no recycled row, inflate one, find both text views once and keep the holder in the
		// tag for reuse.
		if (convertView == null) {
			holder = new WeekViewHolder();

			convertView = inflater.inflate(R.layout.listview_week_item, null);
			initHolder(holder, convertView);

			convertView.setTag(holder);
		} else {
			holder = (WeekViewHolder) convertView.getTag();
		}

		bindRow(holder, position);

		return convertView;
	}

	/**
	 * Stores the list in items2 and in the inherited items list, which getView reads.
	 */
	public void setDays(int day, List<WeekItem> list) {
		// Moves the highlight and replaces the list in one redraw.
		selectedDay = day;
		this.items2 = list;
		this.items = list;
		super.notifyDataSetChanged();
	}

	public void setItems(List<WeekItem> list) {
		this.items2 = list;
		this.items = list;
		super.notifyDataSetChanged();
	}

	private String weekdayName(int day) {
		// Maps 0..6 to SUN..SAT, Sunday first; any other value gives an empty string.
		switch (day) {
		case 0:
			return "SUN";
		case 1:
			return "MON";
		case 2:
			return "TUE";
		case 3:
			return "WED";
		case 4:
			return "THU";
		case 5:
			return "FRI";
		case 6:
			return "SAT";
		}
		return "";
	}

	public void updateHighlight(boolean highlightToday, int selectedDay) {
		// Clearing highlightToday removes the highlight while keeping the selected day.
		this.highlightToday = highlightToday;
		this.selectedDay = selectedDay;
		super.notifyDataSetChanged();
	}
}
