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
public class SeasonNameAdapter extends ListAdapter<SeasonInfo> {

	private List<SeasonInfo> seasons;
	
	// A null list becomes an empty one, but setSeasons can later store null, which only getCount
	// tolerates.
	public SeasonNameAdapter(Context context, List<SeasonInfo> arrays) {
		super(context, arrays);
		if (arrays == null){
			seasons = new ArrayList<SeasonInfo>();
		} else {
			seasons = arrays;
		}
	}

	// Replaces the list reference without copying it, so later changes to the caller's list show
	// up on the next redraw.
	public void setSeasons(List<SeasonInfo> arrays){
		seasons = arrays;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (seasons == null) {
			return 0;
		} else {
			return seasons.size();
		}
	}

	@Override
	public SeasonInfo getItem(int position) {
		// Returns null for positions outside the list instead of throwing.
		if ((position >= 0) && (position < seasons.size())) {
			return seasons.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Uses the same row layout as SeasonAdapter but never sets a colour, so every row keeps the
	// layout's default text colour.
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

        return convertView;
	}

	// Caches the name view in the row's tag so reused rows skip the lookup.
	private class ViewHolder {
        private TextView      nameView;
    }
}
