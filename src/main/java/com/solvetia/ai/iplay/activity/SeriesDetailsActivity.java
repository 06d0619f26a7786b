/*
 * Shows the detail page for one drama passed in the launching Intent and lets the user play its
 * episodes, rate it, favourite it or open a recommended title. initData reads the Intent, sets the
 * title, favourite icon and poster, and starts RecommendTask on a single-thread executor. When
 * that task finishes, the main thread groups the episodes by season, fills the metadata, rating,
 * star and recommendation views, and shows the first season. Clicking an episode builds a player
 * Intent and saves a history row, and RatingTask and ViewCountTask send ratings and view reports.
 * onCreate must call initListeners before initData, because the episode adapter it creates is
 * needed once results arrive.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.jni.VideoApi;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.DramaRating;
import com.lanvelor.model.DramaRatingResp;
import com.lanvelor.model.DramaVideoResp;
import com.lanvelor.model.Stars;
import com.lanvelor.model.VideoInfo;
import com.lanvelor.model.VodDramaRecmdInfo;
import com.lanvelor.model.VodDramaRecmdResp;
import com.lanvelor.model.VodDramaViewResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.adapter.DramaAdapter;
import com.solvetia.ai.iplay.adapter.EpisodeAdapter;
import com.solvetia.ai.iplay.adapter.SeasonAdapter;
import com.solvetia.ai.iplay.database.DramaFavoriteManager;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.util.ImageLoaderHelper;
import com.solvetia.ai.iplay.model.DramaFavorite;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.model.SeasonInfo;
import com.solvetia.ai.iplay.view.MyScrollView;
import com.solvetia.ai.iplay.view.TitleBar;
import com.solvetia.ai.iplay.view.roundimage.EasyRoundImageView;
import com.catv.livetv.R;
import com.velnero.play.VODplayer;
import com.velnero.play.VodPlayerVideoActivity;
import com.dravano.player.PlayerEvent;
import com.cyvolio.aplyer.aplayerdemo.model.TimeReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class SeriesDetailsActivity extends BaseActivity {
	@ViewInject(id = R.id.titlebar)
	private TitleBar titleBar;
	// 封面
	@ViewInject(id = R.id.posterImage)
	private EasyRoundImageView posterImage;
	// 影片基本信息
	@ViewInject(id = R.id.nameText)
	private TextView nameText;
	@ViewInject(id = R.id.dateText)
	private TextView dateText;
	@ViewInject(id = R.id.durationText)
	private TextView durationText;
	@ViewInject(id = R.id.ratingText)
	private TextView ratingText;
	@ViewInject(id = R.id.directorText)
	private TextView directorText;
	@ViewInject(id = R.id.countryText)
	private TextView countryText;
	@ViewInject(id = R.id.categoryText)
	private TextView categoryText;
	@ViewInject(id = R.id.actorsText)
	private TextView actorsText;
	@ViewInject(id = R.id.summaryText)
	private TextView summaryText;
	@ViewInject(id = R.id.starsLayout)
	private LinearLayout starsLayout;
	@ViewInject(id = R.id.star1Text)
	private TextView star1Text;
	@ViewInject(id = R.id.star2Text)
	private TextView star2Text;
	@ViewInject(id = R.id.star3Text)
	private TextView star3Text;
	@ViewInject(id = R.id.star4Text)
	private TextView star4Text;
	@ViewInject(click = "AddReviews", id = R.id.reviewLayout1)
	private ImageView reviewButton1;
	@ViewInject(click = "AddReviews", id = R.id.reviewLayout2)
	private ImageView reviewButton2;
	@ViewInject(click = "AddReviews", id = R.id.reviewLayout3)
	private ImageView reviewButton3;
	@ViewInject(click = "AddReviews", id = R.id.reviewLayout4)
	private ImageView reviewButton4;

	// 功能按钮
	@ViewInject(click = "playVideo", id = R.id.playButton)
	private ImageView playButton;
	@ViewInject(click = "addFavorite", id = R.id.favoriteButton)
	private ImageView favoriteButton;

	// series list
	@ViewInject(id = R.id.prevArrow2)
	private ImageView prevArrow;
	@ViewInject(id = R.id.nextArrow2)
	private ImageView nextArrow;
	@ViewInject(id = R.id.horizontalScrollView2)
	private HorizontalScrollView seasonScroll;
	@ViewInject(id = R.id.gridView2)
	private GridView seasonGrid;
	@ViewInject(id = R.id.episodeGridView)
	private GridView episodeGrid;

	/**
	 * One entry per distinct season number, appended as seasons are first seen and then sorted
	 * ascending in bindSeasons; selectedSeason indexes into it.
	 */
	private List<SeasonInfo> seasons = new ArrayList<>();
	/**
	 * Shared with episodeAdapter, which is built with this same list; showSeasonEpisodes clears
	 * and refills it in place rather than replacing it.
	 */
	private List<VideoInfo> episodes = new ArrayList<>();
	private EpisodeAdapter episodeAdapter;
	private SeasonAdapter seasonAdapter;
	/**
	 * Non-null while this drama is stored as a favourite; addFavorite flips it between a saved
	 * record and null.
	 */
	private DramaFavorite favorite;
	/**
	 * Last saved history for this drama, used to resume playback; playEpisode replaces it with a
	 * record for the episode just launched.
	 */
	private DramaHistory history;
	private DramaInfo dramaInfo;
	/**
	 * A single worker thread, so RecommendTask and RatingTask run one at a time in the order they
	 * were submitted.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Maps a season number to that season's episodes, each list sorted by episode number once
	 * bindSeasons finishes.
	 */
	private Map<Integer, List<VideoInfo>> episodesBySeason = new HashMap<>();
	@ViewInject(id = R.id.loadinglive)
	private ImageView loadingView;

	// 推荐
	@ViewInject(id = R.id.recommendScroll)
	private HorizontalScrollView recommendScroll;
	@ViewInject(id = R.id.recommendContainer)
	private LinearLayout recommendContainer;
	@ViewInject(id = R.id.recommendGrid)
	private GridView recommendGrid;
	private List<DramaInfo> recommendList = new ArrayList<>();
	private DramaAdapter recommendAdapter;

	// 内容简介
	@ViewInject(id = R.id.descToggleButton)
	private ImageView descToggleButton;
	@ViewInject(id = R.id.descText)
	private TextView descText;
	@ViewInject(id = R.id.ratingScoreText)
	private TextView ratingScoreText;

	@ViewInject(id = android.support.design.R.id.scrollView)
	private MyScrollView pageScrollView;
	@ViewInject(id = R.id.episodeContainer)
	private RelativeLayout episodeContainer;

	private String appName = "";
	private String appVersion = "";
	private String macAddress = "";
	private int videoType;
	/**
	 * A position in seasons, not a season number; for seasons 3 and 5, index 1 means season 5.
	 */
	private int selectedSeason = 0;
	/**
	 * Cap for the score badge: any parsed score of 10 or more is shown as "10".
	 */
	private static final int maxScore = 10;
	/**
	 * Pixel stride of one recommendation cell plus its spacing, set in showRecommendList and used
	 * to scroll the row.
	 */
	private int recommendItemWidth = 0;
	/**
	 * Pixel stride of one season cell plus its spacing, set in showSeasons and used to keep the
	 * selected season in view.
	 */
	private int seasonItemWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_page);
		// Listeners and the episode adapter must exist before initData starts the background load,
		// whose results use them.
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		if (titleBar != null) {
			titleBar.release();
		}

		// The executor is not shut down here, so a task still queued may finish after the page is
		// gone.
		super.onDestroy();
	}

	private void initData() {
		Intent intent = getIntent();
		// The drama is required: without it the page closes at once and nothing is loaded.
		dramaInfo = intent.getParcelableExtra("dramaInfo");
		String oldTitle = intent.getStringExtra("title");
		// Falls back to 2 when the caller passes no type; the value is only forwarded to one of
		// the players.
		videoType = intent.getIntExtra("videoType", 2);

		if (dramaInfo == null) {
			finish();
			return;
		}

		// Builds a breadcrumb title, for example a caller title "Recommend" gives "Recommend --> "
		// followed by the drama name.
		if (TextUtils.isEmpty(oldTitle)) {
			title = dramaInfo.getDname();
		} else {
			title = oldTitle + " --> " + dramaInfo.getDname();
		}
		titleBar.setTitle(title);

		// Runs in the background; its results reach the views later through onPostExecute on the
		// main thread.
		loadRecommendations();

		// The icon shows whether a stored favourite exists for this drama id.
		favorite = DramaFavoriteManager.getInstance().findByDramaId(dramaInfo.getDid());
		favoriteButton.setImageResource(favorite == null ? R.drawable.action_favourite_gray : R.drawable.action_favourite_original);

		history = DramaHistoryManager.getInstance().findByDramaId(dramaInfo.getDid());

		macAddress = DeviceInfo.getMac();
		appName = getResources().getString(R.string.app_name);
		appVersion = DeviceUtils.getVersionName();

		// 设置图片
		ImageLoaderHelper.getInstance().displayImage(posterImage, dramaInfo.getImage(), 0);

		// 设置影片基本信息
		nameText.setText(dramaInfo.getDname());
	}

	private void initListeners() {
		// Assumes the loading view's background is an AnimationDrawable; the cast fails otherwise.
		AnimationDrawable AniLoading = (AnimationDrawable) loadingView.getBackground();
		AniLoading.start();

		seasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Remembers the clicked season, refreshes the highlight, then swaps the episode
				// grid to that season.
				selectedSeason = position;
				seasonAdapter.updateSeasons(selectedSeason, seasons);
				showSeasonEpisodes();
			}
		});

		seasonGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
				// The first three positions leave the row unscrolled; after that the row moves by
				// whole cells, so with a 310px stride position 5 scrolls to 620px, keeping the
				// selection fourth from the left.
				if (position >= 3) {
					seasonScroll.scrollTo(seasonItemWidth * (position - 3), 0);
				} else {
					seasonScroll.scrollTo(0, 0);
				}

				// The next arrow is hidden only when the last season is selected.
				if (position == seasons.size() - 1) {
					nextArrow.setVisibility(View.INVISIBLE);
				} else {
					nextArrow.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		seasonGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Gaining focus reapplies the same scroll rule, so the selected season is
					// visible again when focus returns to the row.
					if (seasonGrid.getSelectedItemPosition() >= 3) {
						seasonScroll.scrollTo(seasonItemWidth * (seasonGrid.getSelectedItemPosition() - 3), 0);
					} else {
						seasonScroll.scrollTo(0, 0);
					}
				}
			}
		});

		// Episodes are laid out ten per row.
		episodeGrid.setNumColumns(10);
		episodeAdapter = new EpisodeAdapter(this, episodes);
		episodeGrid.setAdapter(episodeAdapter);
		episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				logger.info("OnConcatGridItemClickListener");

				// pos indexes the current season's episodes, because episodes always mirrors the
				// selected season.
				VideoInfo episode = episodes.get(pos);
				logger.info("selectpos:" + pos);
				playEpisode(episode);
			}
		});

		pageScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScrollYChanged(int y) {
				// The description toggle is made non-focusable while the user moves through
				// recommendations; returning to the top of the page makes it reachable again.
				if (y == 0) {
					descToggleButton.setFocusable(true);
					descToggleButton.setFocusableInTouchMode(true);
				}
			}
		});

		recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				DramaInfo item = (DramaInfo) recommendAdapter.getItem(position);
				String oldTitle = getResources().getString(R.string.recommend);
				// Opens the recommended drama with the localized recommend label as its breadcrumb
				// and closes this page, so detail pages do not pile up on the back stack.
				DramaConverter.launchDetails(context, item, oldTitle, item.getMtype());
				finish();
			}
		});

		recommendGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Same three-cell rule as the season row; the first three positions never scroll.
				if (position >= 3) {
					recommendScroll.scrollTo(recommendItemWidth * (position - 3), 0);
				}
				// Keeps focus from jumping back to the description toggle while browsing
				// recommendations.
				descToggleButton.setFocusable(false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		recommendGrid.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				descToggleButton.setFocusable(false);

				// Pressing up scrolls the page back to the top; returning false lets the grid
				// still handle the key as usual.
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					pageScrollView.scrollTo(0, 0);
				}
				return false;
			}
		});

		descToggleButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The description is expanded only while its toggle holds focus.
				descText.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
			}
		});

		descToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click toggles the description independently of focus.
				descText.setVisibility(descText.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});

		// initial visibility setting
		episodeContainer.setVisibility(View.INVISIBLE);
		episodeGrid.setVisibility(View.INVISIBLE);
		starsLayout.setVisibility(View.INVISIBLE);
		descToggleButton.setVisibility(View.INVISIBLE);
		ratingScoreText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hidden views use GONE, so they give up their space; the loading indicator uses this.
	 */
	public void setViewVisible(View view, boolean isVisible) {
		if (isVisible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles the favourite state of this drama, updating the stored record, the icon and a toast
	 * together.
	 */
	public void addFavorite(View v) {
		if (dramaInfo == null) {
			return;
		}

		int toast;
		if (favorite == null) { // Add
			favorite = DramaConverter.dramaInfoToFavorite(dramaInfo);
			// New favourites are stored with category id 1, an empty category name and the current
			// local time in year-month-day hour:minute:second form.
			favorite.setCateid(1);
			favorite.setCate("");
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			favorite.setDate(date);

			DramaFavoriteManager.getInstance().save(favorite);
			favoriteButton.setImageResource(R.drawable.action_favourite_original);
			toast = R.string.addTocollection;
		} else { // Delete
			// Clearing the field first makes the next click take the add branch.
			favorite = null;
			DramaFavoriteManager.getInstance().deleteByDramaId(dramaInfo.getDid());
			favoriteButton.setImageResource(R.drawable.action_favourite_gray);
			toast = R.string.deleteCollection;
		}
		Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
	}

	private void loadRecommendations() {
		RecommendTask task = new RecommendTask();
		task.executeOnExecutor(executor);
	}

	/**
	 * Fetches the drama's full record (episodes, metadata, rating, stars, recommendations) in one
	 * request and binds it on the main thread.
	 */
	class RecommendTask extends AsyncTask<Void, Void, DramaVideoResp> {
		@Override
		protected void onPreExecute() {
			setViewVisible(loadingView, true);
			super.onPreExecute();
		}

		@Override
		protected DramaVideoResp doInBackground(Void... args) {
			VideoApi videoApi = MyApplication.getInstance().getVideoApi();
			// On each failure an Integer is posted to EventBus, either 303 or the server's
			// non-zero ret_code, and null is returned so onPostExecute shows an error toast.
			if (videoApi == null || dramaInfo == null) {
				EventBus.getDefault().post(303);
				return null;
			}
			// Calls the API through a second lookup of the same getter checked just above.
			VodDramaRecmdResp resp = MyApplication.getInstance().getVideoApi().recommendDramas(dramaInfo.getMtype(),
					dramaInfo.getDid());
			if (resp == null) {
				EventBus.getDefault().post(303);
				return null;
			} else if (resp.getRet_code() != 0) {
				EventBus.getDefault().post(resp.getRet_code());
				return null;
			}
			DramaVideoResp data = resp.getData();
			if (data == null) {
				EventBus.getDefault().post(303);
				return null;
			}
			return data;
		}

		@Override
		protected void onPostExecute(DramaVideoResp data) {
			super.onPostExecute(data);
			setViewVisible(loadingView, false);

			if (data == null) {
				String toast = context.getResources().getString(R.string.playerror);
				Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
				return;
			}

			// Seasons are bound first so the episode grid is filled before the rest of the page.
			bindSeasons(data);
			bindDramaInfo(data);
			bindRecommendations(data);
			bindStars(data.getStars());
		}
	}

	/**
	 * Groups episodes by season and builds one SeasonInfo per new season number; for seasons [2,
	 * 1, 2] the map becomes {2: [first, third], 1: [second]} and seasons holds 2 then 1 until
	 * sorted.
	 */
	private void bindSeasons(DramaVideoResp resp) {
		List<VideoInfo> dramaInfoList = resp.getDrama_info();

		// Assumes the response carries a non-null episode list.
		for (int i = 0; i < dramaInfoList.size(); i++) {
			int season = dramaInfoList.get(i).getSeason();

			if (episodesBySeason.containsKey(season)) {
				List<VideoInfo> videolist = episodesBySeason.get(season);
				videolist.add(dramaInfoList.get(i));
			} else {
				List<VideoInfo> videolist = new ArrayList<>();
				videolist.add(dramaInfoList.get(i));
				episodesBySeason.put(season, videolist);

				SeasonInfo seasonInfo = new SeasonInfo();
				seasonInfo.setSeason(season);
				// The label is the season number followed by a localized suffix.
				seasonInfo.setSeasonName(season + getResources().getString(R.string.season));
				seasons.add(seasonInfo);
			}
		}

		// With no episodes there are no seasons, so the grid stays hidden and no season is
		// selected.
		if (seasons == null || seasons.size() <= 0) {
			return;
		}

		// 排序
		Collections.sort(seasons, new Comparator<SeasonInfo>() {
			@Override
			public int compare(SeasonInfo seriesList, SeasonInfo t1) {
				return seriesList.getSeason().compareTo(t1.getSeason());
			}
		});

		// Each season's list is sorted by episode number so the grid shows 1, 2, 3 in order,
		// whatever order the server used.
		for (SeasonInfo seasonInfo : seasons) {
			List<VideoInfo> videolist = episodesBySeason.get(seasonInfo.getSeason());
			Collections.sort(videolist, new Comparator<VideoInfo>() {
				@Override
				public int compare(VideoInfo r1, VideoInfo r2) {
					return Integer.valueOf(r1.getEpisode()).compareTo(Integer.valueOf(r2.getEpisode()));
				}
			});
			episodesBySeason.put(seasonInfo.getSeason(), videolist);
		}

		showSeasons();
	}

	/**
	 * Lays the season grid out as one row of fixed-width cells, sized so the enclosing
	 * HorizontalScrollView can scroll it, then selects the first season.
	 */
	private void showSeasons() {
		episodeContainer.setVisibility(View.VISIBLE);
		episodeGrid.setVisibility(View.VISIBLE);

		int count = seasons.size();
		int padding = DeviceUtils.pxToDp(context, getResources().getDimension(R.dimen.popular_tv_padding));
		int defaultWidth = DeviceUtils.pxToDp(context, getResources().getDimension(R.dimen.popular_tv_img_width));

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The cell width is the converted default width times screen density, and the spacing is
		// the converted padding; with 150, density 2 and padding 10, cells are 300px, the stride
		// is 310px and four seasons need 1240px.
		float finalGridWidth = defaultWidth * metrics.density;
		float finalImgSpace = padding;
		float totalWidth = (finalGridWidth + finalImgSpace) * count;
		seasonItemWidth = (int) (finalGridWidth + finalImgSpace);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) totalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		seasonGrid.setLayoutParams(params);
		seasonGrid.setColumnWidth((int) finalGridWidth);
		seasonGrid.setHorizontalSpacing((int) finalImgSpace);
		seasonGrid.setStretchMode(GridView.NO_STRETCH);
		seasonGrid.setNumColumns(count);

		// Always starts on index 0, which after sorting is the lowest season number.
		selectedSeason = 0;
		seasonAdapter = new SeasonAdapter(context, seasons);
		seasonGrid.setAdapter(seasonAdapter);

		seasonAdapter.updateSeasons(selectedSeason, seasons);
		seasonGrid.setSelection(selectedSeason);
		showSeasonEpisodes();
	}

	/**
	 * Precondition: seasons is non-empty and selectedSeason is a valid index; each season's list
	 * holds at least one episode because bindSeasons only adds a season together with its first
	 * episode.
	 */
	private void showSeasonEpisodes() {
		SeasonInfo season = seasons.get(selectedSeason);
		episodes.clear();
		episodes.addAll(episodesBySeason.get(season.getSeason()));
		episodeAdapter.setEpisodes(episodes);

	}

	/**
	 * Sizes the recommendation grid as one scrollable row, the same way showSeasons does, with the
	 * margin as column spacing.
	 */
	private void showRecommendList() {
		recommendContainer.setVisibility(View.VISIBLE);
		int count = recommendList.size();
		int defaultWidth = DeviceUtils.pxToDp(context, getResources().getDimension(R.dimen.recommend_defaultWidth));
		int margin = DeviceUtils.pxToDp(context, getResources().getDimension(R.dimen.home_recommend_margin_left));

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// For example, a width of 120 at density 2 with a margin of 20 gives 240px cells, a 260px
		// stride and 1300px for five items.
		float finalGridWidth = defaultWidth * metrics.density;

		float totalWidth = (finalGridWidth + margin) * count;
		recommendItemWidth = (int) (finalGridWidth + margin);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) totalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		recommendGrid.setLayoutParams(params);
		recommendGrid.setColumnWidth((int) finalGridWidth);
		recommendGrid.setHorizontalSpacing(margin);
		recommendGrid.setStretchMode(GridView.NO_STRETCH);
		recommendGrid.setNumColumns(count);


		recommendAdapter = new DramaAdapter(context, recommendList);
		recommendGrid.setAdapter(recommendAdapter);
		recommendAdapter.setDramas(recommendList);

		// Makes the description toggle reachable again once the recommendations are in place.
		descToggleButton.setFocusable(true);
		descToggleButton.setFocusableInTouchMode(true);
	}

	/**
	 * Shows the server's recommendations without the drama currently on screen; the page leaves
	 * the recommendation row untouched when none are returned.
	 */
	private void bindRecommendations(DramaVideoResp resp) {
		VodDramaRecmdInfo recommendInfo = resp.getDrama_recmd_info();
		if (recommendInfo == null) {
			return;
		}
		List<DramaInfo> recommendlist = recommendInfo.getDrama_list();
		if (recommendlist == null || recommendlist.size() == 0) {
			return;
		}

		for (int i = 0; i < recommendlist.size(); i++) {
			// Only the first entry with the same drama id is removed, and the loop stops right
			// after, so removing while indexing is not a problem.
			if (dramaInfo.getDid() == recommendlist.get(i).getDid()) {
				recommendlist.remove(i);
				break;
			}
		}

		// The response's list replaces the field, so the adapter shows that same list object.
		recommendList = recommendlist;
		showRecommendList();
	}

	/**
	 * Fills every text field through a localized format template; an empty value is replaced by a
	 * single space so the label still shows.
	 */
	private void bindDramaInfo(DramaVideoResp resp) {
		// 内容简介
		if (!TextUtils.isEmpty(resp.getDesc())) {
			summaryText.setText(resp.getDesc());
			descText.setText(resp.getDesc());

			descToggleButton.setVisibility(View.VISIBLE);
		} else {
			descToggleButton.setVisibility(View.GONE);
		}

		// 发布日期
		String dateDesc;
		String rdate = resp.getRdate();
		if (!TextUtils.isEmpty(rdate)) {
			dateDesc = String.format(getResources().getString(R.string.date), rdate);
		} else {
			dateDesc = String.format(getResources().getString(R.string.date), " ");
		}
		dateText.setText(dateDesc);

		// 片长
		String durationDesc;
		String duration = resp.getDuration();
		if (!TextUtils.isEmpty(duration)) {
			durationDesc = String.format(getResources().getString(R.string.duration), duration);
		} else {
			durationDesc = String.format(getResources().getString(R.string.duration), " ");
		}
		durationText.setText(durationDesc);

		String directorDesc;
		String director = resp.getDirector();
		if (!TextUtils.isEmpty(director)) {
			directorDesc = String.format(getResources().getString(R.string.director), director);
		} else {
			directorDesc = String.format(getResources().getString(R.string.director), " ");
		}
		directorText.setText(directorDesc);

		// 制片国家
		String countryDesc;
		String country = resp.getCountry();
		if (!TextUtils.isEmpty(country)) {
			countryDesc = String.format(getResources().getString(R.string.country), country);
		} else {
			countryDesc = String.format(getResources().getString(R.string.country), " ");
		}
		countryText.setText(countryDesc);

		// 类别
		String categoryDesc;
		String category = resp.getCatename();
		if (!TextUtils.isEmpty(category)) {
			categoryDesc = String.format(getResources().getString(R.string.category), category);
		} else {
			categoryDesc = String.format(getResources().getString(R.string.category), " ");
		}
		categoryText.setText(categoryDesc);

		// 主演
		String actorsDesc;
		String actors = resp.getActors();
		if (!TextUtils.isEmpty(actors)) {
			actorsDesc = String.format(getResources().getString(R.string.actors), actors);
		} else {
			actorsDesc = String.format(getResources().getString(R.string.actors), " ");
		}
		actorsText.setText(actorsDesc);

		// 评分
		String score = resp.getRtval();
		showRating(score);
	}

	/**
	 * Sends a 1 to 4 star rating for the button clicked; RatingTask makes all four buttons
	 * non-focusable afterwards, and this check then ignores later clicks, allowing one rating per
	 * page visit.
	 */
	public void AddReviews(View view) {
		if (!view.isFocusable()) {
			return;
		}

		int star = 0;
		switch (view.getId()) {
		case R.id.reviewLayout1:
			star = 1;
			break;
		case R.id.reviewLayout2:
			star = 2;
			break;
		case R.id.reviewLayout3:
			star = 3;
			break;
		case R.id.reviewLayout4:
			star = 4;
			break;
		}

		// Any other view id is ignored.
		if (star == 0) {
			return;
		}

		RatingTask task = new RatingTask();
		task.executeOnExecutor(executor, star);
	}

	private void showRating(String score) {
		// A missing, non-positive or non-numeric score hides the score badge.
		float value = DramaConverter.toScore(score);
		if (value <= 0) {
			ratingScoreText.setVisibility(View.INVISIBLE);
		} else {
			// Example: "9.5" is shown as "9.5", while "12" is shown as "10"; the rating line still
			// uses the raw string.
			if (value >= maxScore) {
				ratingScoreText.setText(String.valueOf(maxScore));
			} else {
				ratingScoreText.setText(score);
			}
			String ratingDesc;
			if (!TextUtils.isEmpty(score)) {
				ratingDesc = String.format(getResources().getString(R.string.rating), score);
			} else {
				ratingDesc = String.format(getResources().getString(R.string.rating), " ");
			}
			ratingText.setText(ratingDesc);
			ratingScoreText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the rating, refreshes the score and star views from the server's answer, and announces
	 * the new rating on EventBus.
	 */
	class RatingTask extends AsyncTask<Integer, Void, DramaRating> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setViewVisible(loadingView, true);
		}

		@Override
		protected DramaRating doInBackground(Integer... params) {
			Integer star = params[0];
			// Up to three attempts are made; a retry happens only after a null response or a
			// non-zero ret_code.
			DramaRatingResp resp = MyApplication.getInstance().getVideoApi().rateDrama(dramaInfo.getMtype(), dramaInfo.getDid(), star);
			if (resp == null || resp.getRet_code() != 0) {
				resp = MyApplication.getInstance().getVideoApi().rateDrama(dramaInfo.getMtype(), dramaInfo.getDid(), star);
			}
			if (resp == null || resp.getRet_code() != 0) {
				resp = MyApplication.getInstance().getVideoApi().rateDrama(dramaInfo.getMtype(), dramaInfo.getDid(), star);
			}
			// Failures post 303 or the server's ret_code to EventBus as Integers and return null,
			// leading to a failure toast.
			if (resp == null) {
				EventBus.getDefault().post(303);
				return null;
			}
			if (resp.getRet_code() != 0) {
				EventBus.getDefault().post(resp.getRet_code());
				return null;
			}
			DramaRating data = resp.getData();
			if (data != null) {
				return data;
			} else {
				EventBus.getDefault().post(303);
				return null;
			}
		}

		@Override
		protected void onPostExecute(DramaRating data) {
			super.onPostExecute(data);
			setViewVisible(loadingView, false);
			if (data != null) {
				// Tags the result with this drama's id before it is posted, so subscribers can
				// tell which drama it belongs to.
				data.setDramaid(dramaInfo.getDid());

				showRating(data.getRatingval());
				bindStars(data.getStars());

				String toast = context.getResources().getString(R.string.ratingSuccess);
				Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
				EventBus.getDefault().post(data);
			} else {
				String toast = context.getResources().getString(R.string.ratingFailed);
				Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
			}
			// Runs whether or not the rating succeeded, so each visit allows one attempt.
			reviewButton1.setFocusable(false);
			reviewButton2.setFocusable(false);
			reviewButton3.setFocusable(false);
			reviewButton4.setFocusable(false);
		}
	}

	private void bindStars(Stars stars) {
		if (stars != null) {
			// Star counts are shown when star data exists; without it the layout is INVISIBLE.
			starsLayout.setVisibility(View.VISIBLE);
			double stars1 = stars.getStars1();
			double stars2 = stars.getStars2();
			double stars3 = stars.getStars3();
			double stars4 = stars.getStars4();
			// Each count becomes a rounded share of the total, shown as the count followed by the
			// percentage in parentheses.
			double totalStar = stars1 + stars2 + stars3 + stars4;
			// A zero total shows plain counts, which avoids dividing by zero.
			if (totalStar == 0) {
				star1Text.setText(String.valueOf((int) stars1));
				star2Text.setText(String.valueOf((int) stars2));
				star3Text.setText(String.valueOf((int) stars3));
				star4Text.setText(String.valueOf((int) stars4));
			} else {
				// Rounds half up by adding 0.5 before truncating; counts 3, 1, 0, 0 give 75%, 25%,
				// 0%, 0%, while 1, 1, 1, 0 give 33% each, so shares can sum to 99.
				String percent1 = (int) ((stars1 * 100.0) / totalStar + 0.5) + "%";
				String percent2 = (int) ((stars2 * 100.0) / totalStar + 0.5) + "%";
				String percent3 = (int) ((stars3 * 100.0) / totalStar + 0.5) + "%";
				String percent4 = (int) ((stars4 * 100.0) / totalStar + 0.5) + "%";

				star1Text.setText(stars.getStars1() + "(" + percent1 + ")");
				star2Text.setText(stars.getStars2() + "(" + percent2 + ")");
				star3Text.setText(stars.getStars3() + "(" + percent3 + ")");
				star4Text.setText(stars.getStars4() + "(" + percent4 + ")");
			}
		} else {
			starsLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 播放剧集
	 * 
	 * @param episode
	 */
	private void playEpisode(VideoInfo episode) {
		try {
			String p2purl = episode.getP2purl();
			int season = episode.getSeason();
			int episodeNum = episode.getEpisode();

			// An episode without a stream URL is not played; a toast is shown and no history is
			// written.
			if (TextUtils.isEmpty(p2purl)) {
				String desc = context.getResources().getString(R.string.playerror);
				Toast toast = Toast.makeText(context, desc, Toast.LENGTH_LONG);
				toast.show();
				return;
			}

			Intent intent = new Intent();
			// the configured player decides which activity handles playback
			if (DeviceUtils.playerType == 17) {
				// This player gets a minimal DramaInfo whose id is the episode's video id, with
				// type 2, plus the episode itself.
				intent.setClass(SeriesDetailsActivity.this, VodPlayerActivity.class);
				DramaInfo episodeInfo = new DramaInfo();
				episodeInfo.setDid(episode.getVideoid());
				episodeInfo.setDname(dramaInfo.getDname());
				episodeInfo.setMtype(2);
				intent.putExtra("dramaInfo", episodeInfo);
				intent.putExtra("videoInfo", episode);
			} else if (DeviceUtils.playerType == 20) {
				intent.setClass(SeriesDetailsActivity.this, VodPlayerVideoActivity.class);
				// This player receives every value as a separate extra; id, type and episode
				// number are passed as strings.
				intent.putExtra("id", String.valueOf(episode.getVideoid()));
				intent.putExtra("type", String.valueOf(2));
				intent.putExtra("num", String.valueOf(episode.getEpisode()));
				intent.putExtra("collect", 0);
				intent.putExtra("movietype", videoType);
				intent.putExtra("video_url", episode.getP2purl());
				intent.putExtra("name", dramaInfo.getDname());
				intent.putExtra("sub", episode.getSubtitle());
				// The alternative URL is used only when TV mode is not forced and the episode's
				// file name contains .mkv, .mp4 or .avi; it is the configured base address plus a
				// fixed path and the file name.
				if (!MyApplication.playOrgInfo.getIsForceTv() && (episode.getVideoname().contains(".mkv")
						|| episode.getVideoname().contains(".mp4") || episode.getVideoname().contains(".avi"))) {
					intent.putExtra("isXui", 1);
					intent.putExtra("xui_video_url", MyApplication.playOrgInfo.getOrg() + "/series/test/test/" + episode.getVideoname());
				} else {
					intent.putExtra("isXui", 0);
				}
				intent.putExtra("season", season);
				intent.putExtra("episode", episodeNum);
				intent.putExtra("adviceUrl", AppConfig.ApiUrls.feedbackUrl);
				intent.putExtra("mac", macAddress);
				intent.putExtra("appname", appName);
				intent.putExtra("version", appVersion);
				intent.putExtra("programId", dramaInfo.getDid());
				intent.putExtra("boxModel", Build.MODEL);

				// Resumes from the last saved seek position when this drama's history is of this
				// episode.
				if (history != null && history.getSeason() == episode.getSeason()
						&& history.getNum() == episode.getEpisode()) {
					intent.putExtra("play_time", history.getSeek());
				}

				VODplayer.initVodListStatus(2, episode.getVideoid());
			}
			// For any other player type the Intent has no target; any exception thrown in this
			// block is only logged.
			startActivity(intent);

			SimpleDateFormat dateformat = DeviceUtils.dateFormatter;
			String date = dateformat.format(new Date(System.currentTimeMillis()));

			// History is saved after launching, so it now points to this episode and a later
			// replay of the same season and episode resumes from it.
			history = DramaConverter.dramaInfoToHistory(dramaInfo, episode);
			history.setDate(date);
			DramaHistoryManager.getInstance().save(history);
		} catch (Exception e) {
			logger.error(e.toString());
		}
	}

	/**
	 * Player events are only logged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PlayerEvent event) {
		logger.info("eventbus:" + event.getMessage());
		
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TimeReport event) {
		// Each time report sends a view count; it uses AsyncTask's default executor, not this
		// page's executor.
		new ViewCountTask().execute();
		
	}

	/**
	 * Reports one view of the drama, trying up to three times on a null response or non-zero
	 * ret_code; the result is ignored.
	 */
	class ViewCountTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... Void) {
			VodDramaViewResp resp = MyApplication.getInstance().getVideoApi().markDramaViewed(dramaInfo.getMtype(),
					dramaInfo.getDid());
			if (resp == null || resp.getRet_code() != 0) {
				resp = MyApplication.getInstance().getVideoApi().markDramaViewed(dramaInfo.getMtype(), dramaInfo.getDid());
			}
			if (resp == null || resp.getRet_code() != 0) {
				MyApplication.getInstance().getVideoApi().markDramaViewed(dramaInfo.getMtype(), dramaInfo.getDid());
			}
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back first collapses an open description; only a second press reaches the normal
			// back handling.
			if (descText.getVisibility() == View.VISIBLE) {
				descText.setVisibility(View.GONE);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Plays the first episode of the lowest-numbered season, since seasons and their episode lists
	 * are sorted by then; does nothing before seasons have loaded.
	 */
	public void playVideo(View view) {
        if (seasons == null || seasons.size() == 0) {
          return;
        }

        SeasonInfo firstSeason = seasons.get(0);
        playEpisode(episodesBySeason.get(firstSeason.getSeason()).get(0));
      
	}
}
