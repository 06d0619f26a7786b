/*
 * Inflates the panel layout, gives each of three ListViews its own FilterAdapter over one option
 * list, and routes all clicks through one listener. Selections live in the adapters as positions.
 * postFilter turns those positions back into option ids, and setFilterEvent turns ids into
 * positions. setFilterData replaces the option lists and clears all selections.
 */
package com.solvetia.ai.iplay.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvelor.model.VodFilterDataResp;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.adapter.FilterAdapter;
import com.solvetia.ai.iplay.model.FilterEvent;
import com.solvetia.ai.iplay.model.FilterInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter panel with three lists: genre, region and release year. Clicking an option chooses it in
 * its list (clicking the chosen one again clears that list) and posts a FilterEvent with the
 * chosen ids (0 = no restriction) on EventBus. BACK closes the panel.
 */
public class FilterPopup extends PopupWindow {

	private final ListView cateListView;
	private final ListView regionListView;
	private final ListView rdateListView;

	private List<FilterInfo> cates = new ArrayList<FilterInfo>();
	private List<FilterInfo> regions = new ArrayList<FilterInfo>();
	private List<FilterInfo> rdates = new ArrayList<FilterInfo>();

	private final FilterAdapter cateAdapter;
	private final FilterAdapter regionAdapter;
	private final FilterAdapter rdateAdapter;

	public FilterPopup(Context context) {
		// The final true makes the popup focusable, so its lists receive key events, including
		// BACK.
		super(LayoutInflater.from(context).inflate(R.layout.popup_filter, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets BACK and outside touches close the popup.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.filter_popup_bg)));
		setOutsideTouchable(true);

		View root = getContentView();
		cateListView = (ListView) root.findViewById(R.id.filter_cate_list);
		regionListView = (ListView) root.findViewById(R.id.filter_region_list);
		rdateListView = (ListView) root.findViewById(R.id.filter_rdate_list);

		// -1 means nothing is selected.
		cateAdapter = new FilterAdapter(context, cates, -1);
		regionAdapter = new FilterAdapter(context, regions, -1);
		rdateAdapter = new FilterAdapter(context, rdates, -1);
		cateListView.setAdapter(cateAdapter);
		regionListView.setAdapter(regionAdapter);
		rdateListView.setAdapter(rdateAdapter);

		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taking the adapter from the clicked list lets one listener serve all three
				// lists.
				FilterAdapter adapter = (FilterAdapter) parent.getAdapter();
				// Toggles: with position 2 chosen, clicking 2 gives -1 and clicking 3 gives 3.
				int selected = adapter.getSelectedPosition() == position ? -1 : position;
				adapter.updateSelection(true, selected);
				// Every click posts, so receivers get the full three-part filter each time, not
				// just the list that changed.
				postFilter();
			}
		};
		cateListView.setOnItemClickListener(clickListener);
		regionListView.setOnItemClickListener(clickListener);
		rdateListView.setOnItemClickListener(clickListener);
	}

	/** The options to offer; a missing list shows empty. */
	public void setFilterData(VodFilterDataResp data) {
		// New lists are created instead of clearing the old ones, so each adapter must be handed
		// its new list through updateFilters below.
		cates = new ArrayList<FilterInfo>();
		regions = new ArrayList<FilterInfo>();
		rdates = new ArrayList<FilterInfo>();
		if (data != null) {
			if (data.getCategory() != null) {
				cates.addAll(data.getCategory());
			}
			if (data.getRegion() != null) {
				regions.addAll(data.getRegion());
			}
			if (data.getRdate() != null) {
				rdates.addAll(data.getRdate());
			}
		}
		cateAdapter.updateFilters(-1, cates);
		regionAdapter.updateFilters(-1, regions);
		rdateAdapter.updateFilters(-1, rdates);
	}

	/** Marks the options of the filter now in effect. */
	public void setFilterEvent(FilterEvent event) {
		// An id of 0, or one not in the list, clears that list's selection; nothing is posted
		// here.
		cateAdapter.updateSelection(true, indexOf(cates, event.cateid));
		regionAdapter.updateSelection(true, indexOf(regions, event.regionid));
		rdateAdapter.updateSelection(true, indexOf(rdates, event.rdateid));
	}

	private void postFilter() {
		FilterEvent event = new FilterEvent();
		event.cateid = idAt(cates, cateAdapter.getSelectedPosition());
		event.regionid = idAt(regions, regionAdapter.getSelectedPosition());
		event.rdateid = idAt(rdates, rdateAdapter.getSelectedPosition());
		EventBus.getDefault().post(event);
	}

	private static int indexOf(List<FilterInfo> list, int id) {
		// 0 stands for no restriction, so it never maps to a position.
		if (id == 0) {
			return -1;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	private static int idAt(List<FilterInfo> list, int position) {
		// -1 or a position past the end gives 0, meaning no restriction; with region ids 3, 7 and
		// 9, position 1 gives 7.
		if (position < 0 || position >= list.size()) {
			return 0;
		}
		return list.get(position).getId();
	}
}
