/*
 * Runs a search screen driven by remote keys and on-screen buttons: typed characters build up the
 * keyword, and refreshInput copies it into the EditText. submitSearch resets the paging state and
 * queues a SearchTask on a single-thread executor. The task fetches page pageIndex + 1 in the
 * background, then appends the results on the main thread, moves pageIndex forward and sets noMore
 * when a page comes back short. Reaching the last grid item by scrolling or by DPAD_DOWN calls
 * loadMore, which reuses the keyword to fetch the next page. The loading and noMore flags decide
 * whether a new task may start.
 */
package com.solvetia.ai.iplay.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.DramaListResp;
import com.lanvelor.model.DramaRating;
import com.lanvelor.model.DramaResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.adapter.DramaAdapter;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.view.TitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {
	/**
	 * GridKeyListener takes this as the number of items per grid row when it checks whether the
	 * selection is in the last row.
	 */
	public static final int COLUMN_COUNT = 4;
	/**
	 * A single thread runs queued SearchTasks one after another, in the order they were submitted.
	 */
	private ExecutorService searchExecutor;
	@ViewInject(id = R.id.gridview)
	private GridView resultGrid;
	@ViewInject(id = R.id.textView1)
	private TextView emptyText;
	@ViewInject(id = R.id.loading_icon)
	private ImageView loadingIcon;
	@ViewInject(id = R.id.editText1)
	private EditText searchInput;

	private DramaAdapter resultAdapter;
	private SearchTask searchTask;
	private List<DramaInfo> dramas;
	/**
	 * The number of pages already appended. SearchTask reads it in onPreExecute and asks for page
	 * + 1, so the first request is page 1.
	 */
	private int pageIndex = 0;
	/**
	 * Set from onPreExecute until onPostExecute. startSearch and loadMore start nothing while it
	 * is true.
	 */
	private boolean loading = false;
	private boolean noMore = false;
	/**
	 * The keyword as typed. clearSearch and the CLEAR and PERIOD keys replace it with a new
	 * builder instead of emptying this one.
	 */
	private StringBuilder keyword = new StringBuilder();

	/**
	 * Passed as the first argument of searchDramas. It comes from the "videoType" intent extra,
	 * which defaults to 1.
	 */
	private int videoType = 1;

	@ViewInject(id = R.id.title_bar)
	protected TitleBar titleBar;

	/**
	 * The list is created here so the adapter built in initViews and the task results share this
	 * single instance.
	 */
	public SearchActivity() {
		searchExecutor = Executors.newSingleThreadExecutor();
		dramas = new ArrayList<>();
	}

	/**
	 * Any clicked view other than the three buttons appends its tag. A tag of "A" adds "A"; a null
	 * tag adds the text "null", because StringBuilder.append(Object) writes "null".
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.button_search:
			submitSearch();
			break;
		case R.id.button_del_search:
			deleteLastChar();
			break;
		case R.id.button_clear_all:
			clearSearch();
			break;
		default:
			Object tag = view.getTag();
			keyword.append(tag);
			refreshInput();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The Toasts and launchDetails use context.
		context = this;
		initViews();
		initTitle();
	}

	private void clearSearch() {
		keyword = new StringBuilder();
		refreshInput();
	}

	private void startSearch(String str) {
		// A search starts only when no task is loading and the last page has not been reached.
		if (str != null && !loading && !noMore) {
			searchTask = new SearchTask();
			searchTask.executeOnExecutor(searchExecutor, new String[]{str});
		}
	}

	private void deleteLastChar() {
		if (keyword.length() > 0) {
			keyword.deleteCharAt(keyword.length() - 1);
			refreshInput();
		}
	}

	private void initTitle() {
		Intent intent = getIntent();
		String str = intent.getStringExtra("title");
		// An extra of "Kids" gives the title "Kids --> " followed by the movie string. With no
		// extra, the title is the movie string alone.
		if (TextUtils.isEmpty(str)) {
			this.title = getResources().getString(R.string.movie);
		} else {
			this.title = str + " --> " + getResources().getString(R.string.movie);
		}
		titleBar.setTitle(this.title);

		this.videoType = intent.getIntExtra("videoType", 1);
	}

	private void initViews() {
		keyword = new StringBuilder();
		emptyText.setVisibility(View.GONE);
		// The cast needs the icon's background to be an AnimationDrawable. The animation runs from
		// here on, and only the icon's visibility changes later.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getBackground();
		animationDrawable.start();
		resultAdapter = new DramaAdapter(this, dramas);
		resultGrid.setAdapter(resultAdapter);
		resultGrid.setOnItemClickListener(new ItemClickListener());
		resultGrid.setOnKeyListener(new GridKeyListener());
		resultGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView absListView, int i, int i2, int i3) {
				// onScroll also fires on layout. loadMore's own checks for loading and for an
				// empty keyword keep these calls from starting duplicate or empty searches.
				if (noMore) {
					return;
				}
				if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				// This catches the user stopping at the bottom after scrolling.
				if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
					loadMore();
				}
			}
		});
		setViewVisible(loadingIcon, false);
	}

	private void loadMore() {
		// The checks run in order: a running load is ignored silently, an empty keyword is
		// ignored, and only then does the no-more toast appear.
		if (loading) {
			return;
		}
		String str = keyword.toString();
		if (TextUtils.isEmpty(str)) {
			return;
		}
		if (noMore) {
			Toast.makeText(context, R.string.str_no_more, Toast.LENGTH_SHORT).show();
			return;
		}
		startSearch(str);
	}

	private void submitSearch() {
		String s = keyword.toString();
		if (TextUtils.isEmpty(s)) {
			Toast.makeText(this, R.string.str_null_search_hint, Toast.LENGTH_SHORT).show();
			return;
		}

		// These lines reset the grid position and state so the new keyword starts again from page
		// 1 with an empty list.
		resultGrid.setSelection(0);
		resultGrid.scrollTo(0, 0);
		dramas.clear();
		searchInput.setText(s);
		pageIndex = 0;
		noMore = false;
		if (searchTask != null) {
			// After cancel(true), AsyncTask calls onCancelled instead of onPostExecute. That is
			// why loading is cleared by hand on the next line; otherwise startSearch would refuse
			// to run.
			searchTask.cancel(true);
		}
		loading = false;
		logger.error("search str:" + s);
		startSearch(s);
	}

	private void refreshInput() {
		String keyword = this.keyword.toString();

		searchInput.setText(keyword);
		logger.error("search str:" + keyword);
	}

	@Override
	protected void onDestroy() {
		if (titleBar != null) {
			titleBar.release();
		}
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DramaRating dramaRating) {
		if (dramas == null || dramas.size() == 0) {
			return;
		}
		if (dramaRating.getDramaid() == null){
			return;
		}
		for (DramaInfo dramaInfo : dramas) {
			// The first drama whose did matches gets the new rating. The list is then handed back
			// to the adapter so the grid redraws.
			if (dramaInfo.getDid() == dramaRating.getDramaid()) {
				dramaInfo.setRtval(dramaRating.getRatingval());
				resultAdapter.setDramas(dramas);
				break;
			}
		}
	}

	class SearchTask extends AsyncTask<String, Void, List<DramaInfo>> {
		/**
		 * Holds the pageIndex read when the task started, so later changes to pageIndex do not
		 * affect this request or the clearing in onPostExecute.
		 */
		private int page;

		@Override
		protected List<DramaInfo> doInBackground(String... strings) {
			// The shared list is changed only in onPostExecute, on the main thread, where the
			// adapter and the click listener read it.
			DramaResp resp = MyApplication.getInstance().getVideoApi().searchDramas(videoType, 0, AppConfig.PAGE_SIZE, page + 1, strings[0]);
			// A null response posts 302 on EventBus. A nonzero ret_code is posted as it is. In
			// both cases the task returns null, so onPostExecute shows the null_prompt toast and
			// leaves noMore unchanged.
			if (resp == null) {
				EventBus.getDefault().post(302);
				return null;
			}
			if (resp.getRet_code() != 0) {
				EventBus.getDefault().post(resp.getRet_code());
				return null;
			}
			DramaListResp data = resp.getData();
			if (data == null || data.getDrama_list() == null || data.getDrama_list().size() == 0) {
				return new ArrayList<>();
			}

			List<DramaInfo> result = resp.getData().getDrama_list();
			// A page shorter than PAGE_SIZE is taken as the last one, so noMore is set even when
			// it carries results. An empty or missing list is returned as an empty list, which
			// also sets noMore and shows the null_prompt toast.
			return result;
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			// onPreExecute runs on the calling thread before the background work, so loading is
			// already true when startSearch returns.
			page = pageIndex;
			setViewVisible(loadingIcon, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<DramaInfo> dramas) {
			super.onPostExecute(dramas);
			loading = false;
			setViewVisible(loadingIcon, false);
			// A page with fewer than PAGE_SIZE items, including an empty one, ends paging. A null
			// result does not, so a failed request can be retried.
			if (dramas != null && dramas.size() < AppConfig.PAGE_SIZE) {
				noMore = true;
			}
			if (dramas == null || dramas.size() == 0) {
				Toast.makeText(context, getResources().getString(R.string.null_prompt), Toast.LENGTH_SHORT).show();
				return;
			}
			// The first page replaces whatever the list holds; later pages are added after it.
			if (page == 0) {
				SearchActivity.this.dramas.clear();
			}
			SearchActivity.this.dramas.addAll(dramas);
			System.out.println("电视" + SearchActivity.this.dramas.size());
			// pageIndex only moves forward when a page with items arrives.
			pageIndex++;
			resultAdapter.setDramas(SearchActivity.this.dramas);
		}

	}

	public void setViewVisible(View view, boolean isVisible) {
		if (isVisible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			logger.debug("gridview onItemClick,pos:" + i);
			// Position i indexes the shared list directly because the adapter was built on that
			// same list.
			DramaInfo dramaInfo = dramas.get(i);
			DramaConverter.launchDetails(context, dramaInfo, title, dramaInfo.getMtype());

		}
	}

	private class GridKeyListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
			// Only key-down events are handled, so each press is acted on once.
			if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				String s = keyword.toString();
				searchInput.setText(s);
				logger.error("search str:" + s);
				// load the next page when the selection is in the last row of the grid
				if (dramas.size() % COLUMN_COUNT == 0 && resultGrid.getSelectedItemPosition() >= dramas.size() - COLUMN_COUNT) {
					loadMore();
					return true;
				} else if (dramas.size() % COLUMN_COUNT != 0 && resultGrid.getSelectedItemPosition() >= dramas.size() - dramas.size() % COLUMN_COUNT){
					loadMore();
					return true;
				}
				break;
			default:

			}
			return false;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// ZOOM_OUT submits the search, BACK finishes the activity and PERIOD clears the keyword,
		// all on key down. PERIOD clears it again on key up.
		logger.debug("onKeyDown keycode=" + keyCode);
		switch (keyCode) {
		// DEL is taken here and removes its character on key up, like the other typing keys.
		case KeyEvent.KEYCODE_DEL:
			return true;
		case KeyEvent.KEYCODE_ZOOM_OUT:
			submitSearch();
			return true;
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		case KeyEvent.KEYCODE_PERIOD:
			clearSearch();
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Digits and letters are added on key up. Letters are always added in upper case. Every
		// key, including unhandled ones, refreshes the EditText before the event is passed to
		// super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_CLEAR:
			keyword = new StringBuilder();
			refreshInput();
			break;
		case KeyEvent.KEYCODE_DEL:
			if (keyword.length() > 0) {
				keyword.deleteCharAt(keyword.length() - 1);
			}
			refreshInput();
			break;
		case KeyEvent.KEYCODE_PERIOD:
			keyword = new StringBuilder();
			refreshInput();
			break;
		case KeyEvent.KEYCODE_0:
			keyword.append("0");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_1:
			keyword.append("1");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_2:
			keyword.append("2");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_3:
			keyword.append("3");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_4:
			keyword.append("4");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_5:
			keyword.append("5");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_6:
			keyword.append("6");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_7:
			keyword.append("7");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_8:
			keyword.append("8");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_9:
			keyword.append("9");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_A:
			keyword.append("A");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_B:
			keyword.append("B");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_C:
			keyword.append("C");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_D:
			keyword.append("D");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_E:
			keyword.append("E");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_F:
			keyword.append("F");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_G:
			keyword.append("G");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_H:
			keyword.append("H");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_I:
			keyword.append("I");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_J:
			keyword.append("J");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_K:
			keyword.append("K");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_L:
			keyword.append("L");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_M:
			keyword.append("M");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_N:
			keyword.append("N");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_O:
			keyword.append("O");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_P:
			keyword.append("P");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_Q:
			keyword.append("Q");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_R:
			keyword.append("R");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_S:
			keyword.append("S");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_T:
			keyword.append("T");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_U:
			keyword.append("U");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_V:
			keyword.append("V");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_W:
			keyword.append("W");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_X:
			keyword.append("X");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_Y:
			keyword.append("Y");
			refreshInput();
			break;
		case KeyEvent.KEYCODE_Z:
			keyword.append("Z");
			refreshInput();
			break;
		default:
			refreshInput();
			break;
		}

		return super.onKeyUp(keyCode, event);
	}
}
