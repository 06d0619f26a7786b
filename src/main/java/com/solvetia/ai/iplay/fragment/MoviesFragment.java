/*
 * Shows up to five "hottest" movie covers on a horizontally scrolling page, plus a "more" button.
 * The movie list comes from the application-wide recommendation data, or from the homepage
 * recommendation response when that response's isOpen flag is 0. onCreateView inflates the layout,
 * registers with the default EventBus, finds and wires the views, sets viewCreated and calls
 * loadData. loadData binds only when the view exists, the inherited visible flag is set and
 * recommendation data is present. A VodRecmdDataResp posted on the bus rebinds the covers on the
 * main thread, and clicks open a cover's details or the category page.
 */
package com.solvetia.ai.iplay.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VodHpRecmdResp;
import com.lanvelor.model.VodRecmdDataResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.activity.CategoryActivity;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.view.BigMainFrameLayout;
import com.solvetia.ai.iplay.view.SmallMainFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoviesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null-checked in the scroll methods because they can be called before onCreateView has looked
     * it up.
     */
    private HorizontalScrollView scrollView;
    private BigMainFrameLayout hottestFirst, hottestThird, hottestFourth, hottestFifth;
    private SmallMainFrameLayout hottestSecond;
    private FrameLayout moreButton;
    private Context context;
    /**
     * viewCreated is set once in onCreateView and never cleared; dataLoaded is recomputed on every
     * loadData call.
     */
    private boolean viewCreated, dataLoaded;

    private void bindClicks() {
        moreButton.setOnClickListener(this);
        hottestFifth.setOnClickListener(this);
        hottestFirst.setOnClickListener(this);
        hottestSecond.setOnClickListener(this);
        hottestThird.setOnClickListener(this);
        hottestFourth.setOnClickListener(this);
    }

    /**
     * Picks the data source, then fills the cover slots in list order. Slots beyond the list's
     * length are left untouched, so they keep whatever DramaInfo an earlier bind gave them.
     */
    private void bindHottest() {
        VodRecmdDataResp dataResp = MyApplication.getInstance().getRecmdData();
        VodHpRecmdResp vodHpRecmdResp = MyApplication.getInstance().getHpRecmdResp();
        // A homepage response with isOpen 0 replaces the general data, even when its getData() is
        // null; in that case the method returns without binding.
        if (vodHpRecmdResp != null && vodHpRecmdResp.getIsOpen() == 0) {
            dataResp = vodHpRecmdResp.getData();
        }
        if (dataResp == null) {
            return;
        }
        List<DramaInfo> hotest = dataResp.getMovies().getHottest();
        if (hotest == null) {
            return;
        }
        // The cascade fills exactly min(size, 5) slots, from first to fifth. For example, 7 items
        // fill all five slots and ignore items 6 and 7, while 2 items fill only the first and
        // second slots.
        if (hotest.size() > 4) {
            hottestFirst.setDramaInfo(hotest.get(0));
            hottestSecond.setDramaInfo(hotest.get(1));
            hottestThird.setDramaInfo(hotest.get(2));
            hottestFourth.setDramaInfo(hotest.get(3));
            hottestFifth.setDramaInfo(hotest.get(4));
        } else if (hotest.size() > 3) {
            hottestFirst.setDramaInfo(hotest.get(0));
            hottestSecond.setDramaInfo(hotest.get(1));
            hottestThird.setDramaInfo(hotest.get(2));
            hottestFourth.setDramaInfo(hotest.get(3));
        } else if (hotest.size() > 2) {
            hottestFirst.setDramaInfo(hotest.get(0));
            hottestSecond.setDramaInfo(hotest.get(1));
            hottestThird.setDramaInfo(hotest.get(2));
        } else if (hotest.size() > 1) {
            hottestFirst.setDramaInfo(hotest.get(0));
            hottestSecond.setDramaInfo(hotest.get(1));
        } else if (hotest.size() > 0) {
            hottestFirst.setDramaInfo(hotest.get(0));
        }
    }

    private void findViews() {
        // Each cast requires the view with that id in fragment_movies to be of the matching type,
        // or the cast throws.
        moreButton = (FrameLayout) rootView.findViewById(R.id.fl_more);
        hottestFirst = (BigMainFrameLayout) rootView.findViewById(R.id.iv_movies_hottest_first_cover);
        hottestSecond = (SmallMainFrameLayout) rootView.findViewById(R.id.iv_movies_hottest_second_cover);
        hottestThird = (BigMainFrameLayout) rootView.findViewById(R.id.iv_movies_hottest_third_cover);
        hottestFourth = (BigMainFrameLayout) rootView.findViewById(R.id.iv_movies_hottest_fourth_cover);
        hottestFifth = (BigMainFrameLayout) rootView.findViewById(R.id.iv_movies_hottest_fifth_cover);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll);
    }

    @Override
    protected void loadData() {
        // Only the general recommendation data is tested here, even though bindHottest may read
        // the homepage response instead.
        dataLoaded = MyApplication.getInstance().getRecmdData() != null;
        if (viewCreated && visible && dataLoaded) {
            bindHottest();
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
        if (scrollView != null) {
            // Returns the scroll view to its start position (0, 0).
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_more:
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The only extras are the inherited title and videoType 1; the live TV player in
                // this package is started with videoType 0.
                intent.putExtra("title", title);
                intent.putExtra("videoType", 1);
                intent.setClass(context, CategoryActivity.class);
                context.startActivity(intent);
                break;
            case R.id.iv_movies_hottest_first_cover:
                // getDramaInfo can be null for a slot that was never bound; openDrama ignores it.
                openDrama(hottestFirst.getDramaInfo());
                break;
            case R.id.iv_movies_hottest_second_cover:
                openDrama(hottestSecond.getDramaInfo());
                break;
            case R.id.iv_movies_hottest_third_cover:
                openDrama(hottestThird.getDramaInfo());
                break;
            case R.id.iv_movies_hottest_fourth_cover:
                openDrama(hottestFourth.getDramaInfo());
                break;
            case R.id.iv_movies_hottest_fifth_cover:
                openDrama(hottestFifth.getDramaInfo());
                break;
            default:
                break;
        }
    }

    private void openDrama(DramaInfo info) {
        if (info == null) {
            return;
        }
        // Items with a did of 0 or less are also ignored, so only a positive id opens the details
        // page.
        if (info.getDid() <= 0) {
            return;
        }
        DramaConverter.launchDetails(context, info, title, info.getMtype());

    }

    @Override
    public View onCreateView(LayoutInflater inflaterParam,
                             @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Kept for the click handlers, which use it to start activities after onCreateView has
        // returned.
        this.context = getActivity();
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.fragment_movies, null);
        this.title = this.getResources().getString(R.string.movies);
        // EventBus throws if an already registered subscriber registers again, so the check lets
        // onCreateView run more than once on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViews();
        bindClicks();
        // Must be set before loadData, or its guard would skip the first bind.
        viewCreated = true;
        loadData();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView, so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registration happens only after the views are found, so the cover fields are set whenever
     * this runs. Binding here does not check visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodRecmdDataResp vodRecmdDataResp) {
        bindHottest();
    }
}
