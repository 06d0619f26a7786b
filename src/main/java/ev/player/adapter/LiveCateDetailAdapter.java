/*
 * Shows categories as rows holding a name and a number, built from the category layout with a
 * holder stored in each view's tag. A selected position is kept here for callers.
 * setSelectedPosition stores it and notifies observers, and setSelectedPositionQuietly stores it
 * without a redraw. Row drawing itself does not depend on the selection.
 */
package ev.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.LiveCateInfo;

import java.util.List;

public class LiveCateDetailAdapter extends BaseListAdapter<LiveCateInfo> {

	// 选中位置
	private int selectedPosition = -1;
	private int layoutMode = 1;

	public LiveCateDetailAdapter(Context context, List<LiveCateInfo> items) {
		super(context, items);
	}

	static class LiveCateDetailViewHolder {
		LinearLayout container;
		TextView classifyView;
		TextView numView;

	}

	@SuppressLint("NewApi")
	private void bindData(LiveCateDetailViewHolder holder, int position) {
		LiveCateInfo liveCate = this.items.get(position);
		holder.classifyView.setText(liveCate.getClassify());
		// Appending an empty string turns the value into text for the CharSequence form of
		// setText.
		holder.numView.setText(liveCate.getNum() + "");

	}

	private void bindViews(LiveCateDetailViewHolder holder, View convertView) {
		holder.classifyView = (TextView) convertView
				.findViewById(R.id.sethometv);
		holder.numView = (TextView) convertView.findViewById(R.id.localtv);

	}

	public int getSelectedPosition() {

		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {

		this.selectedPosition = selectedPosition;
		super.notifyDataSetChanged();
	}

	/**
	 * Stores the index without notifying observers, so visible rows stay as drawn until a later
	 * refresh.
	 */
	public void setSelectedPositionQuietly(int selectedPosition) {

		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LiveCateDetailViewHolder holder = null;
		if (convertView == null) {
			holder = new LiveCateDetailViewHolder();
			// The holder is created only with a new row, so a recycled row reuses its looked-up
			// TextViews and only has its text replaced.
			convertView = inflater.inflate(R.layout.category, null);
			bindViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (LiveCateDetailViewHolder) convertView.getTag();
		}
		bindData(holder, position);

		return convertView;
	}

}
