/*
 * Lists video options by their language text. It keeps its own videos list alongside the inherited
 * items. setVideos replaces videos and redraws, getView reads rows from videos, and the inherited
 * getCount counts items.
 */
package com.solvetia.ai.iplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.util.Logger;

import java.util.List;

public class VideoAdapter extends ListAdapter<VideoInfo> {

    private Logger settings = Logger.getInstance();
    /**
     * Starts at 0 and is read through getSelectedIndex.
     */
    private int selectedIndex = 0;
    private List<VideoInfo> videos;

    public VideoAdapter(Context context, List<VideoInfo> list) {
        super(context, list);
        videos = list;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
        super.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.video_option_item, null);
            holder.languageText = view.findViewById(R.id.option_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The row text comes from videos, not from the inherited items.
        VideoInfo video = videos.get(position);
        holder.languageText.setText(video.getLanguage());

        return view;
    }

    private class ViewHolder {
        TextView languageText;
    }

}
