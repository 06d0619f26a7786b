/*
 * Shows categories as rows holding a name and a number, using the othercate layout and a holder
 * cached in each view's tag. The selected position is kept for callers. setSelectedPosition stores
 * it and redraws, setSelectedPositionQuietly only stores it, and getView does not read it.
 */
package ev.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.LiveCateInfo;

import java.util.List;

public class LiveCateAdapter extends BaseListAdapter<LiveCateInfo> {

	// 选中位置
	private int selectedPosition = -1;
	private int layoutMode = 1;

	public LiveCateAdapter(Context context, List<LiveCateInfo> items) {
		super(context, items);
	}

	static class LiveCateViewHolder {

		TextView classifyView;
		TextView numView;

	}

	@SuppressLint("NewApi")
	private void bindData(LiveCateViewHolder holder, int position) {
		LiveCateInfo liveCate = this.items.get(position);
		holder.classifyView.setText(liveCate.getClassify());
		// Appending an empty string turns the value into text for the CharSequence form of
		// setText.
		holder.numView.setText(liveCate.getNum() + "");

	}

	private void bindViews(LiveCateViewHolder holder, View convertView) {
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
	 * Stores the index without notifying observers, so rows already on screen are not redrawn by
	 * this call.
	 */
	public void setSelectedPositionQuietly(int selectedPosition) {

		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LiveCateViewHolder holder = null;
		if (convertView == null) {
			holder = new LiveCateViewHolder();
			// Inflated only when no recycled view is given; a reused row just gets both texts
			// rewritten by bindData.
			convertView = inflater.inflate(R.layout.othercate, null);
			bindViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (LiveCateViewHolder) convertView.getTag();
		}
		bindData(holder, position);

		return convertView;
	}

}
