/*
 * Lists channel source entries as numbered rows and highlights one selected row. The list and the
 * selected index are replaced through the two setters, and each setter triggers a redraw. getView
 * labels each row with the channel_name string plus a 1-based number, and picks its background by
 * comparing the row with selectedPosition.
 */
package ev.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.ChannelUrlItem;

import java.util.List;

public class ChannelUrlAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ChannelUrlItem> channels;
	/**
	 * Starts at 0, so the first row is highlighted until a selection is set; setChannels leaves
	 * the index unchanged.
	 */
	private int selectedPosition = 0;

	public ChannelUrlAdapter(Context context, List<ChannelUrlItem> channels) {
		this.context = context;
		this.channels = channels;
		this.inflater = LayoutInflater.from(context);
	}

	public void setChannels(List<ChannelUrlItem> channels) {
		this.channels = channels;
		this.notifyDataSetChanged();
	}
	
	public void setChannelsWithSelection(List<ChannelUrlItem> channels, int position) {
		this.selectedPosition = position;
		this.channels = channels;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChannelViewHolder holder = null;

		if (convertView == null)
		{
			holder = new ChannelViewHolder();
			convertView = this.inflater.inflate(R.layout.channel_url_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.txv_name);
			convertView.setTag(holder);
		}else {
			holder = (ChannelViewHolder) convertView.getTag();
		}
		
		// Both branches set a background, because a recycled row may still carry the highlight
		// from the position it showed before.
		if (position == selectedPosition) {
			convertView.setBackgroundColor(Color.parseColor("#500f69bd"));
		} else {
			convertView.setBackground(context.getResources().getDrawable(
					R.drawable.hais_item_background2));
		}
		
		// The label is 1-based: position 0 shows the channel_name text followed by 1, and position
		// 4 shows it followed by 5.
		holder.nameView.setText(context.getResources().getString(R.string.channel_name) + (position + 1));
		return convertView;
	}

	class ChannelViewHolder // view缓存
	{
		TextView nameView;
	}

}
