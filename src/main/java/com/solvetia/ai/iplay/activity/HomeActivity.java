/*
 * Runs the home screen: a ViewPager of content fragments switched by focusable tab views, plus
 * background loads that fill shared data on MyApplication (PPV schedule, VOD totals) or drive the
 * status bar notice. onCreate builds views, then fragments, then registers the home-key receiver,
 * and onStart decides between opening MainActivity and loading recommendations. Tab focus and tab
 * clicks both go through handleNavigation, which maps a view id to a page index; the page listener
 * maps the index back to one selected tab. EventBus events drive download progress, APK install,
 * re-login and fatal-state dialogs, and onDestroy ends the whole process unless a re-login asked
 * for MainActivity to take over.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.jni.ErrorMessages;
import com.lanvelor.model.VodHpRecmdResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.adapter.MainFragmentAdapter;
import com.solvetia.ai.iplay.dialog.DownloadDialog;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.dialog.StateDialog;
import com.solvetia.ai.iplay.util.ApkManager;
import com.solvetia.ai.iplay.util.FileUtils;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.fragment.AboutFragment;
import com.solvetia.ai.iplay.fragment.AnimeFragment;
import com.solvetia.ai.iplay.fragment.BaseFragment;
import com.solvetia.ai.iplay.fragment.MoviesFragment;
import com.solvetia.ai.iplay.fragment.NewLiveTVFragment;
import com.solvetia.ai.iplay.fragment.NewestFragment;
import com.solvetia.ai.iplay.fragment.RecommendFragment;
import com.solvetia.ai.iplay.fragment.SeriesFragment;
import com.solvetia.ai.iplay.model.AdInfo;
import com.solvetia.ai.iplay.model.AppInfo;
import com.solvetia.ai.iplay.model.DownloadInfo;
import com.solvetia.ai.iplay.model.FinishEvent;
import com.solvetia.ai.iplay.model.FirstPageAdInfo;
import com.solvetia.ai.iplay.model.PPVEpgInfo;
import com.solvetia.ai.iplay.model.ReLoginEvent;
import com.solvetia.ai.iplay.model.StateEvent;
import com.solvetia.ai.iplay.model.VodTotalBean;
import com.solvetia.ai.iplay.playback.HomePlayBackFragment;
import com.solvetia.ai.iplay.service.HomeWatcherReceiver;
import com.solvetia.ai.iplay.view.FocusLayout;
import com.solvetia.ai.iplay.view.StatusBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ev.player.model.EmptyModel;
import ev.player.model.StringHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

@SuppressLint("NewApi")
public class HomeActivity extends FragmentActivity implements View.OnFocusChangeListener, View.OnClickListener {
    private Logger log = Logger.getInstance();

    /**
     * Set to this in onCreate before anything else runs; intents, toasts and the inner tasks and
     * handlers all use it, so it must be assigned before initViews.
     */
    private Context context;
    /**
     * Full-screen overlay added on top of the layout and registered as a global focus listener, so
     * it follows whichever view has focus; the page listener hides it while the pager is moving.
     */
    private FocusLayout focusLayout;
    private ViewPager pager;

    /**
     * The seven tab views map to pager indices 0 to 6 in the same order in handleNavigation and
     * setTabSelected; search, history and favorite launch other activities instead of switching
     * pages.
     */
    private TextView tabLiveTv, tabRecommend, tabNewest, tabMovies,
            tabSeries, tabAnime, buttonSearch, buttonHistory, tabPlayback, buttonFavorite;
    private StatusBar statusBar;

    /**
     * List order defines the pager page index; onClick and onFocusChange index it with
     * pager.getCurrentItem() to call scrollToTop, so it must hold an entry for every reachable
     * page.
     */
    private List<BaseFragment> fragments;
    private MainFragmentAdapter pagerAdapter;
    private NewLiveTVFragment liveTvFragment;
    private HomePlayBackFragment playbackFragment;
    private RecommendFragment recommendFragment;
    private NewestFragment newestFragment;
    private MoviesFragment moviesFragment;
    private SeriesFragment seriesFragment;
    private AnimeFragment animeFragment;
    private AboutFragment aboutFragment;

    /**
     * Local name of the XML element most recently opened during EpgLoadTask parsing; every end tag
     * resets it to null.
     */
    private String currentTag;
    private ImageView stvLogo;
    /**
     * Replaced wholesale by the list from the parsed ad JSON in loadHomeAds.
     */
    private List<AdInfo> firstPageAds = new ArrayList<>();
    /**
     * Single thread, so RecommendLoadTask runs started through refreshOnStart execute one after
     * another rather than in parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Position in scrollAds of the next ad to show; showNextAd wraps it to 0 once it passes the
     * end and increments it after every attempt.
     */
    private int adIndex = 0;
    /**
     * showNextAd refills this from adsByType under key 1 whenever it is empty.
     */
    private List<AdInfo> scrollAds = new ArrayList<>();
    private Map<Integer, List<AdInfo>> adsByType = new HashMap<>();
    /**
     * True only during the three seconds after a first back press; a second press inside that
     * window exits.
     */
    private boolean backPressedOnce = false;
    /**
     * Set in onDestroy so late focus or click callbacks in handleNavigation and onFocusChange do
     * nothing after teardown.
     */
    private boolean destroyed = false;
    /**
     * Set by a ReLoginEvent; when true, onDestroy skips posting FinishEvent and killing the
     * process so the newly started MainActivity survives.
     */
    private boolean reLoginRequired = false;

    /**
     * Message codes for adHandler: scroll-ad rotation and the double-back timeout.
     */
    private final int adScrollMessage = 1004;
    private final int backTimeoutMessage = 1005;
    /**
     * Codes handed to the dialogs and read back through BaseDialog.getCode in DismissListener to
     * tell which kind of dialog was closed.
     */
    private final int downloadDialogType = 101;
    private final int stateDialogType = 102;
    private Set<String> channelNames = new HashSet<>();
    private boolean firstRun = true;
    /**
     * First attribute of the most recent channel element seen by the EPG parser.
     */
    private String currentChannel = "";


    /*******************************************************************************
     * Internal methods
     ******************************************************************************/


    private void fetchUserInfo() {
        // Chooses the host by the isCatv flag; both requests send the username and password as
        // query parameters, each passed through Uri.encode so reserved characters cannot break the
        // query string.
        String url;
        if (MyApplication.getInstance().isCatv) {
            url = "http://cacms.portal.example/bosscms/deviceapi/userinfo?name=" + Uri.encode(MyApplication.getInstance().getUserInfo().getUsername()) + "&passward=" + Uri.encode(MyApplication.getInstance().getUserInfo().getPwd()) + "";

        } else {
            url = "http://cms.portal.example/bosscms/deviceapi/userinfo?name=" + Uri.encode(MyApplication.getInstance().getUserInfo().getUsername()) + "&passward=" + Uri.encode(MyApplication.getInstance().getUserInfo().getPwd()) + "";

        }
        // A new client per call, with 10 s connect and write timeouts, a 20 s read timeout, and
        // Proxy.NO_PROXY so any system proxy is bypassed.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread; the response
        // is only printed, nothing is stored.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can be read this one
                // time only.
                System.out.println("账号" + response.body().string());
            }
        });


    }

    /**
     * Maps a pager position to its tab and marks it selected; positions outside 0 to 6 select
     * nothing. onPageSelected calls clearTabSelection first so exactly one tab stays highlighted.
     */
    private void setTabSelected(int position) {
        TextView view = null;
        switch (position) {
            case 0:
                view = tabLiveTv;
                break;
            case 1:
                view = tabPlayback;
                break;
            case 2:
                view = tabRecommend;
                break;
            case 3:
                view = tabNewest;
                break;
            case 4:
                view = tabMovies;
                break;
            case 5:
                view = tabSeries;
                break;
            case 6:
                view = tabAnime;
                break;
            default:
                break;
        }
        if (null != view) {
            view.setSelected(true);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired or
     * unregisterReceiver throws.
     */
    private HomeWatcherReceiver homeWatcher = null;

    private void registerHomeWatcher(Context context) {
        homeWatcher = new HomeWatcherReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is the system broadcast sent when the Home key or
        // recent-apps key is pressed.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //注册监听home键的广播
        context.registerReceiver(homeWatcher, homeFilter);
    }

    /**
     * Shared by focus and click handling, so merely moving focus onto a tab switches the page. Tab
     * ids only change the pager page; search, favorite and history start activities with a title
     * extra, and search also passes videoType 0.
     */
    private void handleNavigation(View view) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is set because the launch goes through the stored context field
        // rather than this activity method.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (destroyed) {
            return;
        }
        switch (view.getId()) {
            case R.id.video_item_tab_live_tv:
                pager.setCurrentItem(0);
                break;
            case R.id.video_item_tab_playback:
                pager.setCurrentItem(1);
                break;
            case R.id.video_item_tab_recommend:
                pager.setCurrentItem(2);
                break;
            case R.id.video_item_tab_newest:
                pager.setCurrentItem(3);
                break;
            case R.id.video_item_tab_movies:
                pager.setCurrentItem(4);
                break;
            case R.id.video_item_tab_series:
                pager.setCurrentItem(5);
                break;
            case R.id.video_item_tab_anime:
                pager.setCurrentItem(6);
                break;
            case R.id.video_item_search:
                System.out.println("search");
                intent.putExtra("title", getResources().getString(R.string.title_search));
                intent.putExtra("videoType", 0);
                intent.setClass(context, SearchActivity.class);
                context.startActivity(intent);
                break;
            case R.id.video_item_favorite:
                System.out.println("favorite");
                intent.putExtra("title", getResources().getString(R.string.title_favorite));
                intent.setClass(context, FavoriteActivity.class);
                context.startActivity(intent);
                break;
            case R.id.video_item_history:
                System.out.println("history");
                intent.putExtra("title", getResources().getString(R.string.title_history));
                intent.setClass(context, HistoryActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Listening on the decor view's tree lets focusLayout see focus moves inside any fragment, not
     * only among the tabs.
     */
    private void registerFocusListener() {
        ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
        vto.addOnGlobalFocusChangeListener(focusLayout);
    }

    /**
     * POST with no body through FinalHttp, 30 s timeout and no retries. It is called on every
     * onStart, so the status bar notice is refreshed each time the screen returns.
     */
    private void loadHomeAds() {
        String adUrl = "http://media.example/apk/home_ad_customs.json";
        log.debug("adUrl =" + adUrl);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(30000);
        fh.configRequestExecutionRetryCount(0);

        fh.post(adUrl, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                log.debug("get ad onSuccess =" + str);
                FirstPageAdInfo firstPageAdInfo = null;
                try {
                    // firstPageAds is cleared and then replaced by the parsed list reference, so
                    // the old entries never mix with new ones.
                    firstPageAds.clear();
                    Gson gson = new Gson();
                    firstPageAdInfo = gson.fromJson(str, FirstPageAdInfo.class);
                    firstPageAds = firstPageAdInfo.getList();
                    if (firstPageAdInfo == null) {
                        return;
                    }
                    // An accountId of 0 in the response stops here, so no notice is shown for that
                    // response.
                    if (firstPageAdInfo.getAccountId() == 0) {
                        return;
                    }
                    // The first ad whose name contains the fixed package string has its text shown
                    // as the status bar notice; later matches are ignored because of the break.
                    for (int i = 0; i < firstPageAds.size(); i++) {
                        if (firstPageAds.get(i).getName().contains("com.catv.livetv")) {
                            statusBar.showNotice(firstPageAds.get(i).getText());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                log.debug("get ad errorNo =" + errorNo + ",strMsg =" + strMsg);
            }

        });

    }

    /**
     * POST with an empty form body and the same timeouts and proxy bypass as fetchUserInfo.
     */
    private void loadPpvSchedule() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
        FormBody formBody = new FormBody.Builder().build();
        Request request = new Request.Builder()
                .url("http://mapi.schedule.example:8080/api/schedules/ppv_today.php")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread, so ppvList on MyApplication is
                // updated off the main thread.
                String resultStr = response.body().string();
                Gson gson = new Gson();
                try {
                    PPVEpgInfo result = gson.fromJson(resultStr, new TypeToken<PPVEpgInfo>() {
                    }.getType());
                    // The shared ppvList is replaced only when the response has at least one
                    // entry; an empty list, a failed parse or a network failure keeps the previous
                    // schedule.
                    if (result != null && result.getPpv().size() > 0) {
                        MyApplication.getInstance().ppvList.clear();
                        MyApplication.getInstance().ppvList.addAll(result.getPpv());
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * GET through FinalHttp with a 30 s timeout and no retries; the result goes to the static
     * MyApplication.vodTotalBean.
     */
    private void loadVodTotal() {

        String adUrl = "http://media.example/apk/vod_type_total.json";
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(30000);
        fh.configRequestExecutionRetryCount(0);

        fh.get(adUrl, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);

                try {
                    Gson gson = new Gson();
                    // A parse failure is swallowed, so vodTotalBean keeps its previous value.
                    MyApplication.vodTotalBean = gson.fromJson(str, new TypeToken<VodTotalBean>() {
                    }.getType());
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                log.debug(" vod_total, strMsg=" + strMsg);
            }

        });

    }

    /**
     * Runs on every onStart. An empty ErrorMessages.message sends the user to MainActivity;
     * otherwise recommendations are loaded only when none are cached yet, so returning to this
     * screen does not refetch them.
     */
    private void refreshOnStart() {
        // Clears any pending double-back state from before the activity was stopped.
        backPressedOnce = false;

        if (TextUtils.isEmpty(ErrorMessages.message)) {
            openMainActivity();
        } else if (MyApplication.getInstance().getRecmdData() == null) {
            new RecommendLoadTask().executeOnExecutor(executor);
        }


        loadHomeAds();
    }


    /**
     * Requires initViews to have run, since it uses pager and tabLiveTv. The list is built in page
     * order and handed to the adapter after it is attached to the pager.
     */
    private void initFragments() {
        liveTvFragment = new NewLiveTVFragment();
        playbackFragment = new HomePlayBackFragment();
        recommendFragment = new RecommendFragment();
        newestFragment = new NewestFragment();
        moviesFragment = new MoviesFragment();
        seriesFragment = new SeriesFragment();
        aboutFragment = new AboutFragment();

        fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(liveTvFragment);
        fragments.add(playbackFragment);
        fragments.add(recommendFragment);
        fragments.add(newestFragment);
        fragments.add(moviesFragment);
        fragments.add(seriesFragment);
        fragments.add(aboutFragment);

        pagerAdapter = new MainFragmentAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);

        // A limit of 6 with seven pages keeps every page's fragment alive, so switching tabs never
        // recreates a fragment.
        pager.setOffscreenPageLimit(6);
        pager.addOnPageChangeListener(pageChangeListener);
        // Page 0 is selected and the live TV tab is focused; that focus also runs handleNavigation
        // with the same index.
        pager.setCurrentItem(0);
        tabLiveTv.requestFocus();
    }

    /**
     * Must run after setContentView, because it looks up views from that layout. Search, favorite
     * and history get click listeners only, so focusing them does not open anything.
     */
    private void initViews() {
        /****pager****/
        pager = (ViewPager) findViewById(R.id.video_viewer);

        tabLiveTv = (TextView) findViewById(R.id.video_item_tab_live_tv);
        tabRecommend = (TextView) findViewById(R.id.video_item_tab_recommend);
        tabNewest = (TextView) findViewById(R.id.video_item_tab_newest);
        tabMovies = (TextView) findViewById(R.id.video_item_tab_movies);
        tabSeries = (TextView) findViewById(R.id.video_item_tab_series);
        tabAnime = (TextView) findViewById(R.id.video_item_tab_anime);
        buttonSearch = (TextView) findViewById(R.id.video_item_search);
        buttonFavorite = (TextView) findViewById(R.id.video_item_favorite);
        buttonHistory = (TextView) findViewById(R.id.video_item_history);
        tabPlayback = (TextView) findViewById(R.id.video_item_tab_playback);
        stvLogo = (ImageView) findViewById(R.id.stv_flag);
        // The logo view is shown only when appName equals the fixed name; otherwise it keeps its
        // layout visibility.
        if (MyApplication.getInstance().appName.equals("STV")) {
            stvLogo.setVisibility(View.VISIBLE);
        }

        tabLiveTv.setOnFocusChangeListener(this);
        tabRecommend.setOnFocusChangeListener(this);
        tabNewest.setOnFocusChangeListener(this);
        tabMovies.setOnFocusChangeListener(this);
        tabSeries.setOnFocusChangeListener(this);
        tabAnime.setOnFocusChangeListener(this);
        tabPlayback.setOnFocusChangeListener(this);

        tabLiveTv.setOnClickListener(this);
        tabRecommend.setOnClickListener(this);
        tabNewest.setOnClickListener(this);
        tabMovies.setOnClickListener(this);
        tabSeries.setOnClickListener(this);
        tabAnime.setOnClickListener(this);
        buttonSearch.setOnClickListener(this);
        buttonFavorite.setOnClickListener(this);
        buttonHistory.setOnClickListener(this);
        tabPlayback.setOnClickListener(this);


        // Animation is turned off, and the overlay is added through addContentView so it sits
        // above the whole layout at full size.
        focusLayout = new FocusLayout(this);
        focusLayout.setUseAnime(false);
        registerFocusListener();
        addContentView(focusLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        statusBar = (StatusBar) findViewById(R.id.status_bar);
        statusBar.setFocusable(false);
        statusBar.setLogo(null);
        // The version check and the three data loads start once per activity instance, unlike the
        // ad load, which repeats on every start.
        MyApplication.getInstance().checkAppVersion(0);
        fetchUserInfo();
        loadPpvSchedule();
        loadVodTotal();
    }


    /**
     * Hides the focus overlay while a page is moving so it does not frame a stale position, and
     * re-measures it once the pager is idle.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only SCROLL_STATE_IDLE shows the overlay; dragging and settling both hide it.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                focusLayout.refreshFocus();
                focusLayout.setVisibility(View.VISIBLE);
            } else {
                focusLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Clearing first and then selecting keeps exactly one tab selected per page.
            HomeActivity.this.clearTabSelection();
            HomeActivity.this.setTabSelected(arg0);
        }

    };

    /*******************************************************************************
     * Util methods
     ******************************************************************************/

    private void openMainActivity() {
        // FLAG_ACTIVITY_NEW_TASK is set and this activity is not finished here; callers such as
        // the ReLoginEvent handler call finish themselves.
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Unselects all seven page tabs; search, favorite and history are not touched.
     */
    private void clearTabSelection() {
        tabLiveTv.setSelected(false);
        tabPlayback.setSelected(false);
        tabRecommend.setSelected(false);
        tabNewest.setSelected(false);
        tabMovies.setSelected(false);
        tabSeries.setSelected(false);
        tabAnime.setSelected(false);
    }

    /**
     * Loads home recommendations on the executor thread and caches them on MyApplication for the
     * fragments.
     */
    class RecommendLoadTask extends AsyncTask<Void, Void, VodHpRecmdResp> {
        @Override
        protected VodHpRecmdResp doInBackground(Void... params) {
            VodHpRecmdResp recmdResp = MyApplication.getInstance().getVideoApi().loadHomeRecommend();
            if (null == recmdResp) {
                // A null response sends code 302 to toastHandler, which shows the ErrorMessages
                // text for that code on the main thread.
                toastHandler.sendEmptyMessage(302);
                return null;
            }
            // A non-zero ret_code is forwarded as the toast code. For example, ret_code 5 shows
            // the message for 5, and onPostExecute then also shows the connect-failure toast
            // because null was returned.
            if (recmdResp.getRet_code() != 0) {
                toastHandler.sendEmptyMessage(recmdResp.getRet_code());
                return null;
            }
            return recmdResp;
        }

        @Override
        protected void onPostExecute(VodHpRecmdResp recmdResp) {
            if (null == recmdResp) {
                Toast.makeText(context, context.getResources().getString(R.string.fail_connect_server), Toast.LENGTH_LONG).show();
                return;
            }
            // Caching the data and posting it on EventBus lets already-created fragments receive
            // it, while new ones can read it from MyApplication.
            MyApplication.getInstance().setRecmdData(recmdResp.getData());
            EventBus.getDefault().post(recmdResp.getData());
            // Returns to page 0 with focus on the live TV tab once data arrives.
            pager.setCurrentItem(0);
            tabLiveTv.requestFocus();
            super.onPostExecute(recmdResp);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Downloads an EPG XML file and collects display names containing any of the listed tags into
     * MyApplication.tagList.
     */
    class EpgLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                HttpURLConnection httpURLConnection;
                httpURLConnection = (HttpURLConnection) new URL("http://media.example/epg0/down.xml").openConnection();
                httpURLConnection.setRequestMethod("GET");
                // Only the connect timeout is set; the read uses the default timeout.
                httpURLConnection.setConnectTimeout(5000);
                // The stream is parsed only on HTTP 200; any other status returns null without
                // parsing.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();

                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser saxParser = factory.newSAXParser();
                    saxParser.parse(inputStream, new DefaultHandler() {
                        @Override
                        public void characters(char[] ch, int start, int length) throws SAXException {
                            super.characters(ch, start, length);

                            // Text is matched only while currentTag is display-name, so text that
                            // follows a closing tag is skipped because endElement has reset
                            // currentTag to null.
                            if ("display-name".equals(currentTag)) {
                                String tempStr = new String(ch, start, length);
                                // Names are kept only when they contain one of the listed
                                // substrings; duplicates are added again each time they appear.
                                if (tempStr.contains("NBA") || tempStr.contains("PPV") || tempStr.contains("NFL")
                                        || tempStr.contains("MLB") || tempStr.contains("NHL") || tempStr.contains("NCAA")) {
                                    MyApplication.getInstance().tagList.add(tempStr);
                                    Log.i("display-name", "     " + tempStr);
                                }
                            }

                        }

                        @Override
                        public void endDocument() throws SAXException {
                            super.endDocument();


                        }

                        @Override
                        public void endElement(String uri, String localName, String qName) throws SAXException {
                            super.endElement(uri, localName, qName);


                            currentTag = null;
                        }

                        @Override
                        public void startDocument() throws SAXException {
                            super.startDocument();


                        }

                        @Override
                        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                            super.startElement(uri, localName, qName, attributes);

                            // currentTag comes from localName, not qName, so element matching
                            // depends on the parser filling localName.
                            currentTag = localName;

                            if ("channel".equals(currentTag)) {
                                // getValue(0) takes the first attribute by position rather than by
                                // name, so attribute order in the file decides what is stored.
                                currentChannel = attributes.getValue(0);

                                Log.i("channel", currentChannel);

                            }

                        }
                    });

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            super.onPostExecute(o);
        }
    }


    /*******************************************************************************
     * handler and handler related methods
     ******************************************************************************/

    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Created on the main thread, so both the back timeout and ad rotation run on the UI
            // looper and may touch views directly.
            switch (msg.what) {
                case backTimeoutMessage:
                    backPressedOnce = false;
                    break;
                case adScrollMessage:
                    showNextAd();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removing pending rotation messages first ensures only one rotation is ever scheduled, even
     * when this is called again early.
     */
    private void showNextAd() {
        adHandler.removeMessages(adScrollMessage);
        if (scrollAds.size() == 0) {
            // When the list is empty it is refilled from the type-1 entry of adsByType. If that
            // also gives nothing, the notice is cleared and a retry is scheduled 10 s later.
            if (adsByType != null && adsByType.get(1) != null) {
                scrollAds.clear();
                scrollAds.addAll(adsByType.get(1));
            }
            if (scrollAds.size() == 0) {
                if (statusBar != null) {
                    statusBar.showNotice("");
                }
                adHandler.sendEmptyMessageDelayed(adScrollMessage, 1000 * 10);
                return;
            }
        }

        // Wraps adIndex back to the start so rotation cycles through the list.
        if (adIndex >= scrollAds.size()) {
            adIndex = 0;
        }
        try {
            AdInfo adInfo = scrollAds.get(adIndex);
            String content = adInfo.getText();
            if (!TextUtils.isEmpty(content) && statusBar != null) {
                statusBar.showScrollText(content, adInfo.getDuration());
            }
            // The next ad waits at least 12 s. A duration under 10 s becomes 12 s, and longer ones
            // get 2 s added. For example, 8000 gives 12000, and 15000 gives 17000.
            int delayTime = adInfo.getDuration();
            if (delayTime < 1000 * 10) {
                delayTime = 1000 * 12;
            } else {
                delayTime += 1000 * 2;
            }
            adHandler.sendEmptyMessageDelayed(adScrollMessage, delayTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // adIndex advances even if the try block threw, so a bad entry is skipped next time.
        adIndex++;
    }

    /**
     * Turns result codes into toasts on the main thread; RecommendLoadTask sends codes here from
     * its worker thread. Code 107 is silent, and every other code shows its ErrorMessages text.
     */
    private Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            log.debug("videoResultHandler what=" + msg.what);
            if (toastHandler == null) {
                return;
            }

            Toast ToastMsg = null;
            switch (msg.what) {
                case 107:
                    break;
                case 101:
                    ToastMsg = Toast.makeText(context, ErrorMessages.getErrorMessage(context, 101), Toast.LENGTH_LONG);
                    ToastMsg.show();
                    break;
                default:
                    ToastMsg = Toast.makeText(context, ErrorMessages.getErrorMessage(context, msg.what), Toast.LENGTH_LONG);
                    ToastMsg.show();
                    break;
            }
        }
    };

    /**
     * Opens the system installer for the APK at path. Exceptions are caught and printed, so a bad
     * path or provider error gives no feedback.
     */
    public void installApk(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        try {
            Uri uri;
            // From API 24, file URIs cannot be shared with other apps, so a FileProvider content
            // URI with a read grant is used; older versions pass the file URI directly.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(HomeActivity.this, "com.catv.livetv.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************
     * Override methods
     ******************************************************************************/

    @Override
    public void onBackPressed() {
        // The first press sets backPressedOnce, shows a toast and schedules a reset after 3 s;
        // only a second press within that time exits.
        if (backPressedOnce) {
            // quit is called first, then the main thread sleeps 500 ms before finish, which leads
            // to onDestroy and the process kill.
            MyApplication.getInstance().getVideoApi().quit();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
        } else {
            backPressedOnce = true;
            adHandler.sendEmptyMessageDelayed(backTimeoutMessage, 1000 * 3);
            Toast.makeText(this, getResources().getString(R.string.toast_press_back),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * After navigating, the current page's fragment scrolls to top. For search, favorite or
     * history the page does not change, but its fragment still scrolls.
     */
    @Override
    public void onClick(View view) {
        handleNavigation(view);
        fragments.get(pager.getCurrentItem()).scrollToTop();
    }

    /**
     * Order matters: the context must be set before initViews, EventBus registration precedes the
     * network loads started in initViews, and initFragments needs the views that initViews found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        reLoginRequired = false;
        setContentView(R.layout.video_main);

        EventBus.getDefault().register(this);
        initViews();
        initFragments();
        registerHomeWatcher(this);
    }

    /**
     * Unregisters the receiver and EventBus and releases the status bar. Unless a re-login is in
     * progress, it then posts FinishEvent and kills this app's own process, so super.onDestroy may
     * not run.
     */
    @Override
    protected void onDestroy() {
        log.debug("onDestroy.....");
        destroyed = true;
        unregisterReceiver(homeWatcher);
        EventBus.getDefault().unregister(this);
        if (statusBar != null) {
            statusBar.release();
        }
        if (!reLoginRequired) {
            EventBus.getDefault().post(new FinishEvent());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onDestroy();
    }

    /**
     * Status 0 hides progress. Status 2 shows the integer percent; for example, progress 42.7 is
     * shown as 42%. Status 1 finishes the download: it checks that the file exists and is
     * non-empty, then compares the MD5 taken from the file name with the file's real MD5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfo downloadInfo) {
        log.debug("onEvent...downloadInfo DownloadStatus=" + downloadInfo.getDownloadStatus() + ", progress=" + downloadInfo.getProgress());
        log.debug("onEvent...downloadInfo pkgname=" + downloadInfo.getPkgName());
        if (downloadInfo.getDownloadStatus() == 0) {
            MyApplication.getInstance().dismissProgress();
        } else if (downloadInfo.getDownloadStatus() == 1) {
            MyApplication.getInstance().showProgress(HomeActivity.this, "100%");
            MyApplication.getInstance().dismissProgress();
            if (TextUtils.isEmpty(downloadInfo.getFilePath())) {
                log.debug("onEvent...downloadInfo downloadInfo.getFilePath() isEmpty!");
                return;
            }
            File file = new File(downloadInfo.getFilePath());
            if (file.exists() && file.length() != 0) {
                String md5 = FileUtils.extractMd5FromName(downloadInfo.getFilePath());
                if (!TextUtils.isEmpty(md5)) {
                    String newMd5 = FileUtils.md5Of(file);
                    log.debug("md5=" + md5 + ", newMd5=" + newMd5);
                    // On an MD5 mismatch the package's whole download directory is deleted and an
                    // AppInfo event is posted instead of offering the install.
                    if (!newMd5.equals(md5)) {
                        ApkManager apkManager = ApkManager.getInstance();
                        String filePath = apkManager.getDownloadDir(downloadInfo.getPkgName());
                        FileUtils.deletePath(filePath);
                        EventBus.getDefault().post(new AppInfo());
                        return;
                    }
                }
                MyApplication.getInstance().showProgress(HomeActivity.this, "");
                // The dialog carries downloadDialogType, so DismissListener installs the file if
                // the user confirmed.
                DownloadDialog downloadDialog = new DownloadDialog(HomeActivity.this, downloadDialogType);
                downloadDialog.setOnDismissListener(new DismissListener());
                downloadDialog.showInfo(downloadInfo);
            } else {
                log.debug("onEvent...downloadInfo file.length() == 0!");
            }
        } else if (downloadInfo.getDownloadStatus() == 2) {
            MyApplication.getInstance().showProgress(HomeActivity.this, (int) downloadInfo.getProgress() + "%");
        }
    }

    /**
     * Setting reLoginRequired before finish stops onDestroy from killing the process while
     * MainActivity starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReLoginEvent event) {
        reLoginRequired = true;
        MyApplication.getInstance().reset();
        openMainActivity();
        finish();
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside, and DismissListener finishes
     * this activity when it is dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent event) {
        StateDialog stateDialog = new StateDialog(HomeActivity.this, stateDialogType, event);
        stateDialog.setOnDismissListener(new DismissListener());
        stateDialog.setCancelable(false);
        stateDialog.setCanceledOnTouchOutside(false);
        stateDialog.showError();
    }

    /**
     * Any StringHolder event shows the same fixed toast; its content is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder stringHolder) {
        Toast.makeText(context, "Already the latest App", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModel emptyModel) {
        finish();
    }

    /**
     * Any String posted on the default EventBus is treated as an APK path and passed to
     * installApk.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String filePath) {
        installApk(filePath);
    }

    /**
     * A tab gaining focus switches to its page, drops the old highlight and scrolls that page to
     * top. A tab losing focus, for example when focus moves from Movies into the page content, is
     * marked selected so it stays highlighted.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (destroyed) {
            return;
        }
        if (hasFocus) {
            handleNavigation(view);
            clearTabSelection();
            fragments.get(pager.getCurrentItem()).scrollToTop();
        } else {
            ((TextView) view).setSelected(true);
        }
    }

    /**
     * refreshOnStart runs on every start, including returns from the search, favorite and history
     * screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshOnStart();
    }

    /**
     * Reads the dialog's code to decide the action. A confirmed download dialog installs its file,
     * and a state dialog closes this activity. Other codes are ignored.
     */
    class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (dialogInterface == null) {
                return;
            }
            // The cast assumes only BaseDialog subclasses use this listener, which holds for the
            // two dialogs created in this activity.
            BaseDialog baseDialog = (BaseDialog) dialogInterface;
            if (baseDialog.getCode() == downloadDialogType) {
                DownloadDialog downloadDialog = (DownloadDialog) dialogInterface;
                if (downloadDialog.isConfirmed()) {
                    String filePath = downloadDialog.getInfo().getFilePath();
                    installApk(filePath);
                }
            } else if (baseDialog.getCode() == stateDialogType) {
                finish();
            }
        }
    }

}
