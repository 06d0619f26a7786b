/*
 * Shows drama entries as list rows with a cover, a name and a rating, reusing recycled rows
 * through a holder kept in each row's tag. getView builds or reuses a row, setScoreText caps the
 * rating at 10 and hides it when it is not positive, and the cover reloads only when its image
 * differs from the one remembered in the cover's tag. setDramas swaps the backing list and
 * redraws, and refresh and refreshAt both redraw the whole list.
 */
package com.solvetia.ai.iplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.util.ImageLoaderHelper;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.view.roundimage.EasyRoundImageView;

import java.util.List;

public class DramaAdapter extends ListAdapter<DramaInfo> {

    private Logger settings = Logger.getInstance();

    /**
     * The list is stored by the superclass and again in items, and getCount and getView both read
     * items.
     */
    public DramaAdapter(Context context, List<DramaInfo> list) {
        super(context, list);

        this.items = list;
    }

    /**
     * Writes the rating into the view and sets its visibility, using INVISIBLE so the row keeps
     * the rating's space. A score of 12.5 is written as "10" and shown, 7.5 keeps the given string
     * and is shown, and 0 or less is written as "0" and hidden.
     */
    private void setScoreText(TextView textView, String scoreStr) {
        int visibility;
        // A non-numeric rating is treated like an empty one.
        float score = DramaConverter.toScore(scoreStr);
        if (score <= 0) {
            scoreStr = "0";
            visibility = View.INVISIBLE;
        } else {
            if (score >= 10) {
                scoreStr = "10";
            }
            visibility = View.VISIBLE;
        }
        textView.setText(scoreStr);
        textView.setVisibility(visibility);
    }

    /**
     * refresh and refreshAt ignore their arguments and redraw every row.
     */
    public void refresh(int index, boolean updated) {
        notifyDataSetChanged();
    }

    public void refreshAt(int index, boolean updated, int rootIndex) {
        notifyDataSetChanged();
    }

    public void setDramas(List<DramaInfo> dramas) {
        this.items = dramas;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.drama_list_item, null);
            holder.cover = view.findViewById(R.id.drama_image);
            holder.scoreText = view.findViewById(R.id.drama_score);
            holder.nameText = view.findViewById(R.id.drama_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        DramaInfo drama = items.get(position);
        holder.nameText.setText(drama.getDname());
        setScoreText(holder.scoreText, drama.getRtval());
        // The cover's tag holds the last image loaded into it, so a recycled row showing the same
        // image is not reloaded. A null image leaves the cover as it was.
        if (drama.getImage() != null && !drama.getImage().equals(holder.cover.getTag())) {
            ImageLoaderHelper.getInstance().displayCover(holder.cover, drama.getImage(), 50);
            holder.cover.setTag(drama.getImage());
        }

        return view;
    }

    /**
     * Holds the child views found once when a row is inflated, so rebinding a recycled row does
     * not search the layout again.
     */
    private class ViewHolder {
        EasyRoundImageView cover;
        TextView scoreText;
        TextView nameText;
    }

}
