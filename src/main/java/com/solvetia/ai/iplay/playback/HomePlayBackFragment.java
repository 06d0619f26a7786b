/*
 * Shows a catch-up TV screen made of a channel list, a grid of the past seven days and a programme
 * list for the chosen channel and day. When the view is created, the date items are built and the
 * live channel list is fetched with up to five attempts; once parsed, setupLists wires all three
 * lists. Every channel or date selection or click stores the choice in currentChannel and
 * currentDate and refetches that pair's guide with a half-hour cache, and FetchCallback swaps the
 * result into epgItems and the adapter. Clicking a programme turns its time range into a start
 * stamp and a duration in minutes and opens the playback player with a timeshift stream URL.
 */
package com.solvetia.ai.iplay.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import base.http.callback.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodFilterDataResp;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.activity.SearchActivity;
import com.solvetia.ai.iplay.fragment.BaseFragment;
import com.solvetia.ai.iplay.model.EpgItem;
import com.solvetia.ai.iplay.model.FilterEvent;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.view.popup.FilterPopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ev.player.model.ChannelEpg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

@SuppressLint({"NewApi"})
public class HomePlayBackFragment extends BaseFragment {
    // MSG_SELECT passes arg1 to onPageIndex; MSG_RESET_EPG returns the programme list to its top.
    private static final int MSG_SELECT = 1002;
    private static final int MSG_UNUSED = 1003;
    private static final int MSG_RESET_EPG = 1004;
    // Rows per page used by the down-key check on dramaList.
    private static final int PAGE_SIZE = 5;
    private List<WeekItem> dateItems;
    private WeekAdapter dateAdapter;
    private EpgAdapter epgAdapter;
    private ListView epgList;
    private List<EpgItem> epgItems;
    private GridView dateGrid;
    private ListView channelList;
    private ExecutorService executor;
    private VodFilterDataResp filterData;
    private FilterPopup filterPopup;
    private FilterEvent filterEvent;
    private int pageNo;
    private ImageView loadingImage;
    private ImageView arrowImage;
    private boolean initialized;
    private String channelPos;
    private String datePos;
    private boolean flag;
    private int videoType;
    private List<ChannelItem> channels;
    // Consecutive failed channel fetches; reset to zero on success and compared against five
    // before retrying.
    private int retryCount;
    private ChannelListAdapter channelAdapter;
    private ChannelEpg epgData;
    private Map<String, String> headers;
    // Selected day as "yyyy-MM-dd"; bindViews sets it to yesterday, and it feeds both the guide
    // path and the stream start.
    private String currentDate;
    private ChannelItem currentChannel;
    // Parses "date HH:mm:ss" strings built from programme times when a programme is clicked.
    private SimpleDateFormat sdf;
    private Context context;
    private Handler handler ;
    private List<ChannelItem> channelCache;
    private List<DramaInfo> dramaList;
    private VodCateInfo cateInfo;

    public HomePlayBackFragment() {
        super();
        dramaList = new ArrayList<>();
        channelCache = new ArrayList<>();
        executor = Executors.newSingleThreadExecutor();
        dateItems = new ArrayList<>();
        filterEvent = new FilterEvent();
        epgItems = new ArrayList<>();
        channelPos = "0";
        datePos = "0";
        videoType = 1;
        channels = new ArrayList<ChannelItem>();
        epgData = new ChannelEpg();
        headers = new HashMap<String, String>();
        currentDate = "";
        currentChannel = new ChannelItem();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                settings.log("handle msg:"+msg.what);
                switch (msg.what) {
                    case MSG_SELECT:
                        onPageIndex(msg.arg1);
                        break;
                    case MSG_RESET_EPG:
                        resetEpgScroll();
                        break;
                }
            }
        };

    }
    // Also sets the static keyLocked, so showing a view through this method makes KeyHandler
    // swallow every key until the view is hidden again.
    public void setViewVisible(View view, boolean isVisible) {
        if (isVisible) {
            keyLocked = true;
            view.setVisibility(View.VISIBLE);
        } else {
            keyLocked = false;
            view.setVisibility(View.GONE);
        }
    }

    // Static, so the lock is shared by every instance of this fragment.
    public static boolean keyLocked;
    private class KeyHandler implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // While locked, every key is consumed so focus cannot move.
            if (keyLocked)
                return true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Consumes DPAD_DOWN once the selected row is in the last page of
                        // dramaList. Example: with 12 items, 12 % 5 = 2, so the last page starts
                        // at 10 and rows 10 and 11 stop; with 10 items the remainder is 0, so the
                        // threshold is 10 - 5 = 5 and rows 5 to 9 stop.
                        if ((dramaList.size() % PAGE_SIZE == 0 && epgList.getSelectedItemPosition() >= (dramaList.size() - PAGE_SIZE))
                                || (dramaList.size() % PAGE_SIZE != 0 && epgList.getSelectedItemPosition() >= (dramaList.size() - (dramaList.size() % PAGE_SIZE)))) {
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_UP:
                        break;
                    // The zoom-out key opens search and is consumed, so it has no other effect.
                    case KeyEvent.KEYCODE_ZOOM_OUT:
                        openSearch();
                        return true;
                }
            }
            return false;
        }
    }
    // Passes the screen title and videoType, which is 1 unless changed, on to SearchActivity.
    private void openSearch() {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("videoType", videoType);
        context.startActivity(intent);
    }
    // cateInfo must be non-null here, because its category name is read to build the breadcrumb
    // label.
    private void playDrama(DramaInfo dramainfo) {
        String label = this.title + " --> " + this.cateInfo.getCatename();
        DramaConverter.launchDetails(context, dramainfo, label, dramainfo
                .getMtype());
    }
    /**
     * 重置EPG的滚动位置
     */
    private void resetEpgScroll() {
        // setSelection moves the selected row to the first item, and scrollTo clears any leftover
        // view scroll offset.
        epgList.setSelection(0);
        epgList.scrollTo(0, 0);
    }
    private void onPageIndex(int index) {
    }

    // Expects the two-digit month produced by an "MM" format, so "03" gives "Mar"; any other input
    // gives an empty string.
    private String toMonthAbbr(String month) {
        switch (month) {
            case "01":
                return "Jan";
            case "02":
                return "Feb";
            case "03":
                return "Mar";
            case "04":
                return "Apr";
            case "05":
                return "May";
            case "06":
                return "Jun";
            case "07":
                return "Jul";
            case "08":
                return "Aug";
            case "09":
                return "Sep";
            case "10":
                return "Oct";
            case "11":
                return "Nov";
            case "12":
                return "Dec";
            default:
                return "";
        }
    }
    // The date loses its dashes, so "yyyy-MM-dd" becomes "yyyyMMdd" in the file name, alongside
    // the channel's EPG id.
    private void loadEpg(ChannelItem ch, String date) {
        String day = date.replaceAll("-", "");
        // the relative path doubles as the cache key
        String url = "/epg0/america/playback/" + ch.getEpgChannelId() + "/" + day + ".json";
        // With IF_NONE_CACHE_REQUEST, a cached copy younger than 30 minutes goes to onCacheSuccess
        // with no network call; otherwise the request runs and its result goes to onSuccess or
        // onError.
        OkGo.<ChannelEpg>get("http://service.example" + url)//
                .tag(this)//
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)//
                .cacheKey(url)//
                .cacheTime(30 * 60 * 1000L)//
                .execute(new FetchCallback());
    }

    // Uses a 1.5 second timeout and no built-in retries, because onFailure handles retrying by
    // calling this method again.
    private void loadChannels() {
        FinalHttp http = new FinalHttp();
        http.configTimeout(1500);
        http.configRequestExecutionRetryCount(0);

        http.get("http://stream.service.example:25461/player_api.php?username=YOUR_USERNAME&password=YOUR_PASSWORD&action=get_live_streams", new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                retryCount = 0;
                super.onSuccess(result);
                try {
                    Gson gson = new Gson();
                    // Replaces the whole channel list; a null parse result skips setupLists.
                    channels = gson.fromJson(result, new TypeToken<List<ChannelItem>>() {
                    }.getType());
                    if (channels != null) {
                        setupLists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("获取失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                settings.log(" jdoe, strMsg="+strMsg);
                // At most five attempts: failures one to four each trigger another call, and the
                // fifth leaves retryCount at 5 with no retry.
                retryCount++;
                if (retryCount < 5) {
                    loadChannels();
                }
            }
        });
    }

    /**
     * 设置列表数据
     */
    private void setupLists() {
        // Needs a non-empty channels list, because the first entry is read directly further down.
        channelAdapter = new ChannelListAdapter(context, channels);
        channelList.setAdapter(channelAdapter);
        channelList.setSelection(0);

        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The arrow is hidden when the last channel is focused, since nothing lies below
                // it.
                if (position >= (channels.size() - 1)) {
                    setArrowVisible(false);
                } else {
                    setArrowVisible(true);
                }
                channelPos = position + "";
                channelAdapter.setHighlightState(true, position);
                currentChannel = channels.get(position);
                loadEpg(currentChannel, currentDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The first channel is highlighted and its guide loaded for currentDate, which is
        // yesterday at start-up.
        channelAdapter.setHighlightState(true, 0);
        currentChannel = channels.get(0);
        loadEpg(currentChannel, currentDate);
        // Repeats the selection logic so both touch and D-pad choices reload the guide.
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position >= (channels.size() - 1)) {
                    setArrowVisible(false);
                } else {
                    setArrowVisible(true);
                }
                channelPos = position + "";
                channelAdapter.setHighlightState(true, position);
                currentChannel = channels.get(position);
                loadEpg(currentChannel, currentDate);
            }
        });

        // Uses the seven items built in bindViews: position 0 is yesterday and position 6 is seven
        // days back.
        dateAdapter = new WeekAdapter(context, dateItems);
        dateGrid.setAdapter(dateAdapter);
        dateGrid.setSelection(0);
        dateGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                datePos = position + "";
                // The subtitle holds the "yyyy-MM-dd" string that becomes currentDate.
                currentDate = dateItems.get(position).getSubtitle();
                dateAdapter.updateHighlight(true, position);
                loadEpg(currentChannel, currentDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                datePos = position + "";
                currentDate = dateItems.get(position).getSubtitle();
                dateAdapter.updateHighlight(true, position);
                loadEpg(currentChannel, currentDate);
            }
        });

        epgAdapter = new EpgAdapter(context, epgItems);
        epgList.setAdapter(epgAdapter);
        // One Intent is reused for every click, and its extras are overwritten each time.
        final Intent intent = new Intent();
        epgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EpgItem epgItem = epgItems.get(position);
                // The time string holds the start time at characters 0 to 7 and the end time at 12
                // to 19. A start of "20:30:00" gives "20-30", so start becomes the date, a colon,
                // then "20-30".
                String start = currentDate + ":" + (epgItem.getTime().replaceAll(":", "-")).substring(0, 5);
                // Fallback of 120 minutes, kept when either time fails to parse.
                long duration = 120;
                try {
                    Date endTime = sdf.parse(currentDate + " " + epgItem.getTime().substring(12, 20));
                    Date startTime = sdf.parse(currentDate + " " + epgItem.getTime().substring(0, 8));
                    // Adding a day before the modulo keeps the gap positive across midnight:
                    // 23:30:00 to 00:30:00 is -23 hours, plus 24 hours gives 1 hour, and 60
                    // minutes results.
                    long diff = (endTime.getTime() - startTime.getTime() + 24 * 60 * 60 * 1000L) % (24 * 60 * 60 * 1000L);
                    long l = diff / 1000;           //计算差多少秒
                    duration = l / 60;     //计算差多少分钟
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Built from the current channel's stream id, the start stamp and the duration in
                // minutes.
                String url = "http://stream.service.example:25461/streaming/timeshift.php?username=YOUR_USERNAME&password=YOUR_PASSWORD&stream=" + currentChannel.getStreamId() + "&start=" + start + "&duration=" + duration;
                intent.setClass(context, IjkPlayBackPlayerActivity.class);
                DramaInfo dramaInfo = new DramaInfo();
                VideoInfo info = new VideoInfo();
                info.setP2purl(url);
                // The URL travels as the VideoInfo p2purl; the DramaInfo carries only mtype 1.
                dramaInfo.setMtype(1);
                intent.putExtra("dramaInfo", dramaInfo);//播放的数据
                intent.putExtra("videoInfo", info);//播放的数据

                startActivity(intent);
            }
        });
        channelList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The arrow shows while channels remain below the visible area.
                if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                    setArrowVisible(false);
                } else {
                    setArrowVisible(true);
                }
            }
        });
    }

    // Every callback writes into the shared epgItems; onError empties it so the guide from the
    // previous channel or date does not stay on screen.
    private class FetchCallback extends JsonCallback<ChannelEpg> {

        @Override
        public void onStart(Request<ChannelEpg, ? extends Request> ref) {
            System.out.println("数据");
            super.onStart(ref);
        }

        @Override
        public void onError(Response<ChannelEpg> response) {
            System.out.println("数据出错");
            epgItems.clear();
            epgAdapter.replaceItems(epgItems);
        }

        @Override
        public void onSuccess(Response<ChannelEpg> response) {
            System.out.println("数据打印");
            ChannelEpg ret = response.body();
            epgItems.clear();
            if (ret != null) {
                for (EpgItem item : ret.getEpgList()) {
                    epgItems.add(item);
                }
                epgAdapter.replaceItems(epgItems);
            }
        }

        @Override
        public void onCacheSuccess(Response<ChannelEpg> response) {
            System.out.println("数据缓存");
            ChannelEpg ret = response.body();
            epgItems.clear();
            if (ret != null) {
                for (EpgItem item : ret.getEpgList()) {
                    epgItems.add(item);
                }
                epgAdapter.replaceItems(epgItems);
            }
        }
    }

    // Moves back offset days through DAY_OF_YEAR; Calendar is lenient, so going below day 1 rolls
    // into the previous year. An offset of 1 gives yesterday.
    public static String formatDateOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - offset);
        Date today = calendar.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd"); //定义的日期格式.
        String todayStr = sdf1.format(today);
        return todayStr;
    }

    private void setArrowVisible(boolean isVisible) {
        // INVISIBLE keeps the arrow's layout space, so surrounding views do not shift.
        arrowImage.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    // Views are looked up before loadChannels runs, because its success path uses them in
    // setupLists.
    private void bindViews() {
        channelList = (ListView) rootView.findViewById(R.id.lstChannel);
        epgList = (ListView) rootView.findViewById(R.id.lstEpg);
        dateGrid = (GridView) rootView.findViewById(R.id.gridDate);
        loadingImage = (ImageView) rootView.findViewById(R.id.loadingImage);
        arrowImage = (ImageView) rootView.findViewById(R.id.pgIcon);
        arrowImage.setVisibility(View.INVISIBLE);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        animationDrawable.start();
        // Hides the loading image right away, which also clears keyLocked.
        setViewVisible(loadingImage, false);
        currentDate = formatDateOffset(1);
        // Offsets 1 to 7 cover yesterday back to seven days ago; today is not included.
        for (int i = 1; i < 8; i++) {
            WeekItem item = buildDateItem(i);
            dateItems.add(item);
        }
        loadChannels();
    }

    // Builds a grid item whose title is like "05 Mar", whose subtitle is "yyyy-MM-dd", and whose
    // weekday is the first three letters of the full day name in the default locale, so that name
    // must have at least three characters.
    public WeekItem buildDateItem(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - offset);
        Date today = calendar.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd"); //定义的日期格式.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd"); //定义的日期格式.
        SimpleDateFormat sdf3 = new SimpleDateFormat("MM"); //定义的日期格式.
        SimpleDateFormat sdf4 = new SimpleDateFormat("EEEE"); //定义的日期格式.
        String dd = sdf2.format(today);
        String mm = sdf3.format(today);
        String hh = sdf4.format(today);
        String title = dd + " " + toMonthAbbr(mm);
        WeekItem item = new WeekItem();
        item.setTitle(title);
        item.setSubtitle(sdf1.format(today));
        item.setWeekDay(hh.substring(0, 3));
        return item;
    }

    // Reads the hosting activity's "title" extra, which openSearch and playDrama use later.
    private void readTitleArg() {
        Intent intent = getActivity().getIntent();
        title = intent.getStringExtra("title");
    }

    @Override
    protected void loadData() {
        if (this.initialized && !this.visible) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context must be set before bindViews, because the network and list setup code uses
        // it.
        this.context = this.getActivity();
        // Inflated with no parent, so layout parameters from a container are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_home_playback, null);
        bindViews();
        readTitleArg();
        // Set only after the views are bound and the first fetch has started.
        this.initialized = true;
        loadData();
        return rootView;
    }

    // Zeroes the category, region, date and page fields of filterEvent.
    private void resetFilter() {
        this.filterEvent.cateid = 0;
        this.filterEvent.regionid = 0;
        this.filterEvent.rdateid = 0;
        this.filterEvent.pageNo = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
