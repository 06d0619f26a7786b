package com.solvetia.ai.iplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.util.Logger;

import java.util.List;

public class EpisodeAdapter extends ListAdapter<VideoInfo> {

	private Logger settings = Logger.getInstance();
	private List<VideoInfo> episodes;
	private int selectedIndex = 0;
	
	/**
	 * Unlike the season adapters, a null list is kept as it is, so getView throws if it is asked
	 * for a row before setEpisodes supplies a list.
	 */
	public EpisodeAdapter(Context context, List<VideoInfo> arrays) {
		super(context, arrays);
		this.episodes = arrays;
	}
	
	/**
	 * Only the list reference changes; selectedIndex is never written in this class, so it stays
	 * 0.
	 */
	public void setEpisodes(List<VideoInfo> arrays){
		episodes = arrays;
		super.notifyDataSetChanged();
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}
	
	@Override
	public int getCount() {
		return episodes == null ? 0 : episodes.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.episode_item, null);

            // Creates a ViewHolder and store a reference to the child view
            // we want to bind data to.
            holder = new ViewHolder();
            holder.episodeView = (TextView) convertView.findViewById(R.id.episode);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        VideoInfo vi = episodes.get(position);
        // Concatenating with an empty string turns the episode value into text, so setText never
        // treats an int as a string resource id.
        holder.episodeView.setText("" + vi.getEpisode());
        
        return convertView;
	}

	private class ViewHolder {
        TextView episodeView;
    }

}
