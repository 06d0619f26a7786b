package com.solvetia.ai.iplay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.SeasonInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "InflateParams" })
public class SeasonAdapter extends ListAdapter<SeasonInfo> {

	private int selectedPosition = 0;
	private List<SeasonInfo> seasons;
	
	// A null list becomes an empty one so getItem and getView can index it without a null check;
	// the superclass still receives the original argument.
	public SeasonAdapter(Context context, List<SeasonInfo> arrays) {
		super(context, arrays);
		
		if (arrays == null){
			seasons = new ArrayList<SeasonInfo>();
		} else {
			seasons = arrays;
		}
		
	}

	// The highlight index and the list are replaced together, so a position left over from a
	// shorter list just matches no row and nothing is highlighted.
	public void updateSeasons(int selected_position, List<SeasonInfo> arrays){
		selectedPosition = selected_position;
		seasons = arrays;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// updateSeasons can store null, so the count guards against it here, while getItem and
		// getView still dereference the list.
		if (seasons == null) {
			return 0;
		} else {
			return seasons.size();
		}
	}

	@Override
	public SeasonInfo getItem(int position) {
		// Out-of-range positions return null rather than throwing; getView does not use this check
		// and indexes the list directly.
		if ((position >= 0) && (position < seasons.size())) {
			return seasons.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.season_item, null);

            // Creates a ViewHolder and store a reference to the child view
            // we want to bind data to.
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        SeasonInfo s = seasons.get(position);
        holder.nameView.setText(s.getSeasonName());
        
        // Both branches set the colour because recycled rows keep the colour of whatever row they
        // showed last.
        if (position == selectedPosition){
        	holder.nameView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
        	holder.nameView.setTextColor(context.getResources().getColor(R.color.season_text_color));
        	
        }
        return convertView;
	}

	// Holds the row's only bound view, cached in the row's tag so a reused row skips the lookup.
	private class ViewHolder {
        private TextView      nameView;
    }
}
