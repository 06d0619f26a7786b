/*
 * Lists favorite dramas and lets the user mark rows, keeping the ids of marked rows in
 * favoriteIds. toggleFavorite flips one id and updates that row's mark at once. getView redraws
 * every mark from the set, so recycled rows stay consistent. setFavorites and clearSelection both
 * empty the set. getFavoriteIds hands out the set itself, so changes made through it show on the
 * next redraw.
 */
package com.solvetia.ai.iplay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.DramaFavorite;
import com.solvetia.ai.iplay.util.ImageLoaderHelper;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.view.roundimage.EasyRoundImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class DramaFavoriteAdapter extends ListAdapter<DramaFavorite> {

    private Logger settings = Logger.getInstance();
    /**
     * Ids of the marked rows. Because it is a set, toggling the same id twice leaves the row
     * unmarked.
     */
    private Set<Integer> favoriteIds;

    public DramaFavoriteAdapter(Context context, List<DramaFavorite> list) {
        super(context, list);
        favoriteIds = new HashSet<>();
        favoriteIds.clear();
        this.items = list;
    }

    /**
     * Expects a row built by getView, whose tag is the holder. It refreshes the holder's view
     * references from that row and flips only this row's mark, without redrawing the list. A null
     * view changes neither the set nor any mark.
     */
    public void toggleFavorite(View view, DramaFavorite favorite) {
        if (view == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.selectMark = view.findViewById(R.id.select_mark);
        holder.cover = view.findViewById(R.id.drama_image);
        holder.scoreText = view.findViewById(R.id.drama_score);
        holder.nameText = view.findViewById(R.id.drama_name);
        // Selection is keyed by the row id, here and in getView.
        if (favoriteIds.contains(favorite.getId())) {
            favoriteIds.remove(favorite.getId());
            holder.selectMark.setVisibility(View.GONE);
        } else {
            favoriteIds.add(favorite.getId());
            holder.selectMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the selection before swapping the list, so no mark carries over to the new rows.
     */
    public void setFavorites(List<DramaFavorite> favorites) {
        favoriteIds.clear();
        this.items = favorites;

        super.notifyDataSetChanged();
    }

    /**
     * Redraws only when something was marked, so clearing an empty selection triggers no redraw.
     */
    public void clearSelection() {
        if (!favoriteIds.isEmpty()) {
            favoriteIds.clear();
            notifyDataSetChanged();
        }
    }

    public Set<Integer> getFavoriteIds() {
        return favoriteIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.drama_list_item, null);
            holder.selectMark = view.findViewById(R.id.select_mark);
            holder.cover = view.findViewById(R.id.drama_image);
            holder.scoreText = view.findViewById(R.id.drama_score);
            holder.nameText = view.findViewById(R.id.drama_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        DramaFavorite drama = items.get(position);
        holder.nameText.setText(drama.getDramaname());
        // A score of zero or less hides the text but keeps its space. The hidden view still holds
        // whatever text it showed before.
        if (drama.getScore() > 0) {
            holder.scoreText.setText(String.valueOf(drama.getScore()));
            holder.scoreText.setVisibility(View.VISIBLE);
        } else {
            holder.scoreText.setVisibility(View.INVISIBLE);
        }
        // A null image is compared safely; the tag prevents reloading the same URL.
        if (drama.getImage() == null ? holder.cover.getTag() != null
                : !drama.getImage().equals(holder.cover.getTag())) {
            // When the image is null but the cover still has a tag, the loader is called with null
            // and the tag is reset to null, so the next null image skips the load.
            ImageLoaderHelper.getInstance().displayCover(holder.cover, drama.getImage(), 50);
            holder.cover.setTag(drama.getImage());
        }
        // The mark is set in both directions on every bind, because a recycled row may carry the
        // previous row's mark.
        if (favoriteIds.contains(drama.getId())) {
            holder.selectMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectMark.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        View selectMark;
        EasyRoundImageView cover;
        TextView scoreText;
        TextView nameText;
    }

}
