/*
 * Renders live channel rows for a list view. getView either inflates a new row or reuses one,
 * keeping its child views in a holder, and bindHolder fills those views from the channel at that
 * position. The row whose sequence number equals selectedSeq shows no number and gets a different
 * background. Calling setSelectedSeq therefore moves that marker and redraws the visible rows.
 * Favourite state is read from the shared FavoriteChannelManager key set on every bind, so a row
 * reflects a change only when it is next drawn.
 */
package ev.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;
import com.solvetia.ai.iplay.util.ImageLoaderHelper;

import java.util.List;
import java.util.Map;

public class ChannelAdapter extends BaseListAdapter<LiveChannelInfo> {
    private Context adapterContext;
    private Map<String, Integer> indexMap;
    /**
     * Starts empty, so no row is marked until a selection is given, unless some channel's seq is
     * itself the empty string.
     */
    private String selectedSeq = "";

    static class ChannelViewHolder {
        ImageView favoriteIcon;
        ImageView logoView;
        TextView nameText;
        ImageView ppvIcon;
        TextView seqText;
    }

    public ChannelAdapter(Context context, List<LiveChannelInfo> list, String selected) {
        super(context, list);
        selectedSeq = selected;
        adapterContext = context;
    }

    @SuppressLint("NewApi")
    private void bindHolder(ChannelViewHolder holder, int position) {
        // Hidden on every bind, so a recycled row never shows the PPV badge in this list.
        holder.ppvIcon.setVisibility(View.INVISIBLE);
        LiveChannelInfo channel = items.get(position);
        // The comparison is by exact string, so "7" and "007" count as different channels.
        if (channel.getSeq().equals(selectedSeq)) {
            holder.seqText.setText("");
            holder.seqText.setBackground(adapterContext.getResources().getDrawable(2131230948));
        } else {
            holder.seqText.setText(channel.getSeq());
            holder.seqText.setBackground(adapterContext.getResources().getDrawable(2131230947));
        }
        // Favourites are matched by display name, not by sequence, so two channels with the same
        // name show the same favourite state.
        if (FavoriteChannelManager.favoriteKeys.contains(channel.getDname())) {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favoriteIcon.setVisibility(View.INVISIBLE);
        }
        holder.nameText.setText(channel.getDname());
        ImageLoaderHelper.getInstance().displayDefault(holder.logoView, channel.getIco(), 0);
    }

    private void findViews(ChannelViewHolder holder, View convertView) {
        holder.logoView = (ImageView) convertView.findViewById(R.id.item_iv_logo);
        holder.seqText = (TextView) convertView.findViewById(R.id.item_txt_seq);
        holder.nameText = (TextView) convertView.findViewById(R.id.item_txt_name);
        holder.ppvIcon = (ImageView) convertView.findViewById(R.id.item_iv_ppv);
        holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.item_iv_favorite);
    }

    public void setSelectedSeq(String seq) {
        selectedSeq = seq;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        // A null convertView means there is no row to reuse. The holder is stored as the view's
        // tag so later calls skip findViewById.
        if (convertView == null) {
            holder = new ChannelViewHolder();
            convertView = inflater.inflate(R.layout.list_item_live_channel, null);
            findViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        bindHolder(holder, position);
        return convertView;
    }
}
