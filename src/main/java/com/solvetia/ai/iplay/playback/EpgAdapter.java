/*
 * Lists EpgItem entries as single text rows of the form time-->title, using the epg_item layout
 * and a holder kept in each row's tag. replaceItems swaps the backing list and redraws, and
 * setScore formats a score into a TextView.
 */
package com.solvetia.ai.iplay.playback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.adapter.ListAdapter;
import com.solvetia.ai.iplay.model.EpgItem;
import com.solvetia.ai.iplay.util.Logger;
import com.catv.livetv.R;

import java.util.List;

public class EpgAdapter extends ListAdapter<EpgItem> {
	private Logger epgUtil = Logger.getInstance();

	public EpgAdapter(Context c, List<EpgItem> list) {
		super(c, list);
		this.items = list;
	}

	private class EpgViewHolder {
		TextView infoView;
	}

	/**
	 * Clamps to 0..10: empty or non-positive text shows "0" and hides the view (INVISIBLE keeps
	 * its space), values at or above 10 show "10", e.g. "7.5" stays "7.5" and "12" shows "10".
	 * Text that is not a number makes Float.valueOf throw NumberFormatException.
	 */
	private void setScore(TextView view, String score) {
		int visibility = View.VISIBLE;
		if (TextUtils.isEmpty(score) || Float.valueOf(score) <= 0f) {
			score = "0";
			visibility = View.INVISIBLE;
		} else if (Float.valueOf(score) >= 10f) {
			score = "10";
		}
		view.setText(score);
		view.setVisibility(visibility);
	}

	public void refreshAfterSelect(int daysGap, boolean isFullScreen) {
		super.notifyDataSetChanged();
	}

	public void refreshAfterSelectIndex(int daysGap, boolean isFullScreen, int index) {
		super.notifyDataSetChanged();
	}

	public void replaceItems(List<EpgItem> items) {
		// Only the reference is swapped, so later changes to the passed list appear on the next
		// redraw.
		this.items = items;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EpgViewHolder holder = null;
		if (convertView == null) {
			holder = new EpgViewHolder();
			convertView = inflater.inflate(R.layout.epg_item, null);
			holder.infoView = (TextView) convertView.findViewById(R.id.day_and_date);
			convertView.setTag(holder);
		} else {
			holder = (EpgViewHolder) convertView.getTag();
		}

		EpgItem item = items.get(position);

		// E.g. time 20:00 and title News show as 20:00-->News.
		holder.infoView.setText(item.getTime() + "-->" + item.getTitle());
		return convertView;
	}
}
