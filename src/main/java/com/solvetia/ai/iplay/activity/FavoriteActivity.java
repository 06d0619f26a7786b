/*
 * Shows saved favourites in a grid, filtered by tabs that each select a video type: 0 for all, and
 * 1, 2 and 4. LoadTask and ClearTask read or clear DramaFavoriteManager on a single-thread
 * executor and then give the adapter the list for the current type. The visibility of editPanel is
 * the edit-mode flag: in edit mode item clicks toggle a selection that can be deleted, and outside
 * it they open details. A long press or MENU toggles the mode, and BACK leaves it before it closes
 * the screen.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.adapter.DramaFavoriteAdapter;
import com.solvetia.ai.iplay.database.DramaFavoriteManager;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.model.DramaFavorite;
import com.solvetia.ai.iplay.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class FavoriteActivity extends BaseActivity {
	
	/**
	 * Its animation is started once in initViews; the tasks only show and hide it.
	 */
	@ViewInject(id = R.id.img_loading)
	private ImageView loadingIcon;
	
	/**
	 * Tab views; click names onClick, which maps each id to a video type.
	 */
	@ViewInject(id = R.id.cmp_favorite_list_empty_page, click = "onClick")
	private TextView tabAll;
	@ViewInject(id = R.id.cmp_search_panel, click = "onClick")
	private TextView tabType1;
	@ViewInject(id = R.id.cmp_train_type_ent, click = "onClick")
	private TextView tabType2;
	@ViewInject(id = R.id.cmp_free_panel, click = "onClick")
	private TextView tabType4;
	
	@ViewInject(id = R.id.grv_favorite)
	private GridView gridView;
	
	@ViewInject(id = R.id.cmp_id_title_bar)
	protected TitleBar titleBar;
	
	@ViewInject(id = R.id.tv_favorite_empty_hint)
	private TextView emptyHintView;
	
	/**
	 * Edit-panel buttons; all route to onDeleteClick.
	 */
	@ViewInject(id=R.id.tv_favorite_cancel, click = "onDeleteClick")
	private TextView cancelButton;
	@ViewInject(id=R.id.tv_favorite_delete, click = "onDeleteClick")
	private TextView deleteSelectedButton;
	@ViewInject(id=R.id.tv_favorite_clear, click = "onDeleteClick")
	private TextView clearButton;
	
	/**
	 * editPanel and listPanel are swapped by showEditPanel and hideEditPanel, and editPanel's
	 * visibility decides what an item click does.
	 */
	@ViewInject(id=R.id.lly_favorite_edit)
	private LinearLayout editPanel;
	@ViewInject(id=R.id.lly_favorite_list)
	private LinearLayout listPanel;
	
	/**
	 * Key into favoritesByType and the type ClearTask removes: 0 for all, otherwise 1, 2 or 4.
	 */
	private int currentType = 0;
	private int emptyHintRes = R.string.empty_favorite_all;
	
	private DramaFavoriteAdapter adapter;
	
	private List<DramaFavorite> favorites = new ArrayList<DramaFavorite>();
	/**
	 * Rebuilt by loadFavorites; key 0 holds the full list and the other keys hold subsets of it.
	 */
	private Map<Integer, List<DramaFavorite>> favoritesByType = new HashMap<Integer, List<DramaFavorite>>();
	
	/**
	 * Single thread, so load and clear tasks run in the order they are started.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			logger.debug("gridview onItemClick,pos:" + position);
			// In edit mode a click toggles the item's selection; otherwise the favourite is
			// converted and its details open under this screen's title.
			DramaFavorite favorite = (DramaFavorite) adapter.getItem(position);
			if(editPanel.getVisibility() == View.VISIBLE){
				adapter.toggleFavorite(view, favorite);
			}else{
				DramaInfo info = DramaConverter.favoriteToDramaInfo(favorite);
				DramaConverter.launchDetails(context, info, title, info.getMtype());
			}
		}
		
	};
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
			// Consumes the long press so that no click follows it.
			toggleEditPanel();
			return true;
		}
	};
	
	
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus switches the tab as a click would, then clears every selected state so
			// only focus shows; losing focus marks the tab selected, which keeps the active tab
			// highlighted.
			if(!hasFocus){
				((TextView)v).setSelected(true);
			}else{
				onClick(v);
				clearTabSelection();
			}
		}
	};
	
	class LoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; onPostExecute then hands the current type's list to the
			// adapter on the UI thread.
			loadFavorites();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingIcon.setVisibility(View.GONE);
			adapter.setFavorites(favoritesByType.get(currentType));
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			loadingIcon.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}
	
	class ClearTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Type 0 removes every favourite; any other type removes only that type's entries, and
			// the lists are reloaded in the same background step.
			if(currentType == 0){
				DramaFavoriteManager.getInstance().clearAll();
			}else{
				DramaFavoriteManager.getInstance().deleteByVideoType(currentType);
			}
			
			loadFavorites();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingIcon.setVisibility(View.GONE);
			adapter.setFavorites(favoritesByType.get(currentType));
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			loadingIcon.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}
	
	private void hideEditPanel(){
		// Leaving edit mode also drops any pending selection.
		editPanel.setVisibility(View.GONE);
		listPanel.setVisibility(View.VISIBLE);
		adapter.clearSelection();
	}
	
	private void loadFavorites(){
		favorites = DramaFavoriteManager.getInstance().getAll();
		// Key 0 shares the same list object as favorites; the other keys get fresh lists.
		favoritesByType.put(0, favorites);
		favoritesByType.put(1, new ArrayList<DramaFavorite>());
		favoritesByType.put(2, new ArrayList<DramaFavorite>());
		favoritesByType.put(4, new ArrayList<DramaFavorite>());
		// Each favourite is added under its own type, so it appears both in "all" and in one tab;
		// for example types 1, 1, 2 give three under 0, two under 1, one under 2 and none under 4.
		for(DramaFavorite favorite : favorites){
			List<DramaFavorite> list = favoritesByType.get(favorite.getVideotype());
			list.add(favorite);
			favoritesByType.put(favorite.getVideotype(), list);
		}
	}
	
	private void toggleEditPanel(){
		if(editPanel.getVisibility() != View.VISIBLE){
			showEditPanel();
		}else{
			hideEditPanel();
		}
	}
	
	private void initViews(){
		((AnimationDrawable)loadingIcon.getBackground()).start();
		
		tabAll.setOnFocusChangeListener(focusListener);
		tabType1.setOnFocusChangeListener(focusListener);
		tabType2.setOnFocusChangeListener(focusListener);
		tabType4.setOnFocusChangeListener(focusListener);
		
		// The adapter starts with the empty list; LoadTask fills it later.
		adapter = new DramaFavoriteAdapter(context, favorites);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemLongClickListener(itemLongClickListener);
		hideEditPanel();
		
		// The title shows where the user came from: an extra "Home" gives "Home --> " followed by
		// the favourites string, and an empty extra gives the favourites string alone.
		String wherefrom = getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(wherefrom)){
			title = getResources().getString(R.string.main_favorite);
		}else{
			title = wherefrom + " --> " +getResources().getString(R.string.main_favorite);
		}
		titleBar.setTitle(title + " " + getResources().getString(R.string.main_thumbtack_index));
		// The type-4 tab is always hidden, so only all, 1 and 2 can be reached.
		tabType4.setVisibility(View.GONE);
	}
	
	private void clearTabSelection(){
		tabAll.setSelected(false);
		tabType1.setSelected(false);
		tabType2.setSelected(false);
		tabType4.setSelected(false);
	}
	
	private void showEditPanel(){
		editPanel.setVisibility(View.VISIBLE);
		listPanel.setVisibility(View.INVISIBLE);
		// The empty-list hint follows the tab chosen last.
		emptyHintView.setText(emptyHintRes);
	}
	
	public void onClick(View v) {
		clearTabSelection();
		
		switch (v.getId()) {
		case R.id.cmp_favorite_list_empty_page:
			currentType = 0;
			emptyHintRes = R.string.empty_favorite_all;
			break;
		case R.id.cmp_free_panel:
			currentType = 4;
			emptyHintRes = R.string.empty_favorite_extra;
			break;
		case R.id.cmp_search_panel:
			currentType = 1;
			emptyHintRes = R.string.empty_favorite_tv;
			break;
		case R.id.cmp_train_type_ent:
			currentType = 2;
			emptyHintRes = R.string.empty_favorite_vod;
			break;
		default:
			break;
		}
		
		// Until LoadTask finishes the map may lack this key, so an empty list is put in to give
		// the adapter a non-null list.
		if(favoritesByType.get(currentType) == null){
			favoritesByType.put(currentType, new ArrayList<DramaFavorite>());
		}
		
		adapter.setFavorites(favoritesByType.get(currentType));
		
		((TextView)v).setSelected(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		context = this;
		initViews();
		
		// Loads in the background after the views are set up.
		new LoadTask().executeOnExecutor(executor, new Void[]{});
	}
	
	public void onDeleteClick(View v){
		switch (v.getId()) {
		case R.id.tv_favorite_cancel:
			hideEditPanel();
			break;
		case R.id.tv_favorite_delete:
			Set<Integer> favoriteIds = adapter.getFavoriteIds();
			// With nothing selected, nothing is deleted and no reload starts.
			if(favoriteIds.isEmpty()){
				return;
			}
			// Deletes are made here, one by id, before the reload is queued.
			for(Integer id : favoriteIds){
				DramaFavoriteManager.getInstance().deleteById(id);
			}
			new LoadTask().executeOnExecutor(executor, new Void[]{});
			break;
		case R.id.tv_favorite_clear:
			new ClearTask().executeOnExecutor(executor, new Void[]{});
			break;
		default:
			break;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// The title bar is released before the activity is torn down.
		if(titleBar != null){
			titleBar.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int code = event.getKeyCode();
		switch (code) {
		case KeyEvent.KEYCODE_BACK:
			// BACK leaves edit mode first and closes the screen only from list mode; returning
			// true stops the default BACK handling.
			if(editPanel.getVisibility() == View.VISIBLE){
				hideEditPanel();
			}else{
				finish();
			}
			return true;
			
		case KeyEvent.KEYCODE_MENU:
			toggleEditPanel();
			return true;
			
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
