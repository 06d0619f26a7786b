/*
 * Shows each ChannelUrlItem's name as a single text row. getView inflates a row only when no
 * recycled view is passed in, and caches the row's TextView in a holder stored as the view's tag.
 * bindData then writes the name for the current position, so a recycled row always has its text
 * replaced.
 */
package ev.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.ChannelUrlItem;

import java.util.List;

public class ChannelNameAdapter extends BaseListAdapter<ChannelUrlItem> {

	public ChannelNameAdapter(Context context, List<ChannelUrlItem> items) {

		super(context, items);
	}

	class ChannelNameViewHolder {

		TextView nameView;
	}

	@SuppressLint("NewApi")
	private void bindData(ChannelNameViewHolder holder, int position) {

		ChannelUrlItem item = this.items.get(position);
		holder.nameView.setText(item.getName());

	}

	private void bindViews(ChannelNameViewHolder holder, View convertView) {

		holder.nameView = (TextView) convertView.findViewById(R.id.txv);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChannelNameViewHolder holder = null;
		if (convertView == null) {
			holder = new ChannelNameViewHolder();
			convertView = inflateView(R.layout.string_list_item);
			bindViews(holder, convertView);
			// The else branch reads this tag back, and a recycled view without the holder would
			// fail that cast.
			convertView.setTag(holder);
		} else {
			holder = (ChannelNameViewHolder) convertView.getTag();
		}

		bindData(holder, position);

		return convertView;
	}

}
