/*
 * Shows the detail page for one drama passed in the launch intent, loads its full metadata,
 * episodes, ratings and recommendations from the video API, and lets the user play episodes, rate,
 * favorite and open other titles. onCreate wires the views first, then initData reads the intent,
 * starts DetailTask and reads local favorite and history records. Network work runs in AsyncTasks
 * on one single-thread executor, so a rating request queues behind a pending detail load, and
 * results are bound on the main thread. Playback launches a player activity chosen by
 * DeviceUtils.playerType and saves a history record. Server error codes are posted on EventBus.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.solvetia.ai.iplay.adapter.VideoAdapter;
import com.solvetia.ai.iplay.database.DramaFavoriteManager;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DeviceInfo;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.util.ImageLoaderHelper;
import com.solvetia.ai.iplay.model.DramaFavorite;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.view.MyScrollView;
import com.solvetia.ai.iplay.view.TitleBar;
import com.solvetia.ai.iplay.view.roundimage.EasyRoundImageView;
import com.catv.livetv.R;
import com.velnero.play.VODplayer;
import com.velnero.play.VodPlayerVideoActivity;
import com.google.gson.Gson;
import com.dravano.player.PlayerEvent;
import com.cyvolio.aplyer.aplayerdemo.model.TimeReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class MovieDetailsActivity extends BaseActivity {

    @ViewInject(id = R.id.scrollView)
    private MyScrollView scrollView;

    @ViewInject(id = R.id.tag_title_view)
    private HorizontalScrollView tagScrollView;

    @ViewInject(id = R.id.score)
    private TextView scoreView;

    @ViewInject(id = R.id.desc_toggle)
    private ImageView descToggle;

    @ViewInject(id = R.id.desc_text)
    private TextView descText;

    @ViewInject(id = R.id.star1_views)
    private TextView star1Text;

    @ViewInject(id = R.id.star2_views)
    private TextView star2Text;

    @ViewInject(id = R.id.star3_views)
    private TextView star3Text;

    @ViewInject(id = R.id.star4_views)
    private TextView star4Text;

    /**
     * The four star buttons share AddReviews, which tells them apart by view id. RatingTask makes
     * all four unfocusable once it finishes, and AddReviews then ignores them.
     */
    @ViewInject(id = R.id.star1, click = "AddReviews")
    private ImageView reviewBtn1;

    @ViewInject(id = R.id.star2, click = "AddReviews")
    private ImageView reviewBtn2;

    @ViewInject(id = R.id.star3, click = "AddReviews")
    private ImageView reviewBtn3;

    @ViewInject(id = R.id.star4, click = "AddReviews")
    private ImageView reviewBtn4;

    @ViewInject(id = R.id.stars)
    private LinearLayout starsLayout;

    /**
     * Episode grid: hidden until bindDetail finds more than one episode, five columns, and a click
     * plays the episode at the clicked position.
     */
    @ViewInject(id = R.id.episode_grid_view)
    private GridView episodeGrid;

    /**
     * Created in showDramaList once recommendations arrive; it stays null until then.
     */
    private DramaAdapter dramaAdapter;
    /**
     * Backed by the episodes field, so positions in the episode grid index directly into that
     * list.
     */
    private VideoAdapter episodeAdapter;

    /**
     * Read from the "videoType" extra (default 1) and passed on only to VodPlayerVideoActivity as
     * "movietype".
     */
    private int movieType;

    @ViewInject(id = R.id.title_bar)
    private TitleBar titleBar;

    @ViewInject(id = R.id.dram_thumbnail)
    private EasyRoundImageView posterView;

    @ViewInject(id = R.id.drama_name)
    private TextView dramaNameView;

    @ViewInject(id = R.id.date)
    private TextView dateView;

    @ViewInject(id = R.id.duration)
    private TextView durationView;

    /**
     * Text label for the formatted score, filled by showRating; separate from the scoreView badge.
     */
    @ViewInject(id = 2131296885)
    private TextView scoreTextView;

    @ViewInject(id = R.id.director)
    private TextView directorView;

    @ViewInject(id = R.id.area)
    private TextView countryView;

    @ViewInject(id = R.id.episode_category)
    private TextView categoryView;

    @ViewInject(id = R.id.actor)
    private TextView actorsView;

    @ViewInject(id = R.id.summary)
    private TextView descView;

    @ViewInject(id = R.id.play_btn, click = "playVideo")
    private ImageView playButton;

    @ViewInject(id = R.id.vod_info_btn_favorites, click = "addFavorite")
    private ImageView favButton;

    @ViewInject(id = R.id.btn_recommend_detail_0)
    private ImageView iconView;

    /**
     * Container for the recommendation strip; made visible by showDramaList only when there are
     * recommendations other than the current drama.
     */
    @ViewInject(id = R.id.icon_recommend_detail_0)
    private ImageView thumbView;
    @ViewInject(id = R.id.rl_recommend_detail_bg)
    private LinearLayout recmdLayout;
    @ViewInject(id = R.id.gv_recommend_list_0)
    private GridView dramaGrid;

    /**
     * Loading indicator whose background animation is started in initViews; each task shows it
     * before running and hides it when done.
     */
    @ViewInject(id = R.id.pb_loading_cirlce)
    private ImageView loadingView;

    /**
     * Drama passed in the intent. Every API call, favorite and history lookup uses its did and
     * mtype, and initData closes the screen when it is missing.
     */
    private DramaInfo dramaInfo;

    /**
     * Local favorite record, or null when the drama is not a favorite. addFavorite toggles on this
     * field, so it must match what the favorite store holds.
     */
    private DramaFavorite favorite;

    /**
     * Play history for this drama: first the stored record found in initData, then the record
     * saved by the most recent play on this screen. Its seek value is sent as the start position.
     */
    private DramaHistory history;

    /**
     * Episodes from the detail response, appended once by bindDetail; playVideo and the grid click
     * read from this list.
     */
    private List<VideoInfo> episodes = new ArrayList<>();

    /**
     * One worker thread, so DetailTask and RatingTask run one at a time, in the order they were
     * started.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Recommendations other than the current drama, replaced as a whole by showRecommend.
     */
    private List<DramaInfo> recommendList = new ArrayList<>();

    /**
     * Device and app details read in initData and passed only to VodPlayerVideoActivity.
     */
    private String appName = "";
    private String appVersion = "";
    private String macAddress = "";

    /**
     * Pixel width of one recommendation cell plus its spacing, set by showDramaList; it stays 0
     * until recommendations are shown.
     */
    private int itemWidth = 0;

    private void loadDetail() {
        new DetailTask().executeOnExecutor(executor);
    }

    /**
     * Fills the page from the detail response. Each text line uses a format resource, and an empty
     * value is replaced by a single space so the label itself still shows.
     */
    private void bindDetail(DramaVideoResp videoResp) {
        List<VideoInfo> episodes = videoResp.getDrama_info();
        if (episodes != null && episodes.size() > 0) {

            // With exactly one episode the grid stays hidden; that episode is still added to the
            // list, so the play button can start it.
            if (episodes.size() > 1) {
                episodeGrid.setVisibility(View.VISIBLE);
            } else {
                episodeGrid.setVisibility(View.GONE);
            }

            // Appends rather than replaces; the list starts empty and this runs once per screen,
            // from DetailTask.
            this.episodes.addAll(episodes);
            episodeAdapter.setVideos(this.episodes);
        } else {
            episodeGrid.setVisibility(View.GONE);
        }

        // The description fills both the summary view and the expandable text, and the toggle
        // appears only when there is a description.
        if (!TextUtils.isEmpty(videoResp.getDesc())) {
            descView.setText(videoResp.getDesc());
            descText.setText(videoResp.getDesc());
            descToggle.setVisibility(View.VISIBLE);
        } else {
            descToggle.setVisibility(View.GONE);
        }

        String tempStr = "";
        String rdate = videoResp.getRdate();
        if (!TextUtils.isEmpty(rdate)) {
            tempStr = String.format(getResources().getString(R.string.date), rdate);
        } else {
            tempStr = String.format(getResources().getString(R.string.date), " ");
        }
        dateView.setText(tempStr);

        String duration = videoResp.getDuration();
        if (!TextUtils.isEmpty(duration)) {
            tempStr = String.format(getResources().getString(R.string.duration), duration);
        } else {
            tempStr = String.format(getResources().getString(R.string.duration), " ");
        }
        durationView.setText(tempStr);

        String director = videoResp.getDirector();
        if (!TextUtils.isEmpty(director)) {
            tempStr = String.format(getResources().getString(R.string.director), director);
        } else {
            tempStr = String.format(getResources().getString(R.string.director), " ");
        }
        directorView.setText(tempStr);

        String country = videoResp.getCountry();
        if (!TextUtils.isEmpty(country)) {
            tempStr = String.format(getResources().getString(R.string.country), country);
        } else {
            tempStr = String.format(getResources().getString(R.string.country), " ");
        }
        countryView.setText(tempStr);

        String catrgory = videoResp.getCatename();
        if (!TextUtils.isEmpty(catrgory)) {
            tempStr = String.format(getResources().getString(R.string.category), catrgory);
        } else {
            tempStr = String.format(getResources().getString(R.string.category), " ");
        }
        categoryView.setText(tempStr);

        String actors = videoResp.getActors();
        if (!TextUtils.isEmpty(actors)) {
            tempStr = String.format(getResources().getString(R.string.actor), actors);
        } else {
            tempStr = String.format(getResources().getString(R.string.actor), " ");
        }
        actorsView.setText(tempStr);
        // The rating comes from the same response, so the badge can show before any user rating.
        String score = videoResp.getRtval();
        showRating(score);
    }

    /**
     * Shows counts per star level. When at least one count is non-zero, each count also gets its
     * share of the total, rounded half up.
     */
    private void showStars(final Stars stars) {
        if (stars != null) {
            // Star counts are shown under the rating stars; without them the layout stays
            // INVISIBLE, which keeps its space in the layout.
            starsLayout.setVisibility(View.VISIBLE);
            double r1 = stars.getStars1();
            double r2 = stars.getStars2();
            double r3 = stars.getStars3();
            double r4 = stars.getStars4();
            // Example: counts 3, 1, 0, 0 give a total of 4 and shares of (int)(75 + 0.5) = 75%,
            // 25% and 0% for the last two.
            double total = r1 + r2 + r3 + r4;
            // With all counts zero, dividing would give NaN, so the counts are shown as whole
            // numbers with no percentage.
            if (total == 0) {
                star1Text.setText(String.valueOf((int) r1));
                star2Text.setText(String.valueOf((int) r2));
                star3Text.setText(String.valueOf((int) r3));
                star4Text.setText(String.valueOf((int) r4));
            } else {
                String value1 = ((int) ((r1 * 100) / total + 0.5)) + "%";
                String value2 = ((int) ((r2 * 100) / total + 0.5)) + "%";
                String value3 = ((int) ((r3 * 100) / total + 0.5)) + "%";
                String value4 = ((int) ((r4 * 100) / total + 0.5)) + "%";
                star1Text.setText(stars.getStars1() + "(" + value1 + ")");
                star2Text.setText(stars.getStars2() + "(" + value2 + ")");
                star3Text.setText(stars.getStars3() + "(" + value3 + ")");
                star4Text.setText(stars.getStars4() + "(" + value4 + ")");
            }
        } else {
            starsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the player for one episode and records it in history. Any exception during this is
     * logged and swallowed, so nothing more is saved for that attempt.
     */
    private void playEpisode(VideoInfo video) {
        System.out.println("详情" + new Gson().toJson(video));
        try {
            String url = video.getP2purl();
            int season = video.getSeason();
            int episode = video.getEpisode();
            // An episode without a playback URL gives a toast and returns before any activity
            // start or history write.
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(context, context.getResources().getString(R.string.unsupport_episode),
                        Toast.LENGTH_LONG).show();
                return;
            }
            Intent i = new Intent();

            // The player screen and its extras depend on the global player type: 17 sends whole
            // Parcelable objects, and 20 sends each field separately as an extra.
            if (DeviceUtils.playerType == 17) {
                i.setClass(MovieDetailsActivity.this, VodPlayerActivity.class);

                // A new DramaInfo is built for the player, keyed by the episode's video id, with
                // the page drama's name and mtype set to 1.
                DramaInfo dramaInfo = new DramaInfo();
                dramaInfo.setDid(video.getVideoid());
                dramaInfo.setDname(this.dramaInfo.getDname());
                dramaInfo.setMtype(1);
                i.putExtra("dramaInfo", dramaInfo);
                i.putExtra("videoInfo", video);
            } else if (DeviceUtils.playerType == 20) {
                i.setClass(MovieDetailsActivity.this, VodPlayerVideoActivity.class);
                i.putExtra("id", String.valueOf(video.getVideoid()));
                i.putExtra("type", String.valueOf(2));
                i.putExtra("num", String.valueOf(video.getEpisode()));
                i.putExtra("collect", 0);
                i.putExtra("movietype", movieType);
                i.putExtra("video_url", video.getP2purl());
                i.putExtra("name", dramaInfo.getDname());
                i.putExtra("sub", video.getSubtitle());

                // When TV-only playback is not forced and the file name contains .mkv, .mp4 or
                // .avi, a second URL is built from the configured org base, a fixed path and the
                // file name, and isXui is set to 1.
                if (!MyApplication.playOrgInfo.getIsForceTv() &&
                        (video.getVideoname().contains(".mkv") ||
                                video.getVideoname().contains(".mp4") ||
                                video.getVideoname().contains(".avi"))) {
                    i.putExtra("isXui", 1);
                    i.putExtra("xui_video_url", MyApplication.playOrgInfo.getOrg() + "/movie/test/test/" + video.getVideoname());
                } else {
                    i.putExtra("isXui", 0);
                }

                i.putExtra("season", season);
                i.putExtra("episode", episode);
                i.putExtra("adviceUrl", AppConfig.ApiUrls.feedbackUrl);
                i.putExtra("mac", macAddress);
                i.putExtra("appname", appName);
                i.putExtra("version", appVersion);
                i.putExtra("programId", dramaInfo.getDid());

                i.putExtra("boxModel",android.os.Build.MODEL);

                // The resume position is only sent when a history record exists, either found at
                // start or saved by an earlier play on this screen.
                if (history != null) {
                    i.putExtra("play_time", history.getSeek());
                }

                VODplayer.initVodListStatus(2, video.getVideoid()); //初始化当前播放视频
            }

            // Starts the player before history is written, so a failure after this call still
            // leaves the player open.
            startActivity(i);

            // The history record is rebuilt from the page drama and this episode, dated with the
            // shared formatter, and saved; the field then points to it for the next play.
            final String nowdate = DeviceUtils.dateFormatter.format(new Date(System.currentTimeMillis()));
            history = DramaConverter.dramaInfoToHistory(dramaInfo, video);
            history.setDate(nowdate);
            DramaHistoryManager.getInstance().save(history);

        } catch (Exception e) {
            logger.error(e.toString());
        }

    }

    /**
     * Shows the rating badge: empty or non-positive values hide it, values of 10 or more are
     * clamped to "10" in the badge, while the score label shows the raw value. A non-numeric
     * string is treated like an empty one.
     */
    private void showRating(String rtval) {
        // The badge starts INVISIBLE from initViews and is shown only on the positive branch. On a
        // non-positive score the text label keeps its earlier text.
        float score = DramaConverter.toScore(rtval);
        if (score <= 0) {
            scoreView.setVisibility(View.INVISIBLE);
        } else {
            // Example: "9.5" shows as "9.5" in the badge, while "12" shows "10" in the badge and
            // "12" in the label.
            if (score >= 10) {
                scoreView.setText("10");
            } else {
                scoreView.setText(rtval);
            }
            String tempStr = "";

            if (!TextUtils.isEmpty(rtval)) {
                tempStr = String.format(getResources().getString(R.string.score), rtval);
            } else {
                tempStr = String.format(getResources().getString(R.string.score), " ");
            }
            scoreTextView.setText(tempStr);
            scoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the launch extras and starts loading. It must run after initViews, since DetailTask's
     * results use the adapters and listeners set up there.
     */
    private void initData() {
        Intent intent = getIntent();

        dramaInfo = intent.getParcelableExtra("dramaInfo");
        String title = intent.getStringExtra("title");
        // Defaults to 1 when the caller sends no type.
        movieType = intent.getIntExtra("videoType", 1);
        // Without a drama nothing can be loaded, so the screen closes before any task is started.
        if (dramaInfo == null) {
            finish();
            return;
        }

        // Example: title "Recommended" and name "X" give "Recommended --> X"; with no title only
        // "X" is shown.
        this.title = TextUtils.isEmpty(title) ?
                dramaInfo.getDname() :
                title + " --> " + dramaInfo.getDname();

        titleBar.setTitle(this.title);

        // The load starts before the favorite, history and device fields are read. Those fields
        // are used only on later clicks, and the task only needs dramaInfo, which is already set.
        loadDetail();

        // The favorite icon reflects the stored state on open, and addFavorite toggles from here.
        favorite = DramaFavoriteManager.getInstance()
                .findByDramaId(dramaInfo.getDid());
        favButton.setImageResource(favorite == null ?
                R.drawable.vod_info_btn_favorites_bg :
                R.drawable.vod_info_btn_marked_favorites);

        history = DramaHistoryManager.getInstance().findByDramaId(dramaInfo.getDid());

        macAddress = DeviceInfo.getMac();
        appName = getResources().getString(R.string.app_name);
        appVersion = DeviceUtils.getVersionName();

        ImageLoaderHelper.getInstance().displayCover(
                posterView,
                dramaInfo.getImage(),
                0);
        dramaNameView.setText(dramaInfo.getDname());
    }

    /**
     * Takes the recommendations from the detail response, drops the current drama and shows the
     * strip; it does nothing when the list is missing or empty.
     */
    private void showRecommend(final DramaVideoResp dramaVideoResp) {
        VodDramaRecmdInfo recommend = dramaVideoResp.getDrama_recmd_info();
        if (recommend == null) {
            return;
        }
        List<DramaInfo> items = recommend.getDrama_list();
        if (items == null || items.size() == 0) {
            return;
        }
        // Only the first item whose did matches the current drama is removed. The list from the
        // response is changed in place.
        for (int i = 0; i < items.size(); i++) {
            if (dramaInfo.getDid() == items.get(i).getDid()) {
                items.remove(i);
                break;
            }
        }
        // If the only recommendation was the current drama, an empty list is still passed to
        // showDramaList, which shows the strip with zero columns.
        this.recommendList = items;
        showDramaList();
    }

    /**
     * Sets up adapters and focus and key handling, and hides the data-driven views until
     * DetailTask fills them.
     */
    private void initViews() {
        // The loading view's background must be an AnimationDrawable, or this cast fails and
        // onCreate throws.
        AnimationDrawable anim = (AnimationDrawable) loadingView.getBackground();
        anim.start();

        episodeGrid.setNumColumns(5);
        episodeAdapter = new VideoAdapter(this, episodes);
        episodeGrid.setAdapter(episodeAdapter);
        episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                logger.info("OnConcatGridItemClickListener");
                // The clicked option is played.
                VideoInfo video = episodes.get(arg2);
                logger.info("selectpos:" + episodeAdapter.getSelectedIndex());
                playEpisode(video);
            }
        });

        // Scrolling back to the very top makes the description toggle focusable again, undoing the
        // recommendation grid handlers that turn it off.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScrollYChanged(int y) {
                if (y == 0) {
                    descToggle.setFocusable(true);
                    descToggle.setFocusableInTouchMode(true);
                }
            }
        });

        // Opening a recommendation launches a new detail screen and closes this one, so repeated
        // browsing does not stack detail screens.
        dramaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                DramaInfo item = (DramaInfo) dramaAdapter.getItem(pos);
                String title = getResources().getString(R.string.recommend_list);
                DramaConverter.launchDetails(context, item, title, item.getMtype());
                finish();

            }
        });

        // From the fourth item on, the strip scrolls one cell per step. Example: itemWidth 310 and
        // pos 5 give scrollTo(620, 0); positions 0 to 2 do not scroll.
        dramaGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (pos >= 3) {
                    tagScrollView.scrollTo(itemWidth * (pos - 3), 0);
                }

                // While the recommendation grid has a selection, the toggle cannot take D-pad
                // focus, so moving up does not land on it.
                descToggle.setFocusable(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Runs for every key event on the grid. Returning false lets the grid still handle the key
        // itself.
        dramaGrid.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int position, KeyEvent event) {
                descToggle.setFocusable(false);

                int keycode = event.getKeyCode();
                // Up scrolls the page to the top, which fires the scroll listener at y == 0 and
                // lets the toggle take focus again.
                if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
                    scrollView.scrollTo(0, 0);
                }
                return false;
            }
        });

        // Focus alone opens the full description; click toggles it, and the back key in onKeyDown
        // closes it.
        descToggle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                descText.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

        descToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                descText.setVisibility(descText.getVisibility() == View.GONE ?
                        View.VISIBLE :
                        View.GONE);
            }
        });

        // Views that depend on loaded data start hidden; INVISIBLE keeps their space so the layout
        // does not jump when they appear.
        episodeGrid.setVisibility(View.GONE);
        starsLayout.setVisibility(View.INVISIBLE);
        descToggle.setVisibility(View.INVISIBLE);
        scoreView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sizes the recommendation grid as one row with a column for each item, wide enough for the
     * horizontal scroll view to scroll through it.
     */
    private void showDramaList() {
        recmdLayout.setVisibility(View.VISIBLE);
        //tag列表显示
        int count = recommendList.size();
        // Dimension values are converted with pxToDp and then scaled again by density below; both
        // scalings apply.
        int w = DeviceUtils.pxToDp(context, getResources().getDimension(R.dimen.recommend_list_item_width));
        int p = DeviceUtils.pxToDp(context, getResources().getDimension(R.dimen.tag_item_spacing));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // Example: w 150, density 2 and p 10 give a cell of 310 px, a grid 1860 px wide for six
        // items and columns 300 px wide.
        float right = w * density + p;
        itemWidth = (int) right;
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams((int) (right * count), ViewGroup.LayoutParams.FILL_PARENT);
        dramaGrid.setLayoutParams(lp);
        dramaGrid.setColumnWidth((int) (w * density));
        dramaGrid.setHorizontalSpacing(p);
        dramaGrid.setStretchMode(GridView.NO_STRETCH);

        // Column count equals the item count, so the items never wrap to a second row.
        dramaGrid.setNumColumns(count);
        dramaAdapter = new DramaAdapter(context, recommendList);
        dramaGrid.setAdapter(dramaAdapter);
        // The adapter already got the list in its constructor; this passes the same list again.
        dramaAdapter.setDramas(recommendList);

        // The toggle becomes focusable once the strip exists, matching its state when the page is
        // at the top.
        descToggle.setFocusable(true);
        descToggle.setFocusableInTouchMode(true);
    }

    /**
     * Sends a 1 to 4 star rating for the drama. The focusable check blocks further ratings after
     * the first RatingTask finishes, and ids other than the four stars are ignored.
     */
    public void AddReviews(View v) {
        if (!v.isFocusable()) {
            return;
        }
        int type = 0;
        switch (v.getId()) {
            case R.id.star1:
                type = 1;
                break;
            case R.id.star2:
                type = 2;
                break;
            case R.id.star3:
                type = 3;
                break;
            case R.id.star4:
                type = 4;
                break;
            default:
                return;
        }
        // The star value is the task's only parameter, read as params[0] in doInBackground.
        new RatingTask().executeOnExecutor(executor, type);
    }

    public void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles the favorite on the favorite field: no record creates and saves one, and an existing
     * record is deleted by drama id. The icon and toast show the new state.
     */
    public void addFavorite(View view) {
        if (dramaInfo == null) {
            return;
        }

        int msg;
        if (favorite == null) {

            // New favorites get category id 1, an empty category name and the current local time,
            // e.g. "2024-01-31 18:05:09" in this pattern.
            favorite = DramaConverter.dramaInfoToFavorite(dramaInfo);
            favorite.setCateid(1);
            favorite.setCate("");
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis()));
            favorite.setDate(date);
            DramaFavoriteManager.getInstance().save(favorite);
            favButton.setImageResource(R.drawable.vod_info_btn_marked_favorites);
            msg = R.string.toast_favoriate_added;
        } else {
            // The field is cleared before the delete, so the next click saves a new record.
            favorite = null;
            DramaFavoriteManager.getInstance().deleteByDramaId(dramaInfo.getDid());
            favButton.setImageResource(R.drawable.vod_info_btn_favorites_bg);
            msg = R.string.toast_favoriate_removed;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Views are set up before data is read, so initData can finish the screen or start loading
     * with everything ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kankan_movie_details_layout);

        initViews();
        initData();
    }

    /**
     * Loads the drama's full detail. The recommendDramas response carries the metadata, episodes,
     * star counts and recommendations used by onPostExecute.
     */
    class DetailTask extends AsyncTask<Void, Void, DramaVideoResp> {

        @Override
        protected void onPreExecute() {
            setViewVisible(loadingView, true);
            super.onPreExecute();
        }

        @Override
        protected DramaVideoResp doInBackground(Void... params) {
            VodDramaRecmdResp videoResp = MyApplication.getInstance().getVideoApi()
                    .recommendDramas(dramaInfo.getMtype(), dramaInfo.getDid());
            // A non-zero server code is posted as an Integer event for subscribers to handle, and
            // this screen only shows a toast.
            if (videoResp.getRet_code() != 0) {
                EventBus.getDefault().post(videoResp.getRet_code());
                return null;
            }
            DramaVideoResp data = videoResp.getData();
            // Code 303 is posted when the call succeeds but carries no data.
            if (data == null) {
                EventBus.getDefault().post(303);
                return null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(DramaVideoResp resp) {
            super.onPostExecute(resp);
            setViewVisible(loadingView, false);
            if (resp == null) {
                Toast.makeText(context, context.getResources().getString(R.string.unsupport_episode),
                        Toast.LENGTH_LONG).show();
            } else {
                bindDetail(resp);
                showRecommend(resp);
                showStars(resp.getStars());
            }
        }
    }

    /**
     * Sends one star rating, trying up to three times while the response is null or has a non-zero
     * code; only the last response is checked.
     */
    class RatingTask extends AsyncTask<Integer, Void, DramaRating> {

        @Override
        protected DramaRating doInBackground(Integer... params) {
            DramaRatingResp ratingResp = MyApplication.getInstance().getVideoApi()
                    .rateDrama(dramaInfo.getMtype(), dramaInfo.getDid(), params[0]);
            if (ratingResp == null || ratingResp.getRet_code() != 0) {
                ratingResp = MyApplication.getInstance().getVideoApi()
                        .rateDrama(dramaInfo.getMtype(), dramaInfo.getDid(), params[0]);
            }
            if (ratingResp == null || ratingResp.getRet_code() != 0) {
                ratingResp = MyApplication.getInstance().getVideoApi()
                        .rateDrama(dramaInfo.getMtype(), dramaInfo.getDid(), params[0]);
            }
            // If all three attempts return null, the rating is reported as failed.
            if (ratingResp == null) {
                return null;
            }
            // The code is posted only after all three attempts have failed.
            if (ratingResp.getRet_code() != 0) {
                EventBus.getDefault().post(ratingResp.getRet_code());
                return null;
            }
            DramaRating data = ratingResp.getData();
            if (data == null) {
                EventBus.getDefault().post(303);
                return null;
            }
            return data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setViewVisible(loadingView, true);
        }

        /**
         * Updates the badge and star counts from the new totals and posts the DramaRating so other
         * screens can refresh.
         */
        @Override
        protected void onPostExecute(DramaRating resp) {
            super.onPostExecute(resp);
            setViewVisible(loadingView, false);
            if (resp == null) {
                Toast.makeText(context, context.getResources().getString(R.string.tips),
                        Toast.LENGTH_LONG).show();
            } else {
                // The response is tagged with the drama id before it is posted, so subscribers can
                // tell which drama it belongs to.
                resp.setDramaid(dramaInfo.getDid());
                String rtval = resp.getRatingval();
                showRating(rtval);

                Stars stars = resp.getStars();
                showStars(stars);

                Toast.makeText(context, context.getResources().getString(R.string.tips2),
                        Toast.LENGTH_LONG).show();

                EventBus.getDefault().post(resp);
            }

            // Done after both success and failure, so each screen allows only one rating attempt;
            // AddReviews checks focusable.
            reviewBtn1.setFocusable(false);
            reviewBtn2.setFocusable(false);
            reviewBtn3.setFocusable(false);
            reviewBtn4.setFocusable(false);
        }

    }

    // 播放次数加1
    class ViewCountTask extends AsyncTask<Void, Void, Void> {

        /**
         * Reports one view of the drama, trying up to three times while the response is null or
         * has a non-zero code. Failures are dropped without any message.
         */
        @Override
        protected Void doInBackground(Void... params) {
            VodDramaViewResp ratingResp = MyApplication.getInstance().getVideoApi()
                    .markDramaViewed(dramaInfo.getMtype(), dramaInfo.getDid());
            if (ratingResp == null || ratingResp.getRet_code() != 0) {
                ratingResp = MyApplication.getInstance().getVideoApi()
                        .markDramaViewed(dramaInfo.getMtype(), dramaInfo.getDid());
            }
            if (ratingResp == null || ratingResp.getRet_code() != 0) {
                MyApplication.getInstance().getVideoApi()
                        .markDramaViewed(dramaInfo.getMtype(), dramaInfo.getDid());
            }
            return null;
        }
    }

    /**
     * Player events are only logged here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerEvent event) {
        logger.info("eventbus:" + event.getMessage());
    }

    /**
     * Each TimeReport received on the main thread reports one view. execute() uses AsyncTask's
     * default executor, not the executor field, so it does not wait behind detail or rating tasks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeReport timeReport) {
        new ViewCountTask().execute();
    }

    @Override
    protected void onDestroy() {
        // The title bar is released before the base class tears down the activity.
        if (titleBar != null) {
            titleBar.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Back first closes an open description and consumes the key; only a second back goes to
        // the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && descText.getVisibility() == View.VISIBLE) {
            descText.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * Plays the first episode. Before DetailTask has filled the list, or when the drama has no
     * episodes, the click does nothing.
     */
    public void playVideo(View view) {
        if (episodes != null && episodes.size() != 0) {
            playEpisode(episodes.get(0));
        }

    }

}
