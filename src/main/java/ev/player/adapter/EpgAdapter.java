/*
 * Lists programme guide entries as a time line and a title, and highlights one selected entry with
 * a focus background and yellow text. The device's 24-hour setting is read once, in the
 * constructor. When that setting is off, a time of the form start -- end is split, and each half
 * is rewritten from HH:mm:ss to hh:mm a. setItems and setItemsWithSelection replace the list, and
 * the selection for the second, then redraw.
 */
package ev.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.EpgItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EpgAdapter extends BaseListAdapter<EpgItem> {

	/**
	 * -1 means no row is highlighted; getView checks for it before applying the focus style.
	 */
	private int selectedPosition = -1;
	/**
	 * Holds the split halves of the most recently bound time; every 12-hour bind overwrites it.
	 */
	private String[] timestamps = {};
	private boolean is24Hour;

	public EpgAdapter(Context context, List<EpgItem> items) {

		super(context, items);

		this.context = context;
		is24Hour = android.text.format.DateFormat.is24HourFormat(context);

	}

	static class EpgViewHolder {

		TextView timeView;
		TextView titleView;
	}

	/**
	 * Returns the input unchanged when it does not parse as HH:mm:ss. Otherwise "14:05:00" becomes
	 * "02:05" plus the default locale's PM marker.
	 */
	private String formatTime(String time) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		Date active = null;
		try {
			active = simpleDateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
		String format = sdf.format(active);
		System.out.println("时间格式2" + format);
		return format;
	}

	@SuppressLint("NewApi")
	private void bindData(EpgViewHolder holder, int position) {
		EpgItem epg = this.items.get(position);
		// Any time under the 24-hour setting, or one without the " -- " separator, is shown as
		// stored. In 12-hour mode "13:00:00 -- 14:30:00" becomes "01:00 PM - 02:30 PM" in an
		// English locale.
		if (is24Hour || epg.getTime().split(" -- ").length < 2) {
			holder.timeView.setText(epg.getTime());
		} else {
			timestamps = epg.getTime().split(" -- ");
			holder.timeView.setText(formatTime(timestamps[0]) + " - "
					+ formatTime(timestamps[1]));
		}

		holder.titleView.setText(epg.getTitle());
	}

	private void bindViews(EpgViewHolder holder, View convertView) {

		holder.timeView = (TextView) convertView.findViewById(R.id.epg_time);
		holder.titleView = (TextView) convertView.findViewById(R.id.epg_title);
	}

	// replace the adapter's items
	public void setItems(List<EpgItem> items) {

		this.items = items;
		super.notifyDataSetChanged();
	}

	// replace the adapter's items and set the selected position
	public void setItemsWithSelection(List<EpgItem> items, int position) {

		this.items = items;
		this.selectedPosition = position;
		super.notifyDataSetChanged();

	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the passed convertView is not reused. So only
		// the selected row gets the focus colors, and every other row keeps the layout defaults.
		EpgViewHolder holder = new EpgViewHolder();
		convertView = inflater.inflate(R.layout.epg_item, null);
		bindViews(holder, convertView);
		convertView.setTag(holder);

		if (position == selectedPosition && position != -1) {
			convertView
					.setBackground(context.getResources().getDrawable(
							R.drawable.gitv_item_backgroud_focus_13));

			holder.timeView.setTextColor(Color.YELLOW);
			holder.titleView.setTextColor(Color.YELLOW);
		}
		bindData(holder, position);
		return convertView;
	}

}
