/*
 * Fills eight cover slots on a horizontally scrolling page: four for the newest movies and four
 * for the newest series. The data source is chosen as in the movies page, but using the homepage
 * response's isOpenNewest flag. onCreateView registers with the default EventBus, finds and wires
 * the views, then calls loadData, which binds both sections once the view exists, the inherited
 * visible flag is set and recommendation data is present. A VodRecmdDataResp event rebinds both
 * sections on the main thread. Clicking a cover opens the details of the DramaInfo it holds.
 */
package com.solvetia.ai.iplay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VodHpRecmdResp;
import com.lanvelor.model.VodRecmdDataResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.view.BigMainFrameLayout;
import com.solvetia.ai.iplay.view.SmallMainFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewestFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The field names do not follow the layout ids. For example, movieBigSecond is the third_cover
     * view, and seriesBigFirst is the series four_cover view; findViews holds the mapping.
     */
    private BigMainFrameLayout movieBigFirst, movieBigSecond, seriesBigFirst, seriesBigSecond;
    private SmallMainFrameLayout movieSmallFirst, movieSmallSecond, seriesSmallFirst, seriesSmallSecond;
    private HorizontalScrollView scrollView;
    private Context context;
    /**
     * viewCreated is set once in onCreateView; dataLoaded is recomputed by each loadData call.
     */
    private boolean viewCreated, dataLoaded;

    private void bindAnimeNewest() {
        VodRecmdDataResp vodRecmdDataResp = MyApplication.getInstance().getRecmdData();
        List<DramaInfo> animesData = vodRecmdDataResp.getAnimes().getNewest();
        if (animesData == null) {
            return;
        }
        if (animesData.size() > 1) {
            seriesSmallSecond.setDramaInfo(animesData.get(0));
            seriesBigFirst.setDramaInfo(animesData.get(1));
        } else if (animesData.size() > 0) {
            seriesSmallSecond.setDramaInfo(animesData.get(0));
        }

    }

    private void bindClicks() {
        movieBigFirst.setOnClickListener(this);
        movieBigSecond.setOnClickListener(this);
        movieSmallFirst.setOnClickListener(this);
        movieSmallSecond.setOnClickListener(this);
        seriesSmallFirst.setOnClickListener(this);
        seriesSmallSecond.setOnClickListener(this);
        seriesBigFirst.setOnClickListener(this);
        seriesBigSecond.setOnClickListener(this);
    }

    /**
     * Binds list items in order to movieBigFirst, movieBigSecond, movieSmallFirst and
     * movieSmallSecond. With 3 items, the fourth slot keeps its earlier DramaInfo, and any items
     * past the fourth are ignored.
     */
    private void bindMovieNewest() {
        VodRecmdDataResp dataResp = MyApplication.getInstance().getRecmdData();
        VodHpRecmdResp vodHpRecmdResp = MyApplication.getInstance().getHpRecmdResp();
        // isOpenNewest 0 switches the source to the homepage response even when its data is null;
        // the method then returns without binding.
        if (vodHpRecmdResp != null && vodHpRecmdResp.getIsOpenNewest() == 0) {
            dataResp = vodHpRecmdResp.getData();
        }
        if (dataResp == null) {
            return;
        }
        List<DramaInfo> newest = dataResp.getMovies().getNewest();
        if (newest == null) {
            return;
        }
        System.out.println("数量"+newest.size());
        if (newest.size() > 3) {
            movieBigFirst.setDramaInfo(newest.get(0));
            movieBigSecond.setDramaInfo(newest.get(1));
            movieSmallFirst.setDramaInfo(newest.get(2));
            movieSmallSecond.setDramaInfo(newest.get(3));
        } else if (newest.size() > 2) {
            movieBigFirst.setDramaInfo(newest.get(0));
            movieBigSecond.setDramaInfo(newest.get(1));
            movieSmallFirst.setDramaInfo(newest.get(2));
        } else if (newest.size() > 1) {
            movieBigFirst.setDramaInfo(newest.get(0));
            movieBigSecond.setDramaInfo(newest.get(1));
        } else if (newest.size() > 0) {
            movieBigFirst.setDramaInfo(newest.get(0));
        }
    }

    /**
     * Binds list items in order to seriesBigFirst (four_cover id), seriesSmallFirst (second),
     * seriesSmallSecond (first) and seriesBigSecond (third). So the first series item appears in
     * the view whose id is four_cover.
     */
    private void bindSeriesNewest() {
        VodRecmdDataResp dataResp = MyApplication.getInstance().getRecmdData();
        VodHpRecmdResp vodHpRecmdResp = MyApplication.getInstance().getHpRecmdResp();
        if (vodHpRecmdResp != null && vodHpRecmdResp.getIsOpenNewest() == 0) {
            dataResp = vodHpRecmdResp.getData();
        }
        if (dataResp == null) {
            return;
        }
        List<DramaInfo> newest = dataResp.getSeries().getNewest();
        if (newest == null) {
            return;
        }
        System.out.println("数量"+newest.size());
        if (newest.size() > 3) {
            seriesBigFirst.setDramaInfo(newest.get(0));
            seriesSmallFirst.setDramaInfo(newest.get(1));
            seriesSmallSecond.setDramaInfo(newest.get(2));
            seriesBigSecond.setDramaInfo(newest.get(3));
        } else if (newest.size() > 2) {
            seriesBigFirst.setDramaInfo(newest.get(0));
            seriesSmallFirst.setDramaInfo(newest.get(1));
            seriesSmallSecond.setDramaInfo(newest.get(2));
        } else if (newest.size() > 1) {
            seriesBigFirst.setDramaInfo(newest.get(0));
            seriesSmallFirst.setDramaInfo(newest.get(1));
        } else if (newest.size() > 0) {
            seriesBigFirst.setDramaInfo(newest.get(0));
        }
    }

    private void findViews() {
        // Each cast requires the view with that id in fragment_newest to have the matching type,
        // or the cast throws.
        movieBigFirst = (BigMainFrameLayout) rootView.findViewById(R.id.iv_movies_newest_first_cover);
        movieBigSecond = (BigMainFrameLayout) rootView.findViewById(R.id.iv_movies_newest_third_cover);
        movieSmallFirst = (SmallMainFrameLayout) rootView.findViewById(R.id.iv_movies_newest_second_cover);
        movieSmallSecond = (SmallMainFrameLayout) rootView.findViewById(R.id.iv_movies_newest_four_cover);
        seriesSmallFirst = (SmallMainFrameLayout) rootView.findViewById(R.id.iv_series_newest_second_cover);
        seriesSmallSecond = (SmallMainFrameLayout) rootView.findViewById(R.id.iv_series_newest_first_cover);
        seriesBigFirst = (BigMainFrameLayout) rootView.findViewById(R.id.iv_series_newest_four_cover);
        seriesBigSecond = (BigMainFrameLayout) rootView.findViewById(R.id.iv_series_newest_third_cover);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.newest_scroll);
    }

    @Override
    protected void loadData() {
        // Only the general recommendation data is tested, even though the bind methods may read
        // the homepage response instead.
        dataLoaded = MyApplication.getInstance().getRecmdData() != null;
        if (viewCreated && visible && dataLoaded) {
            bindMovieNewest();
            bindSeriesNewest();
        }
    }

    @Override
    public void scrollToBottom() {
        super.scrollToBottom();
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Resets the horizontal scroll to its start.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Each id maps back to the field assigned to it in findViews, so a click opens the item
        // that view displays.
        switch (view.getId()) {
            case R.id.iv_movies_newest_first_cover:
                openDrama(movieBigFirst.getDramaInfo());
                break;
            case R.id.iv_movies_newest_second_cover:
                openDrama(movieSmallFirst.getDramaInfo());
                break;
            case R.id.iv_movies_newest_third_cover:
                openDrama(movieBigSecond.getDramaInfo());
                break;
            case R.id.iv_movies_newest_four_cover:
                openDrama(movieSmallSecond.getDramaInfo());
                break;
            case R.id.iv_series_newest_first_cover:
                openDrama(seriesSmallSecond.getDramaInfo());
                break;
            case R.id.iv_series_newest_second_cover:
                openDrama(seriesSmallFirst.getDramaInfo());
                break;
            case R.id.iv_series_newest_third_cover:
                openDrama(seriesBigSecond.getDramaInfo());
                break;
            case R.id.iv_series_newest_four_cover:
                openDrama(seriesBigFirst.getDramaInfo());
                break;
            default:
                break;
        }
    }

    private void openDrama(DramaInfo info) {
        // Only null is filtered here; a DramaInfo with any did value is passed on to the details
        // page.
        if (info == null) {
            return;
        }
        DramaConverter.launchDetails(context, info, title, info.getMtype());

    }

    @Override
    public View onCreateView(LayoutInflater inflaterParam,
                             @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Cached for openDrama, which runs from click handlers after onCreateView has returned.
        this.context = getActivity();
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.fragment_newest, null);
        this.title = this.getResources().getString(R.string.newest);
        // EventBus throws on a duplicate registration, so the check lets the view be recreated on
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViews();
        bindClicks();
        // Set before loadData so its guard can pass on the first bind.
        viewCreated = true;
        loadData();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The views are found before registration, so the fields are non-null here; visibility is not
     * checked before rebinding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodRecmdDataResp vodRecmdDataResp) {
        bindMovieNewest();
        bindSeriesNewest();
    }
}
