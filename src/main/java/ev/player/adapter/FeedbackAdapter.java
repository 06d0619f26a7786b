/*
 * Lists FeedbackInfo entries by name in rows inflated from feedback_detail, recycling rows through
 * a holder kept in each view's tag. Names are read from the adapter's own feedbacks reference. The
 * constructor points it at the list given to the base class, and setFeedbacks later replaces it.
 * Selection state is stored here, and each setter ends with a redraw.
 */
package ev.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.cyvolio.aplyer.aplayerdemo.model.FeedbackInfo;

import java.util.List;

public class FeedbackAdapter extends BaseListAdapter<FeedbackInfo> {

	private static String TAG = "TextgridAdapter";
	private List<FeedbackInfo> feedbacks;
	private int selectedPosition = 0;
	private boolean checked = false;
	private int checkedIndex = -1;
	private boolean showDetail = false;

	public FeedbackAdapter(Context context, List<FeedbackInfo> items) {
		super(context, items);
		this.feedbacks = items;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Sets the position and the flag together and redraws; checkedIndex keeps its previous value.
	 */
	public void updateSelection(int position, boolean checked) {
		this.selectedPosition = position;
		this.checked = checked;
		this.notifyDataSetChanged();
	}

	/**
	 * Same as updateSelection, but it also records an index before the redraw.
	 */
	public void updateSelectionWithIndex(int position, boolean checked,
			int index) {
		this.selectedPosition = position;
		this.checkedIndex = index;
		this.checked = checked;
		this.notifyDataSetChanged();

	}

	public void setFeedbacks(List<FeedbackInfo> feedbacks) {
		this.feedbacks = feedbacks;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FeedbackViewHolder holder = null;

		if (convertView == null) {
			holder = new FeedbackViewHolder();
			convertView = inflater.inflate(R.layout.feedback_detail, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.back_descripitions);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.void_layout);

			convertView.setTag(holder);

		} else {
			holder = (FeedbackViewHolder) convertView.getTag();
		}

		// The position indexes the feedbacks list, so that list must hold at least as many entries
		// as the count the base class reports.
		FeedbackInfo feedback = (FeedbackInfo) feedbacks.get(position);

		holder.nameView.setText(feedback.getName());

		return convertView;
	}

	private class FeedbackViewHolder {

		LinearLayout container;
		TextView nameView;
	}

}
