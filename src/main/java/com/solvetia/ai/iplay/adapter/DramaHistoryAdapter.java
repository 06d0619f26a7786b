/*
 * Lists watch-history entries and lets the user mark rows, keeping the ids of marked rows in
 * selectedIds. toggleHistory flips one id and updates that row's mark at once. getView redraws
 * each mark from the set, so recycled rows stay consistent. setHistories and clearSelection both
 * empty the set. getSelectedIds returns the set itself, so callers read and change the adapter's
 * own selection.
 */
package com.solvetia.ai.iplay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.util.ImageLoaderHelper;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.view.roundimage.EasyRoundImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DramaHistoryAdapter extends ListAdapter<DramaHistory> {

    private Logger settings = Logger.getInstance();
    /**
     * Ids of the marked rows. Because it is a set, a second toggle of the same id removes it.
     */
    private Set<Integer> selectedIds;

    public DramaHistoryAdapter(Context context, List<DramaHistory> list) {
        super(context, list);
        selectedIds = new HashSet<>();
        selectedIds.clear();
        this.items = list;
    }

    /**
     * Needs a row produced by getView, since its tag is cast to the holder. It flips only this
     * row's mark and does not redraw the list. A null view returns before the set is touched.
     */
    public void toggleHistory(View view, DramaHistory history) {
        if (view == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.selectMark = view.findViewById(R.id.select_mark);
        holder.cover = view.findViewById(R.id.drama_image);
        holder.scoreText = view.findViewById(R.id.drama_score);
        holder.nameText = view.findViewById(R.id.drama_name);
        // Selection is keyed by the row id, here and in getView.
        if (selectedIds.contains(history.getId())) {
            selectedIds.remove(history.getId());
            holder.selectMark.setVisibility(View.GONE);
        } else {
            selectedIds.add(history.getId());
            holder.selectMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The selection is emptied before the list is replaced, so old ids never mark rows of the new
     * list.
     */
    public void setHistories(List<DramaHistory> histories) {
        selectedIds.clear();
        this.items = histories;

        super.notifyDataSetChanged();
    }

    /**
     * Skips the redraw when nothing is marked.
     */
    public void clearSelection() {
        if (!selectedIds.isEmpty()) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
    }

    public Set<Integer> getSelectedIds() {
        return selectedIds;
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

        DramaHistory history = items.get(position);
        holder.nameText.setText(history.getDramaname());
        // Non-positive scores hide the text but keep its layout space.
        if (history.getScore() > 0) {
            holder.scoreText.setText(String.valueOf(history.getScore()));
            holder.scoreText.setVisibility(View.VISIBLE);
        } else {
            holder.scoreText.setVisibility(View.INVISIBLE);
        }
        // A null or empty image skips loading and leaves the cover untouched. Otherwise the tag
        // comparison avoids reloading an image the recycled cover already shows.
        if (!TextUtils.isEmpty(history.getImage()) && !history.getImage().equals(holder.cover.getTag())) {
            ImageLoaderHelper.getInstance().displayCover(holder.cover, history.getImage(), 50);
            holder.cover.setTag(history.getImage());
        }
        // Both branches set the mark, so a recycled row never keeps the previous row's state.
        if (selectedIds.contains(history.getId())) {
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
