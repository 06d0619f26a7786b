/*
 * Fills the recommend tab's movie and series tiles from recommendation data held by MyApplication,
 * and opens details, search, favorites or history when a view is clicked. onCreateView inflates
 * the layout, registers with EventBus, looks up and wires the views, sets viewCreated, then calls
 * loadData, which binds only when the fragment is visible, its views exist and recommend data is
 * present. A VodRecmdDataResp posted on EventBus rebinds on the main thread. bindMovies and
 * bindSeries pick the home-page data when its isOpen is 0, then merge recommend, newest and
 * hottest lists until enough items exist for their tiles.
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
import com.lanvelor.model.VodRecmdTypeResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.activity.FavoriteActivity;
import com.solvetia.ai.iplay.activity.HistoryActivity;
import com.solvetia.ai.iplay.activity.SearchActivity;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.view.BigMainFrameLayout;
import com.solvetia.ai.iplay.view.SmallMainFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Targets for bindMovies: movieBigFirst takes item 0, movieSmallFirst 1, movieSmallSecond 2
     * and movieBigSecond 3 of the merged movie list.
     */
    private BigMainFrameLayout  movieBigFirst;
    private BigMainFrameLayout  movieBigSecond;
    /**
     * seriesBig and the two small series tiles take items 0, 1 and 2 of the merged series list;
     * seriesSmallSecond is also the tile loadAnimes writes.
     */
    private BigMainFrameLayout  seriesBig;
    private SmallMainFrameLayout movieSmallFirst;
    private SmallMainFrameLayout movieSmallSecond;
    private SmallMainFrameLayout seriesSmallFirst;
    private SmallMainFrameLayout seriesSmallSecond;
    private HorizontalScrollView scrollView;

    private FrameLayout         searchButton;
    private FrameLayout         favoriteButton;
    private FrameLayout         historyButton;


    /**
     * Set to the host activity in onCreateView and used to start every screen launched from this
     * tab.
     */
    private Context context;

    /**
     * dataLoaded is recomputed on each loadData call from whether MyApplication holds recommend
     * data; viewCreated turns true once onCreateView has looked up the views, so loadData does not
     * bind into unset fields.
     */
    private boolean dataLoaded;
    private boolean viewCreated;

    /**
     * Hands a tile's item to DramaConverter with this tab's title and the item's own mtype; a tile
     * that was never bound yields null and the click does nothing.
     */
    private void openDrama(DramaInfo dramaInfo){
        if(dramaInfo==null)return;
        DramaConverter.launchDetails(context, dramaInfo, title, dramaInfo.getMtype());

    }
    /**
     * Takes the first anime from recommend, else newest, else hottest: each later list is read
     * only while the merged list is still empty, so with recommend empty and newest holding 3
     * items, seriesSmallSecond gets newest item 0.
     */
    private void loadAnimes(){
        VodRecmdDataResp dataResp= MyApplication.getInstance().getRecmdData();
        VodRecmdTypeResp animes= dataResp.getAnimes();
        List<DramaInfo> dramas=new ArrayList<>();
        if(animes.getRecommend()!=null){
            dramas.addAll(animes.getRecommend());
        }
        if(dramas.size()<1){
            if(animes.getNewest()!=null){
                dramas.addAll(animes.getNewest());
            }
        }

        if(dramas.size()<1){
            if(animes.getHottest()!=null){
                dramas.addAll(animes.getHottest());
            }
        }
        if(dramas.size()>0){
            seriesSmallSecond.setDramaInfo(dramas.get(0));
        }

    }

    /**
     * Every clickable view routes to onClick, which tells them apart by view id; findViews must
     * run first or these calls hit null fields.
     */
    private void bindClickListeners(){
        searchButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        movieBigFirst.setOnClickListener(this);
        movieBigSecond.setOnClickListener(this);
        movieSmallFirst.setOnClickListener(this);
        movieSmallSecond.setOnClickListener(this);
        seriesSmallFirst.setOnClickListener(this);
        seriesSmallSecond.setOnClickListener(this);
        seriesBig.setOnClickListener(this);
    }
    /**
     * Uses the home-page response's data instead of the general recommend data when its isOpen is
     * 0; if the chosen source is null nothing is bound, so with isOpen 0 and a null getData the
     * tiles keep their earlier items even when recommend data exists.
     */
    private void bindMovies(){
        VodRecmdDataResp dataResp= MyApplication.getInstance().getRecmdData();
        VodHpRecmdResp  hpRecmdResp = MyApplication.getInstance().getHpRecmdResp();
        if(hpRecmdResp!=null){
            if(hpRecmdResp.getIsOpen()==0){
                dataResp = hpRecmdResp.getData();
            }
        }
        if(dataResp==null){
            return;
        }
        VodRecmdTypeResp movies= dataResp.getMovies();
        List<DramaInfo> dramas=new ArrayList<>();
        if(movies.getRecommend()!=null){
            dramas.addAll(movies.getRecommend());
        }
        // Whole lists are appended while fewer than 3 items are collected, so the list can exceed
        // four: recommend 2 plus newest 5 gives 7, hottest is skipped, and only the first four are
        // used.
        if(dramas.size()<3){
            if(movies.getNewest()!=null){
                dramas.addAll(movies.getNewest());
            }
        }

        if(dramas.size()<3){
            if(movies.getHottest()!=null){
                dramas.addAll(movies.getHottest());
            }
        }
        // Fills tiles in the order big first, small first, small second, big second; with 2 items
        // only the first two tiles are set and the other two keep whatever they held before.
        if(dramas.size()>3){
            movieBigFirst.setDramaInfo(dramas.get(0));
            movieSmallFirst.setDramaInfo(dramas.get(1));
            movieSmallSecond.setDramaInfo(dramas.get(2));
            movieBigSecond.setDramaInfo(dramas.get(3));
        }else {
            if(dramas.size()>2){
                movieBigFirst.setDramaInfo(dramas.get(0));
                movieSmallFirst.setDramaInfo(dramas.get(1));
                movieSmallSecond.setDramaInfo(dramas.get(2));
            }else if(dramas.size()>1){
                movieBigFirst.setDramaInfo(dramas.get(0));
                movieSmallFirst.setDramaInfo(dramas.get(1));
            }else {
                if(dramas.size()>0){
                    movieBigFirst.setDramaInfo(dramas.get(0));
                }
            }
        }
    }
    /**
     * Same source choice as bindMovies, but the series list is topped up only while it has fewer
     * than 2 items, and at most three items are placed.
     */
    private void bindSeries(){
        VodRecmdDataResp dataResp= MyApplication.getInstance().getRecmdData();
        VodHpRecmdResp  hpRecmdResp = MyApplication.getInstance().getHpRecmdResp();
        if(hpRecmdResp!=null){
            if(hpRecmdResp.getIsOpen()==0){
                dataResp = hpRecmdResp.getData();
            }
        }
        if(dataResp==null){
            return;
        }
        VodRecmdTypeResp series= dataResp.getSeries();
        List<DramaInfo> dramas=new ArrayList<>();
        if(series.getRecommend()!=null){
            dramas.addAll(series.getRecommend());
        }
        if(dramas.size()<2){
            if(series.getNewest()!=null){
                dramas.addAll(series.getNewest());
            }
        }

        if(dramas.size()<2){
            if(series.getHottest()!=null){
                dramas.addAll(series.getHottest());
            }
        }
        // With recommend 1, newest 0 and hottest 4 the list holds 5 items, so seriesBig gets
        // recommend item 0 and the two small tiles get hottest items 0 and 1.
        if(dramas.size()>2){
            seriesBig.setDramaInfo(dramas.get(0));
            seriesSmallFirst.setDramaInfo(dramas.get(1));
            seriesSmallSecond.setDramaInfo(dramas.get(2));
        }else {
            if(dramas.size()>1){
                seriesBig.setDramaInfo(dramas.get(0));
                seriesSmallFirst.setDramaInfo(dramas.get(1));
            }else {
                if(dramas.size()>0){
                    seriesBig.setDramaInfo(dramas.get(0));
                }
            }
        }
    }
    /**
     * Each view is cast to the type the binders and onClick expect; a layout id holding another
     * view class would make the cast throw.
     */
    private void findViews(){

        searchButton = (FrameLayout) rootView.findViewById(R.id.recommend_search);
        favoriteButton = (FrameLayout) rootView.findViewById(R.id.recommend_favorite);
        historyButton = (FrameLayout) rootView.findViewById(R.id.recommend_history);

        movieBigFirst= (BigMainFrameLayout) rootView.findViewById(R.id.recommend_movie_big_one);
        movieSmallFirst= (SmallMainFrameLayout) rootView.findViewById(R.id.recommend_movie_small_one);
        movieSmallSecond= (SmallMainFrameLayout) rootView.findViewById(R.id.recommend_movie_small_two);

        seriesBig= (BigMainFrameLayout) rootView.findViewById(R.id.recommend_series_big_one);
        seriesSmallFirst= (SmallMainFrameLayout) rootView.findViewById(R.id.recommend_series_small_one);
        seriesSmallSecond= (SmallMainFrameLayout) rootView.findViewById(R.id.recommend_series_small_two);

        scrollView= (HorizontalScrollView) rootView.findViewById(R.id.recommend_scrollview);
        movieBigSecond=(BigMainFrameLayout) rootView.findViewById(R.id.recommend_movie_big_two);
    }

    /**
     * The presence test looks only at getRecmdData, even though bindMovies and bindSeries may then
     * read the home-page data instead.
     */
    @Override
    protected void loadData(){

        dataLoaded = MyApplication.getInstance().getRecmdData() != null;
        if(visible&&viewCreated&&dataLoaded){
            bindMovies();
            bindSeries();
        }
    }
    /**
     * scrollView stays null until findViews runs, hence the check before scrolling.
     */
    @Override
    public void scrollToBottom(){
        super.scrollToBottom();
        if(scrollView!=null){
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    public void scrollToTop(){
        super.scrollToTop();
        if(scrollView!=null){
            scrollView.scrollTo(0,0);
        }
    }
    /**
     * One intent carries the NEW_TASK flag and this tab's title for every target; search, favorite
     * and history start their activities and return, tile ids break out to openDrama with that
     * tile's item, and any other id returns without action.
     */
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title",title);
        DramaInfo dramaInfo;
        switch (v.getId()){
            case R.id.recommend_search: {
                intent.putExtra("videoType",0);
                intent.setClass(context, SearchActivity.class);
                context.startActivity(intent);
                return;
            }
            case R.id.recommend_favorite:{
                intent.setClass(context, FavoriteActivity.class);
                context.startActivity(intent);
                return;
            }
            case R.id.recommend_history:{
                intent.setClass(context, HistoryActivity.class);
                context.startActivity(intent);
                return;
            }
            case R.id.recommend_movie_big_one:{
                dramaInfo=movieBigFirst.getDramaInfo();
                break;
            }
            case R.id.recommend_movie_big_two:{
                dramaInfo=movieBigSecond.getDramaInfo();
                break;
            }
            case R.id.recommend_movie_small_one:{
                dramaInfo=movieSmallFirst.getDramaInfo();
                break;
            }
            case R.id.recommend_movie_small_two:{
                dramaInfo=movieSmallSecond.getDramaInfo();
                break;
            }
            case R.id.recommend_series_big_one:{
                dramaInfo= seriesBig.getDramaInfo();
                break;
            }
            case R.id.recommend_series_small_one:{
                dramaInfo=seriesSmallFirst.getDramaInfo();
                break;
            }
            case R.id.recommend_series_small_two:{
                dramaInfo=seriesSmallSecond.getDramaInfo();
                break;
            }
            default:
                return;
        }
        openDrama(dramaInfo);
    }

    /**
     * Order matters: views are found and wired before viewCreated is set, and loadData runs last
     * so a first bind sees both the views and the flag.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context=getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.frag_rec_recommend,null);
        title=getResources().getString(R.string.tab_recommend);
        // The guard avoids a second registration of the same subscriber, which EventBus rejects;
        // onCreateView can run again on one fragment instance while onDestroy runs only at its
        // end.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        findViews();
        bindClickListeners();
        viewCreated=true;
        loadData();
        return rootView;
    }
    /**
     * The payload is not used, since both binders reread MyApplication; unlike loadData, this path
     * does not check visible or viewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodRecmdDataResp dataResp){
        bindMovies();
        bindSeries();
    }
    /**
     * Unregisters here to pair with the registration made in onCreateView.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
