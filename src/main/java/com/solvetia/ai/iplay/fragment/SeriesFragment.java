/*
 * Fills the series tab's five tiles from the hottest series list and opens a detail screen or the
 * category screen on click. onCreateView inflates the layout, registers with EventBus, looks up
 * and wires the views, sets viewCreated and calls loadData, which binds only when views exist, the
 * fragment is visible and recommend data is present. A posted VodRecmdDataResp rebinds on the main
 * thread through loadHottest, and onDestroy unregisters.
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
import com.solvetia.ai.iplay.activity.CategoryActivity;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.view.BigMainFrameLayout;
import com.solvetia.ai.iplay.view.SmallMainFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeriesFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Targets for loadHottest: the four big tiles take hottest items 0 to 3 and seriesSmall takes
     * item 4.
     */
    private BigMainFrameLayout  seriesBigFirst;
    private BigMainFrameLayout  seriesBigSecond;
    private BigMainFrameLayout  seriesBigThird;
    private BigMainFrameLayout  seriesBigFourth;
    private SmallMainFrameLayout  seriesSmall;

    private HorizontalScrollView scrollView;

    private FrameLayout categoryButton;

    private Context     context;
    /**
     * dataLoaded is recomputed on each loadData call; viewCreated turns true in onCreateView after
     * the views are looked up.
     */
    private boolean dataLoaded;
    private boolean viewCreated;
    /**
     * A tile that was never bound returns null, so its click does nothing; otherwise the item goes
     * to DramaConverter with this tab's title and its own mtype.
     */
    private void openDrama(DramaInfo dramaInfo){
        if(dramaInfo==null)return;
        DramaConverter.launchDetails(context, dramaInfo, title, dramaInfo.getMtype());

    }

    /**
     * All five tiles and the category button share onClick, which tells them apart by id;
     * findViews must run first.
     */
    private void bindClickListeners(){
        categoryButton.setOnClickListener(this);
        seriesBigFirst.setOnClickListener(this);
        seriesBigSecond.setOnClickListener(this);
        seriesBigThird.setOnClickListener(this);
        seriesBigFourth.setOnClickListener(this);
        seriesSmall.setOnClickListener(this);
    }
    /**
     * Picks the home-page data when its isOpen is 0, otherwise the general recommend data, and
     * returns if that choice is null. Only the hottest series list is used, with no fallback to
     * recommend or newest.
     */
    private void loadHottest(){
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
        List<DramaInfo> dramas=series.getHottest();
        // Tiles are filled in order up to five items: 3 hottest items set the first three big
        // tiles and leave seriesBigFourth and seriesSmall as they were, items past the fifth are
        // ignored, and a null or empty list binds nothing.
        if(dramas!=null){
            if(dramas.size()>4){
                seriesBigFirst.setDramaInfo(dramas.get(0));
                seriesBigSecond.setDramaInfo(dramas.get(1));
                seriesBigThird.setDramaInfo(dramas.get(2));
                seriesBigFourth.setDramaInfo(dramas.get(3));
                seriesSmall.setDramaInfo(dramas.get(4));
            }else if(dramas.size()>3){
                seriesBigFirst.setDramaInfo(dramas.get(0));
                seriesBigSecond.setDramaInfo(dramas.get(1));
                seriesBigThird.setDramaInfo(dramas.get(2));
                seriesBigFourth.setDramaInfo(dramas.get(3));
            }else {
                if(dramas.size()>2){
                    seriesBigFirst.setDramaInfo(dramas.get(0));
                    seriesBigSecond.setDramaInfo(dramas.get(1));
                    seriesBigThird.setDramaInfo(dramas.get(2));
                }else if(dramas.size()>1){
                    seriesBigFirst.setDramaInfo(dramas.get(0));
                    seriesBigSecond.setDramaInfo(dramas.get(1));
                }else {
                    if(dramas.size()>0){
                        seriesBigFirst.setDramaInfo(dramas.get(0));
                    }
                }
            }
        }

    }
    /**
     * scrollView is looked up here too, so the scroll methods act only after this has run.
     */
    private void findViews(){

        categoryButton = (FrameLayout) rootView.findViewById(R.id.seriesCategory);

        seriesBigFirst= (BigMainFrameLayout) rootView.findViewById(R.id.seriesBigOne);
        seriesBigSecond= (BigMainFrameLayout) rootView.findViewById(R.id.seriesBigTwo);
        seriesBigThird= (BigMainFrameLayout) rootView.findViewById(R.id.seriesBigThree);
        seriesBigFourth= (BigMainFrameLayout) rootView.findViewById(R.id.seriesBigFour);
        seriesSmall= (SmallMainFrameLayout) rootView.findViewById(R.id.seriesSmallOne);

        scrollView= (HorizontalScrollView) rootView.findViewById(R.id.series_scrollview);
    }

    /**
     * The presence test reads getRecmdData even though loadHottest may then bind the home-page
     * data instead.
     */
    @Override
    protected void loadData(){
        dataLoaded = MyApplication.getInstance().getRecmdData() != null;
        if(viewCreated&&visible&&dataLoaded){
            loadHottest();
        }
    }

    /**
     * scrollView is null until findViews runs, hence the check.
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
     * Only the category button builds an intent, passing videoType 2 and the title to
     * CategoryActivity in a new task; tile ids break out to openDrama, and any other id returns.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        DramaInfo dramaInfo;
        switch (v.getId()){
            case R.id.seriesCategory:{
                intent=new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title",title);
                intent.putExtra("videoType",2);
                intent.setClass(context, CategoryActivity.class);
                context.startActivity(intent);
                return;
            }
            case R.id.seriesBigOne:{
                dramaInfo=seriesBigFirst.getDramaInfo();
                break;
            }
            case R.id.seriesBigTwo:{
                dramaInfo=seriesBigSecond.getDramaInfo();
                break;
            }
            case R.id.seriesBigThree:{
                dramaInfo=seriesBigThird.getDramaInfo();
                break;
            }
            case R.id.seriesBigFour:{
                dramaInfo=seriesBigFourth.getDramaInfo();
                break;
            }
            case R.id.seriesSmallOne:{
                dramaInfo=seriesSmall.getDramaInfo();
                break;
            }
            default:
                return;
        }
        openDrama(dramaInfo);
    }

    /**
     * Views are found and wired before viewCreated is set, and loadData runs last so the first
     * bind can reach the tiles.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context=getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.frag_rec_series,null);
        title=getResources().getString(R.string.tab_series);
        // The guard avoids registering the same subscriber twice, which EventBus rejects, since
        // onCreateView can run again on one instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        findViews();
        bindClickListeners();
        viewCreated=true;
        loadData();

        return rootView;
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The payload is ignored because loadHottest rereads MyApplication; the visible and
     * viewCreated flags are not checked on this path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodRecmdDataResp dataResp){
        loadHottest();
    }
}
