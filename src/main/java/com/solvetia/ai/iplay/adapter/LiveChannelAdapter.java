/*
 * Lists live channels with a logo, a name and either a favorite or a normal icon. getView creates
 * or reuses a row, bindViews caches its children in the holder, and bindChannel fills it from
 * items. Favorite state comes from the shared FavoriteChannelManager.favoriteKeys, keyed by
 * channel name. Channels in the pay-per-view category take their display name from the
 * application's ppvList.
 */
package com.solvetia.ai.iplay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.solvetia.ai.iplay.model.PPVEpgInfo;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;
import com.solvetia.ai.iplay.util.ImageLoaderHelper;

import java.util.List;
import java.util.Map;

public class LiveChannelAdapter extends InflatingListAdapter<LiveChannelInfo> {

    static class ViewHolder {
        ImageView markIcon, normalIcon;
        TextView nameText;
        ImageView logo;
    }

    private String classifyName = "";
    private Map<String, Integer> epgIndex;
    private Context hostContext;

    public LiveChannelAdapter(Context context, List<LiveChannelInfo> list, String classifyName) {
        super(context, list);
        this.classifyName = classifyName;
        this.hostContext = context;
    }

    private void bindViews(ViewHolder holder, View view) {
        holder.logo = view.findViewById(R.id.logo);
        holder.nameText = view.findViewById(R.id.name);
        holder.markIcon = view.findViewById(R.id.mark_icon);
        holder.normalIcon = view.findViewById(R.id.normal_icon);
    }

    @SuppressLint("NewApi")
    private void bindChannel(ViewHolder holder, int index) {
        LiveChannelInfo channel = items.get(index);

        // Exactly one of the two icons is visible. INVISIBLE keeps the space of both icons, so the
        // name does not shift.
        if (FavoriteChannelManager.favoriteKeys.contains(channel.getDname())) {
            holder.normalIcon.setVisibility(View.INVISIBLE);
            holder.markIcon.setVisibility(View.VISIBLE);
        } else {
            holder.normalIcon.setVisibility(View.VISIBLE);
            holder.markIcon.setVisibility(View.INVISIBLE);
        }

        holder.nameText.setText(channel.getDname());

        // A channel whose classify id equals the organisation's ppv id is matched to ppvList by
        // its alias. The first entry with the same channel id replaces the name, and with no match
        // the channel keeps its own name.
        if (channel.getClassifyId() == (MyApplication.playOrgInfo.getPpvid())) {
            for (PPVEpgInfo.PpvBean item : MyApplication.getInstance().ppvList) {
                if (item.getChannel_id().equals(channel.getAlias())) {
                    holder.nameText.setText(item.getName());
                    break;
                }
            }
            // The logo loads the same way in both branches.
            ImageLoaderHelper.getInstance().displayPoster(holder.logo, channel.getIco(), 0);
        } else {
            ImageLoaderHelper.getInstance().displayPoster(holder.logo, channel.getIco(), 0);
        }
    }

    /**
     * Stores the new name and redraws every row.
     */
    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflateRow(R.layout.channel_list_item);
            bindViews(holder, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The category map is fetched again from the application on each bind.
        epgIndex = MyApplication.getInstance().getCateIdMap();
        bindChannel(holder, position);

        return view;
    }

}
