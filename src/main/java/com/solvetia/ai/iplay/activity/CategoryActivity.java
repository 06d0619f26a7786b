/*
 * Shows video titles by category for one video type, with a category list on the left, a grid of
 * titles, paged loading, a filter popup and a search launch. Category lists and per-category pages
 * come from MyApplication's cache when present. Otherwise AsyncTasks fetch them on a single-thread
 * executor and fill that cache. Selecting a category posts a delayed handler message that
 * refreshes the grid. Scrolling to the end or pressing down on the last grid row loads the next
 * page, through the filter task when a filter is active and the category task otherwise. While the
 * loading image shows, the static inputLocked flag makes clicks, keys and selections do nothing.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.model.CateDramaInfo;
import com.lanvelor.model.CateDramaResp;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.DramaListResp;
import com.lanvelor.model.DramaRating;
import com.lanvelor.model.DramaResp;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodFilterDataResp;
import com.lanvelor.model.VodFilterResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.adapter.VodCateAdapter;
import com.solvetia.ai.iplay.adapter.DramaAdapter;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.model.FilterEvent;
import com.solvetia.ai.iplay.view.TitleBar;
import com.solvetia.ai.iplay.view.popup.FilterPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class CategoryActivity extends BaseActivity {

	/**
	 * Used only by the down-key check in GridKeyListener as the number of items per grid row; page
	 * requests use AppConfig.PAGE_SIZE instead.
	 */
	private static final int PAGE_SIZE = 5;
	/**
	 * Message codes for the handler below; each is removed before it is re-sent, so only the
	 * latest pending one runs.
	 */
	private static final int MSG_SELECT_CATE = 1002;
	private static final int MSG_ENABLE_FOCUS = 1003;
	private static final int MSG_REFRESH_LIST = 1004;

	/**
	 * The activity itself, set in onCreate; toasts, intents and the filter popup use it.
	 */
	private Context context3;

	@ViewInject(id = R.id.titleBar)
	protected TitleBar titleBar;

	@ViewInject(id = R.id.drama_grid)
	private GridView dramaGrid;

	@ViewInject(id = R.id.cate_list)
	private ListView cateList;

	@ViewInject(id = R.id.txt_hint, click = "onClick")
	private LinearLayout searchButton;

	@ViewInject(id = R.id.hint_text)
	private TextView hintText;

	@ViewInject(id = R.id.filter_button, click = "onClick")
	private LinearLayout filterButton;

	@ViewInject(id = R.id.cate_label)
	private TextView cateLabel;

	@ViewInject(id = R.id.back_layout)
	private LinearLayout backLayout;

	@ViewInject(id = R.id.loading_image)
	private ImageView loadingImage;

	@ViewInject(id = R.id.scroll_hint)
	private ImageView scrollHint;

	private DramaAdapter dramaAdapter;

	private VodCateAdapter cateAdapter;

	private FilterPopup filterPopup;

	private List<VodCateInfo> cateInfos = new ArrayList<VodCateInfo>();

	private List<DramaInfo> dramas = new ArrayList<DramaInfo>();

	/**
	 * Static, so it is shared by every instance of this activity; setLoading sets it to true while
	 * a task's loading image is visible.
	 */
	public static boolean inputLocked;

	/**
	 * Tasks run one at a time in submission order, so a page request queued behind another reads
	 * the page count that the earlier task stored.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Null until categories are loaded; refreshDramaList and the grid's onScroll check for null
	 * before using it.
	 */
	private VodCateInfo currentCate;

	/**
	 * Filter options for the current videoType, taken from MyApplication's cache or fetched by
	 * FilterDataTask on the first filter click.
	 */
	private VodFilterDataResp filterData;

	/**
	 * This activity's own filter state: FilterPopup receives this instance, bus events copy their
	 * ids into it, and pageNo counts the filter pages already appended.
	 */
	private FilterEvent filterEvent = new FilterEvent();

	/**
	 * Page count read from the cache in CateDramaTask's background step; the request asks for page
	 * dramaOffset + 1.
	 */
	private int dramaOffset = 0;
	/**
	 * Set to true after an empty or short page and reset on a category refresh or a new filter;
	 * background tasks write it and the main thread reads it.
	 */
	private boolean noMoreData = false;

	private int videoType = 1;  //电影：1   连续剧：2    成人：3

	/**
	 * Built with the no-argument constructor during field initialisation, so it is bound to the
	 * looper of the thread that creates the activity, the main thread; delayed messages here
	 * debounce category changes.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			logger.debug("handle msg:" + msg.what);

			switch (msg.what) {
			case MSG_ENABLE_FOCUS:
				enableFocus();
				break;
			case MSG_SELECT_CATE:
				selectCategory(msg.arg1);
				break;
			case MSG_REFRESH_LIST:
				// The grid is refilled first, then its selection and scroll are moved back to the
				// top.
				refreshDramaList();
				resetGridPosition();
				break;
			default:
				break;
			}
		}

	};

	// total count of a movie genre, looked up by category id
	private String getGenreTotal(String key) {
		// Maps the category id, as a string, to the movie total of that genre; an id that matches
		// no case returns the empty string, so the title then ends with "Total = ". For example,
		// category id 10 becomes "10" and selects getComedy().
		String total= "";
		switch (key) {
		case "6":
			total = MyApplication.vodTotalBean.getMovie().getAction();
			break;
		case "7":	
			total = MyApplication.vodTotalBean.getMovie().getAdventure();
			break;
		case "8":
			total=MyApplication.vodTotalBean.getMovie().getAnimation();
			break;
		case "9":
			total = MyApplication.vodTotalBean.getMovie().getBiography();
			break;
		case "10":	
			total = MyApplication.vodTotalBean.getMovie().getComedy();
			break;
		case "11":
			total = MyApplication.vodTotalBean.getMovie().getCrime();
			break;
		case "12":
			total = MyApplication.vodTotalBean.getMovie().getDocumentary();
			break;
		case "13":	
			total = MyApplication.vodTotalBean.getMovie().getDrama();
			break;
		case "14":
			total = MyApplication.vodTotalBean.getMovie().getFamily();
			break;
		case "15":
			total = MyApplication.vodTotalBean.getMovie().getFantasy();
			break;
		case "16":	
			total = MyApplication.vodTotalBean.getMovie().getFilmNoir();
			break;
		case "17":
			total = MyApplication.vodTotalBean.getMovie().getHistory();
			break;
		case "18":
			total = MyApplication.vodTotalBean.getMovie().getHorror();
			break;
		case "19":	
			total = MyApplication.vodTotalBean.getMovie().getMusic();
			break;
		case "20":
			total = MyApplication.vodTotalBean.getMovie().getMusical();
			break;
		case "21":
			total = MyApplication.vodTotalBean.getMovie().getMystery();
			break;
		case "40":	
			total = MyApplication.vodTotalBean.getMovie().getNews();
			break;
		case "32":
			total = MyApplication.vodTotalBean.getMovie().getRomance();
			break;
		case "33":
			total = MyApplication.vodTotalBean.getMovie().getSciFi();
			break;
		case "34":	
			total = MyApplication.vodTotalBean.getMovie().getShort();
			break;
		case "35":
			total = MyApplication.vodTotalBean.getMovie().getSport();
			break;
		case "36":
			total = MyApplication.vodTotalBean.getMovie().getSuperhero();
			break;
		case "37":	
			total = MyApplication.vodTotalBean.getMovie().getThriller();
			break;
		case "38":
			total = MyApplication.vodTotalBean.getMovie().getWar();
			break;
		case "39":
			total = MyApplication.vodTotalBean.getMovie().getWestern();
			break;
		case "3":	
			total = MyApplication.vodTotalBean.getMovie().getChristmas();
			break;
		case "1":
			total = MyApplication.vodTotalBean.getMovie().get_$AllGenres187();
			break;
		case "5":
			total = MyApplication.vodTotalBean.getMovie().get_$NewRelease299();
			break;
		}
		return total;

	}

	/**
	 * Search opens with this screen's title and videoType; the NEW_TASK flag is set because the
	 * intent is started through context3.
	 */
	private void openSearch() {

		Intent intent = new Intent();

		intent.setClass(context3, SearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		intent.putExtra("videoType", videoType);

		context3.startActivity(intent);
	}

	/**
	 * The filter is reset and the label colour restored before the id check, so selecting the
	 * category already shown still clears filter state but does not reload the grid.
	 */
	private void selectCategory(int index) {
		if (inputLocked) {
			return;
		}
		cateLabel.setTextColor(getResources().getColor(R.color.white));
		resetFilter();

		if (currentCate.getCateid() == cateAdapter.getItem(index).getCateid()) {
			return;
		}

		// A different category starts from the top of the grid, and its highlight moves before
		// currentCate changes.
		resetGridPosition();
		cateAdapter.updateSelection(true, index);
		currentCate = cateAdapter.getItem(index);

		// Any refresh already queued is dropped and a new one is set 20 ms later, so quick
		// successive selections load only once.
		handler.removeMessages(MSG_REFRESH_LIST);
		handler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 20);

	}

	private void openDramaDetail(DramaInfo drama) {

		// The path passed to the details screen reads "title --> category name".
		String prefPath = title + " --> " + currentCate.getCatename();

		DramaConverter.launchDetails(context3, drama, prefPath,
				drama.getMtype());

	}

	private void setArrowVisible(boolean b) {
		if (b) {
			scrollHint.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the arrow's layout space, so the list does not shift when the arrow
			// toggles.
			scrollHint.setVisibility(View.INVISIBLE);
		}
	}

	// total count of a series genre, looked up by category id
	private String getSeriesGenre(String key) {
		// Same lookup as getGenreTotal, but for series category ids and the series totals; an
		// unmatched id gives the empty string.
		String total= "";
		switch (key) {
		case "23":
			total = MyApplication.vodTotalBean.getSeries().getAction();
			break;
		case "24":	
			total = MyApplication.vodTotalBean.getSeries().getAdventure();
			break;
		case "25":
			total = MyApplication.vodTotalBean.getSeries().getAnimation();
			break;
		case "26":
			total = MyApplication.vodTotalBean.getSeries().getBiography();
			break;
		case "27":	
			total = MyApplication.vodTotalBean.getSeries().getComedy();
			break;
		case "29":
			total = MyApplication.vodTotalBean.getSeries().getCrime();
			break;
		case "30":
			total = MyApplication.vodTotalBean.getSeries().getDocumentary();
			break;
		case "31":	
			total = MyApplication.vodTotalBean.getSeries().getDrama();
			break;
		case "41":
			total = MyApplication.vodTotalBean.getSeries().getFamily();
			break;
		case "42":
			total = MyApplication.vodTotalBean.getSeries().getFantasy();
			break;
		case "43":	
			total = MyApplication.vodTotalBean.getSeries().getGameShow();
			break;
		case "44":
			total = MyApplication.vodTotalBean.getSeries().getHistory();
			break;
		case "45":
			total = MyApplication.vodTotalBean.getSeries().getHorror();
			break;
		case "46":	
			total = MyApplication.vodTotalBean.getSeries().getMusic();
			break;
		case "47":
			total = MyApplication.vodTotalBean.getSeries().getMusical();
			break;
		case "48":
			total = MyApplication.vodTotalBean.getSeries().getMystery();
			break;
		case "49":	
			total = MyApplication.vodTotalBean.getSeries().getNews();
			break;
		case "50":	
			total = MyApplication.vodTotalBean.getSeries().getReality();
			break;
		case "51":
			total = MyApplication.vodTotalBean.getSeries().getRomance();
			break;
		case "52":
			total = MyApplication.vodTotalBean.getSeries().getSciFi();
			break;
		case "58":	
			total = MyApplication.vodTotalBean.getSeries().getShort();
			break;
		case "53":
			total = MyApplication.vodTotalBean.getSeries().getSport();
			break;
		case "54":
			total = MyApplication.vodTotalBean.getSeries().getTalkShow();
			break;
		case "55":	
			total = MyApplication.vodTotalBean.getSeries().getThriller();
			break;
		case "56":
			total = MyApplication.vodTotalBean.getSeries().getWar();
			break;
		case "57":
			total = MyApplication.vodTotalBean.getSeries().getWestern();
			break;	
		case "2":
			total = MyApplication.vodTotalBean.getSeries().get_$AllGenres177();
			break;
		case "4":
			total = MyApplication.vodTotalBean.getSeries().get_$NewRelease292();
			break;
		}
		return total;

	}
	/**
	 * Uses the cached category list for this videoType when it is non-empty. Otherwise it starts
	 * CategoryLoadTask, which appends into a fresh cateInfos list.
	 */
	private void initCategories() {

		cateInfos = MyApplication.getInstance().getCateList(videoType);

		if (cateInfos == null || cateInfos.size() == 0) {
			cateInfos = new ArrayList<VodCateInfo>();
			new CategoryLoadTask().executeOnExecutor(executor);
		} else {
			// disable focus here, then refresh list and enable focus after 500ms
			disableFocus();
			cateAdapter.setCates(cateInfos);
			cateList.setSelection(0);
			// The else branch runs only with a non-empty list, so element 0 exists.
			currentCate = cateInfos.get(0);
			refreshDramaList();

			// Focus on the search and filter buttons comes back 500 ms after the first category is
			// shown.
			handler.sendEmptyMessageDelayed(MSG_ENABLE_FOCUS, 500);
		}
	}

	/**
	 * The title goes into the title bar and into every path string; videoType defaults to 1 and
	 * picks the category list, totals and filter data. This must run after initViews, because
	 * initCategories uses the adapters that initViews creates.
	 */
	private void readIntentExtras() {

		Intent intent = getIntent();

		title = intent.getStringExtra("title");
		videoType = 	intent.getIntExtra("videoType", 1);

		initCategories();
	}

	private void resetGridPosition() {
		dramaGrid.setSelection(0);
		dramaGrid.scrollTo(0, 0);
	}

	/**
	 * Builds the title bar text, then shows the cached pages for the current category or starts
	 * CateDramaTask. For example, title "Movies", category "Comedy" and total "120" give "Movies
	 * --> Comedy --> Total = 120". A videoType other than 1, 2 or 3 leaves the total empty, and
	 * type 3 uses one adult total for every category.
	 */
	private void refreshDramaList() {
		if (currentCate == null) {
			return;
		}

		noMoreData = false;
		String total= "";
		if (MyApplication.vodTotalBean == null) {
			// the totals have not arrived: the title shows none
		} else if (videoType == 1) {
			total = getGenreTotal(currentCate.getCateid()+"");
		} else if (videoType == 2) {
			total=getSeriesGenre(currentCate.getCateid()+"");
		} else if (videoType == 3) {
			total=MyApplication.vodTotalBean.getAdult();
		}
		titleBar.setTitle(title+" --> "+currentCate.getCatename()+" --> Total = "+total);
		List<DramaInfo> dramaList = MyApplication.getInstance().getDramaList(
				currentCate.getCateid());
		System.out.println("总数"+(dramaList == null ? 0 : dramaList.size()));
		if (dramaList == null || dramaList.size() == 0) {

			// Nothing is cached for this category, so the task requests the page after the stored
			// page count.
			new CateDramaTask().executeOnExecutor(executor);

		} else {
			dramas.clear();
			dramas.addAll(dramaList);
			dramaAdapter.setDramas(dramas);
			dramaGrid.setSelection(0);

			// A cached list shorter than one page means the whole category is already loaded, so
			// scroll triggers only show the "no more" toast.
			if (dramas.size() < AppConfig.PAGE_SIZE) {
				noMoreData = true;
			}
		}
	}

	/**
	 * Clears the filter ids and the page counter; the popup reads these fields when it is next
	 * shown.
	 */
	private void resetFilter() {
		filterEvent.cateid = 0;
		filterEvent.regionid = 0;
		filterEvent.rdateid = 0;
		filterEvent.pageNo = 0;
	}

	private void initViews() {

		scrollHint.setVisibility(View.INVISIBLE);
		
		// The loading animation starts once here, and setLoading then only shows or hides its
		// view.
		AnimationDrawable ad = (AnimationDrawable) loadingImage
				.getBackground();
		ad.start();

		// This also clears inputLocked, which is static and may still be set by another instance.
		setLoading(loadingImage, false);

		// init grid view
		dramaAdapter = new DramaAdapter(this, dramas);

		dramaGrid.setAdapter(dramaAdapter);
		dramaGrid.setOnKeyListener(new GridKeyListener());
		dramaGrid.setOnItemClickListener(new GridItemClickListener());
		dramaGrid.setOnScrollListener( new AbsListView.OnScrollListener(){
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// onScroll fires repeatedly while the last item is visible; this check skips the
				// request once the category is exhausted or before a category exists.
				if (!noMoreData && currentCate != null && view.getLastVisiblePosition() == view.getCount()-1) {
					loadMoreDramas();
				}
				
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This idle check has no noMoreData test, so stopping at the end of an exhausted
				// list shows the "no more" toast through loadMoreDramas.
				if (scrollState==SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount()-1) {
						loadMoreDramas();
						}
				}}
			
		});
		

		// init category list
		cateAdapter = new VodCateAdapter(this, cateInfos);

		cateList.setAdapter(cateAdapter);
		cateList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The arrow shows for every row but the last: with 10 categories, positions 0 to 8
				// show it and position 9 hides it.
				if (position < cateInfos.size() - 1) {
					setArrowVisible(true);
				} else {
					setArrowVisible(false);
				}

				Message msg = new Message();
				msg.what = MSG_SELECT_CATE;
				msg.arg1 = position;

				// D-pad moves through categories queue one selection 300 ms later, and each new
				// move replaces the previous one, so only the category the user stops on loads.
				handler.removeMessages(MSG_SELECT_CATE);
				handler.sendMessageDelayed(msg, 300);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		
		
		cateList.setOnScrollListener( new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// The arrow hides while the last category row is on screen.
				if(view.getLastVisiblePosition() == view.getCount()-1) {
					setArrowVisible(false);
				}else {
					setArrowVisible(true);
				}
				
			}
		});
		
		cateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Message msg = new Message();
				msg.what = MSG_SELECT_CATE;
				msg.arg1 = position;

				// A click selects at once, and any delayed selection still pending from focus
				// movement is dropped.
				handler.removeMessages(MSG_SELECT_CATE);
				handler.sendMessage(msg);
			}

		});
	}

	/**
	 * Chooses the filter task while a filter is active, otherwise the category task; both load the
	 * next page after the ones already shown.
	 */
	private void loadMoreDramas() {
		if (inputLocked) {
			return;
		}
		if (noMoreData) {
			Toast.makeText(context3, R.string.no_more, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (filterEvent.isFilter()) {
				new FilterDramaTask().executeOnExecutor(executor);
			} else {
				new CateDramaTask().executeOnExecutor(executor);
			}
		}
	}

	/**
	 * Makes both buttons focusable again; the handler calls this 500 ms after the first category
	 * is shown.
	 */
	private void enableFocus() {
		searchButton.setFocusable(true);
		searchButton.setFocusableInTouchMode(true);

		filterButton.setFocusable(true);
		filterButton.setFocusableInTouchMode(true);
	}

	/**
	 * Called just before the category list is first filled; enableFocus undoes it.
	 */
	private void disableFocus() {
		searchButton.setFocusable(false);
		filterButton.setFocusable(false);
	}

	@SuppressLint("NewApi")
	private void showFilterPopup() {

		// The popup is built once and reused; each call hands it the current filter data and the
		// shared filterEvent.
		if (filterPopup == null) {
			filterPopup = new FilterPopup(context3);
		}

		filterPopup.setFilterData(filterData);
		filterPopup.setFilterEvent(filterEvent);
		filterPopup.showAtLocation(filterButton, Gravity.BOTTOM, 0, 0);
		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				// On dismiss, the category highlight comes back only when no filter is active;
				// with a filter, the label stays blue from the FilterEvent handler.
				if (!filterEvent.isFilter()) {
					cateAdapter.updateSelection(true,
							cateList.getSelectedItemPosition());
				}
			}

		});

		// The category highlight is turned off while the popup is open.
		cateAdapter.updateSelection(false, cateList.getSelectedItemPosition());
	}

	/**
	 * Shows or hides the given view and sets the static input lock to match.
	 */
	public void setLoading(View view, boolean b) {
		if (b) {
			inputLocked = true;
			view.setVisibility(View.VISIBLE);
		} else {
			inputLocked = false;
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Wired through the click attribute of the search and filter button injections.
	 */
	public void onClick(View v) {

		if (inputLocked) {
			return;
		}

		switch (v.getId()) {

		case R.id.txt_hint:

			openSearch();
			break;
		case R.id.filter_button:

			// Filter options are cached per videoType; on a miss, FilterDataTask fetches them and
			// then opens the popup itself.
			filterData = MyApplication.getInstance().getFilterData(videoType);

			if (filterData == null) {
				new FilterDataTask().executeOnExecutor(executor);
			} else {
				showFilterPopup();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout must be set before initViews, and initViews must run before readIntentExtras,
		// which fills the adapters.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		context3 = this;

		initViews();
		readIntentExtras();
	}

	@Override
	protected void onDestroy() {
		// The title bar is released before the base class tears down.
		if (titleBar != null) {
			titleBar.release();
		}
		super.onDestroy();
	}

	/**
	 * Copies a new rating onto the first shown title with the same id and redraws the grid. Titles
	 * not on screen are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DramaRating dr) {

		if (dramas == null || dramas.size() == 0 || dr.getDramaid() == null ) {
			return;
		}
		
		for (DramaInfo dramaInfo : dramas ) {
			// The event's id is boxed, so it is checked for null above before intValue.
			if (dramaInfo.getDid() == dr.getDramaid().intValue()) {
				dramaInfo.setRtval(dr.getRatingval());
				dramaAdapter.setDramas(dramas);
				break;
			}
		}

	}

	/**
	 * The parameter hides the field, hence "this." below. The incoming ids are copied into this
	 * activity's own FilterEvent, paging starts over, and the first filter page is requested.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final FilterEvent filterEvent) {

		titleBar.setTitle(title+" --> "+getResources().getString(R.string.filter));
		cateLabel.setTextColor(getResources().getColor(R.color.blue));
		
		this.filterEvent.cateid = filterEvent.cateid;
		this.filterEvent.regionid = filterEvent.regionid;
		this.filterEvent.rdateid = filterEvent.rdateid;
		this.filterEvent.pageNo = 0;
		noMoreData = false;
		
		// With no active filter, the grid is emptied and no request is sent.
		if (!this.filterEvent.isFilter()) {
			dramas.clear();
			dramaAdapter.setDramas(dramas);
			return;
		}
		new FilterDramaTask().executeOnExecutor(executor);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While locked, every key is consumed, the back key included.
		if (inputLocked) {
			return true;
		}

		// Key code 169 opens search here and in GridKeyListener.
		if (event.getKeyCode() == 169) {
			openSearch();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches every category of this videoType, each with its first page of titles. It skips
	 * categories without titles and caches each kept category's page as page 1. The rest are
	 * sorted by seq and cached per videoType before the first one is shown.
	 */
	class CategoryLoadTask extends AsyncTask<Void, Void, List<VodCateInfo>> {

		@Override
		protected void onPreExecute() {
			setLoading(loadingImage, true);
			super.onPreExecute();
		}

		@Override
		protected List<VodCateInfo> doInBackground(Void... params) {

			CateDramaResp resp = MyApplication.getInstance().getVideoApi().fetchDmsList(videoType);

			if (resp == null) {
				// Failures post an Integer on the event bus: 302 when there is no response, the
				// server's code when it is non-zero, and 303 when the list is empty.
				EventBus.getDefault().post(302);
				return null;
			} else if (resp.getRet_code() != 0) {
				EventBus.getDefault().post(resp.getRet_code());
				return null;
			}

			CateDramaInfo result = resp.getData();

			if (result == null || result.getAll_drama_list() == null
					|| result.getAll_drama_list().size() == 0) {
				EventBus.getDefault().post(303);
				return null;
			}

			return result.getAll_drama_list();
		}

		@Override
		protected void onPostExecute(List<VodCateInfo> result) {
			super.onPostExecute(result);

			setLoading(loadingImage, false);

			if (result == null) {
				Toast.makeText(
						context3,
						context3.getResources().getString(
								R.string.filter_load_error), Toast.LENGTH_LONG)
						.show();
				return;
			}

			// disable focus here, then refresh list and enable focus after 500ms
			disableFocus();
			for (VodCateInfo cate : result) {
				List<DramaInfo> dramaList = cate.getDrama_list();

				if (dramaList == null || dramaList.size() <= 0) {
					continue;
				}

				// Storing page count 1 means CateDramaTask later asks for page 2 of this category.
				MyApplication.getInstance().setDramaPage(cate.getCateid(), 1);
				MyApplication.getInstance().setDramaList(cate.getCateid(), dramaList);

				cateInfos.add(cate);
			}

			// Ascending by seq, with ties kept in their server order because Collections.sort is
			// stable; seq values 3, 1, 2 end up as 1, 2, 3.
			Collections.sort(cateInfos, new Comparator<VodCateInfo>() {
				@Override
				public int compare(VodCateInfo cate1, VodCateInfo cate2) {

					if (cate1.getSeq() < cate2.getSeq()) {
						return -1;
					} else if (cate1.getSeq() == cate2.getSeq()) {
						return 0;
					}

					return 1;
				}
			});

			MyApplication.getInstance().setCateList(videoType, cateInfos);
			cateAdapter.setCates(cateInfos);
			cateList.setSelection(0);
			currentCate = cateInfos.get(0);
			refreshDramaList();
			handler.sendEmptyMessageDelayed(MSG_ENABLE_FOCUS, 500);
		}
	}

	/*
	 * Category drama task
	 */
	class CateDramaTask extends AsyncTask<Void, Void, List<DramaInfo>> {

		/**
		 * The category the request was made for, kept so onPostExecute can drop a result that
		 * arrives after the selection changed.
		 */
		private int cateId = 0;

		@Override
		protected void onPreExecute() {

			setLoading(loadingImage, true);
			// Nothing cached for this category: the grid's list is cleared here, on the main
			// thread, and page 1 is requested.
			if (MyApplication.getInstance().getDramaPage(currentCate.getCateid()) == 0) {
				dramas.clear();
				dramaAdapter.setDramas(dramas);
			}

			super.onPreExecute();
		}

		@Override
		protected List<DramaInfo> doInBackground(Void... params) {

			// Read on the background thread when the task starts running, which may be after later
			// selections because tasks queue on one executor.
			cateId = currentCate.getCateid();

			// The cached page count is both the "already loaded" marker and the next request
			// index: 0 means nothing cached, so page 1 is requested.
			dramaOffset = MyApplication.getInstance().getDramaPage(cateId);

			DramaResp resp = MyApplication
					.getInstance()
					.getVideoApi()
					.searchDramas(videoType, cateId, AppConfig.PAGE_SIZE, dramaOffset + 1, "");

			if (resp == null) {
				EventBus.getDefault().post(302);
				return null;
			} else if (resp.getRet_code() != 0) {
				EventBus.getDefault().post(resp.getRet_code());
				return null;
			}

			DramaListResp result = resp.getData();

			if (result == null || result.getDrama_list() == null
					|| result.getDrama_list().size() == 0) {
				noMoreData = true;
				return null;
			}

			List<DramaInfo> dramaList = resp.getData().getDrama_list();

			// A short page (fewer than AppConfig.PAGE_SIZE items) means the server has nothing
			// after it, so further scroll and key triggers only show the "no more" toast.
			if (dramaList.size() < AppConfig.PAGE_SIZE) {
				noMoreData = true;
			}
			// The page count advances before the cache is merged. For example, with page 1 cached,
			// dramaOffset is 1, page 2 is requested, 2 is stored, and the new items join the
			// cached list.
			MyApplication.getInstance().setDramaPage(cateId, dramaOffset + 1);
			// the cache holds the whole category loaded so far: a later page is added to it
			List<DramaInfo> cachedList = MyApplication.getInstance().getDramaList(cateId);
			// At offset 0, or when no list is cached, the new page replaces the cache entry.
			if (dramaOffset > 0 && cachedList != null) {
				cachedList.addAll(dramaList);
			} else {
				MyApplication.getInstance().setDramaList(cateId, dramaList);
			}

			return dramaList;
		}

		@Override
		protected void onPostExecute(List<DramaInfo> result) {
			super.onPostExecute(result);

			setLoading(loadingImage, false);

			if (result == null || result.size() == 0) {
				Toast.makeText(context3,
						getResources().getString(R.string.no_data),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// A stale result is still in the cache, so it appears when its category is selected
			// again.
			if (cateId != currentCate.getCateid()) {
				return;
			}
			// The first page to fill an empty grid also marks the category list as selected.
			if (dramas.size() == 0) {
				dramas.addAll(result);
				// after the init data loading, set cate_list is selected status.
				cateList.setSelected(true);
			} else {
				dramas.addAll(result);
			}
			dramaAdapter.setDramas(dramas);

		}

	}

	/**
	 * Fetches the filter options for videoType, caches them in MyApplication, and opens the popup
	 * on success.
	 */
	class FilterDataTask extends AsyncTask<Void, Void, VodFilterDataResp> {

		@Override
		protected void onPreExecute() {

			setLoading(loadingImage, true);

			super.onPreExecute();
		}

		@Override
		protected VodFilterDataResp doInBackground(Void... params) {

			VodFilterResp resp = MyApplication.getInstance().getVideoApi().loadDramaFilter(videoType);

			if (resp == null) {
				EventBus.getDefault().post(302);
				return null;
			} else if (resp.getRet_code() != 0) {
				EventBus.getDefault().post(resp.getRet_code());
				return null;
			}

			VodFilterDataResp result = resp.getData();
			return result;
		}

		@Override
		protected void onPostExecute(VodFilterDataResp result) {
			super.onPostExecute(result);

			setLoading(loadingImage, false);

			if (result == null) {
				Toast.makeText(
						context3,
						context3.getResources().getString(
								R.string.filter_load_error), Toast.LENGTH_LONG)
						.show();
				return;
			}

			filterData = result;

			MyApplication.getInstance().setFilterData(videoType, filterData);
			showFilterPopup();
		}

	}

	/*
	 * Filtered drama task
	 */
	class FilterDramaTask extends AsyncTask<Void, Void, List<DramaInfo>> {

		@Override
		protected void onPreExecute() {

			setLoading(loadingImage, true);
			// pageNo 0 means a new filter query, so earlier results are cleared here, on the main
			// thread; pageNo rises only in onPostExecute after a non-empty result.
			if (filterEvent.pageNo == 0) {
				dramas.clear();
				dramaAdapter.setDramas(dramas);
			}

			super.onPreExecute();
		}

		@Override
		protected List<DramaInfo> doInBackground(Void... params) {

			DramaResp resp = MyApplication
					.getInstance()
					.getVideoApi()
					.filterDramas(videoType, filterEvent.cateid, filterEvent.regionid,
							filterEvent.rdateid, filterEvent.pageNo + 1,
							AppConfig.PAGE_SIZE);

			if (resp == null) {
				EventBus.getDefault().post(302);
				return null;
			} else if (resp.getRet_code() != 0) {
				EventBus.getDefault().post(resp.getRet_code());
				return null;
			}

			DramaListResp result = resp.getData();

			if (result == null || result.getDrama_list() == null
					|| result.getDrama_list().size() == 0) {
				noMoreData = true;
				return null;
			}

			List<DramaInfo> dramas = resp.getData().getDrama_list();

			// A short page ends filter paging the same way it ends category paging.
			if (dramas.size() < AppConfig.PAGE_SIZE) {
				noMoreData = true;
			}

			return dramas;
		}

		@Override
		protected void onPostExecute(List<DramaInfo> result) {
			super.onPostExecute(result);

			setLoading(loadingImage, false);

			if (result == null || result.size() == 0) {
				Toast.makeText(context3,
						getResources().getString(R.string.no_data),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// If the filter was cleared while the request ran, the result is dropped and pageNo
			// stays as it was.
			if (!filterEvent.isFilter()) {
				return;
			}

			dramas.addAll(result);
			// pageNo counts pages appended: after two pages it is 2, and the next request asks for
			// page 3.
			filterEvent.pageNo++;
			dramaAdapter.setDramas(dramas);
		}

	}

	/* Event listeners */
	private class GridKeyListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (inputLocked) {
				return true;
			}

			// Only key-down events are handled; key-up goes on to the grid.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}

			switch (keyCode) {

			case 169:
				openSearch();
				return true;

			case KeyEvent.KEYCODE_DPAD_UP:

				// Up is not consumed, so the grid moves the selection itself.
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:

				// load more when the selection is on the last grid row
				boolean onLastFullRow = dramas.size() % PAGE_SIZE == 0
						&& dramaGrid.getSelectedItemPosition() >= dramas.size()
								- PAGE_SIZE;

				boolean onLastPartialRow = dramas.size() % PAGE_SIZE != 0
						&& dramaGrid.getSelectedItemPosition() >= dramas.size()
								- dramas.size() % PAGE_SIZE;

				if (onLastFullRow || onLastPartialRow) {
					loadMoreDramas();
					// The key is consumed here, so the grid does not move the selection while more
					// items load.
					return true;
				}

				break;

			default:
				return false;
			}

			return false;
		}

	}

	/**
	 * Opens the details of the clicked title unless input is locked.
	 */
	private class GridItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (inputLocked) {
				return;
			}

			DramaInfo drama = (DramaInfo) dramaAdapter.getItem(position);
			openDramaDetail(drama);
		}

	}
}
