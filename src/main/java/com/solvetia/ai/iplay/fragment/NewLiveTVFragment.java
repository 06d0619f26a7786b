/*
 * Two-pane live TV browser: a ListView of categories beside a GridView of that category's
 * channels. initView copies the shared category list, hides the VIP category unless it is
 * unlocked, and aliases the shared channel map keyed by category id. Both clicking and selecting a
 * category go through selectCategory. For a password-protected category, that method empties the
 * grid and shows a PasswordDialog; DismissListener calls it again once the password passes.
 * Clicking a channel saves the category and channel indices to preferences and starts
 * MyPlayerActivity, while a long press toggles the channel's favorite status. onResume and
 * setUserVisibleHint refresh the lists from the shared application data.
 */
package com.solvetia.ai.iplay.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.adapter.LiveChannelAdapter;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;

import ev.player.MyPlayerActivity;
import ev.player.adapter.LiveCateDetailAdapter;
import ev.player.adapter.PpvChannelAdapter;
import ev.player.dialog.PasswordDialog;
import ev.player.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewLiveTVFragment extends BaseFragment implements View.OnClickListener,
        View.OnTouchListener {
    private Context context;
    private ListView channelList;
    /**
     * Local copy of the shared category list, possibly without its VIP entry; cateIndex indexes
     * into this copy, not into MyApplication.liveCateList.
     */
    private List<LiveCateInfo> cateList = new ArrayList<>();
    private LiveCateDetailAdapter categoryAdapter;
    private LiveChannelAdapter channelAdapter;
    /**
     * Backing list of channelAdapter; it is always changed in place with clear/addAll so the
     * adapter keeps the same reference.
     */
    private List<LiveChannelInfo> channels = new ArrayList<>();
    private ImageView loadingIcon;
    /**
     * Stays true until a password is accepted once; afterwards every protected category opens
     * without a dialog for the life of this instance.
     */
    private boolean firstLoad = true;
    private PpvChannelAdapter liveHelper;
    private PasswordDialog dialogHelper;
    private DismissListener dismissListener;
    private int cateIndex = 0;
    private int channelIndex = 0;
    /**
     * Passed to PasswordDialog and compared with the dismissed dialog's code, so that
     * DismissListener reacts only to its own dialog.
     */
    private final int requestId = 103;
    private GridView channelGrid;
    private LiveChannelInfo currentChannel = null;
    private List<DramaInfo> dramaList = new ArrayList<>();
    private final String classifyKey = "channel_classifyid";
    private final String indexKey = "channel_index";
    /**
     * Makes the VIP refresh in setUserVisibleHint run at most once per instance.
     */
    private boolean needsRefresh = true;
    private RelativeLayout rootLayout;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    @Override
    protected void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflaterParam,
                             @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        settings.log("LiveTVFragment  onCreateView ");
        this.context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_newlivetv, null);
        initView();

        return rootView;
    }

    /**
     * A position of -1 means "reselect the current category" and is mapped to cateIndex before
     * use.
     */
    private void selectCategory(int position) {
        if (position == -1) {
            position = cateIndex;
        }
        cateIndex = position;
        LiveCateInfo cateInfo = cateList.get(position);

        // Cleared before the password test, so a protected category shows an empty grid (after the
        // notify) while the dialog is open.
        channels.clear();
        // A category counts as protected when its pwd is non-empty and not "0".
        if (firstLoad && !TextUtils.isEmpty(cateInfo.getPwd()) && !"0".equals(cateInfo.getPwd())) {
            channelAdapter.notifyDataSetChanged();
            dialogHelper = new PasswordDialog(context, requestId);
            dialogHelper.setOnDismissListener(dismissListener);
            dialogHelper.showForCategory(cateInfo);
            return;
        }
        // Requires channelsByCate to have an entry for this category id; get would return null and
        // addAll would throw otherwise.
        channels.addAll(channelsByCate.get(cateInfo.getCateid()));
        channelAdapter.setClassifyName(currentChannel.getSeq());

        if (cateInfo.getCateid() != cateList.get(cateIndex).getCateid()) {
            channelGrid.setSelection(0);
        } else {
            channelGrid.setSelection(channelIndex);
        }
    }

    private class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dialog == null) {
                return;
            }

            // This cast holds because the listener is attached only to the PasswordDialog created
            // in selectCategory.
            BaseDialog baseDialog = (BaseDialog) dialog;
            settings.log("getRequestId"+baseDialog.getCode());
            if (baseDialog.getCode() == requestId) {
                boolean isPassed = ((PasswordDialog) dialog).isPassed();
                // On success, firstLoad turns false so the repeated selectCategory call skips the
                // dialog and fills the grid. On failure, the grid stays empty.
                if (isPassed) {
                    firstLoad = false;
                    selectCategory(cateIndex);
                }
            }
        }

    }

    /**
     * Long-press handler: returns true in every case so that the press is consumed and no click
     * follows.
     */
    private class ChannelLongClickListener implements
            AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent,
                                       View view, int position, long id) {
            channelList.requestFocus();
            channelList.setSelection(cateIndex);
            LiveCateInfo cateInfo = cateList.get(cateIndex);
            System.out.println("密码"+cateInfo.getPwd());
            if (channels == null || channels.isEmpty()) {
                return true;
            }

            // Guards against a position outside the current channel list, which can be empty while
            // a password dialog is pending.
            if (position < 0 || position >= channels.size()) {
                return true;
            }

            if (!TextUtils.isEmpty(cateInfo.getPwd()) && !"0".equals(cateInfo.getPwd())) {
                //vip不允许收藏
                System.out.println("vip不允许收藏");
                return true;
            }

            toggleFavorite(channels.get(position));
            return true;
        }
    }

    private void toggleFavorite(LiveChannelInfo channelInfo) {
        // Channels with classify id 21 or 1 are never added or removed as favorites.
        if (channelInfo.getClassifyId() == 21
                || channelInfo.getClassifyId() == 1) {
            return;
        }

        boolean isContain = false;

        // Membership is decided by matching the channel's display name against favoriteKeys with a
        // linear scan.
        for (String key : FavoriteChannelManager.favoriteKeys) {
            if (key.equals(channelInfo.getDname())) {
                isContain = true;
                break;
            }
        }

        settings.log("isContain FavoriteChannel=" + isContain);
        if (isContain) {
            FavoriteChannelManager.removeFavorite(channelInfo);
        } else {
            FavoriteChannelManager.addFavorite(channelInfo);
        }
        // Updates the count of the category at index 1 of the shared list from the size of the
        // shared map's 1001 entry; both must exist or this throws.
        MyApplication.liveCateList.get(1).setNum(MyApplication.liveChannelMap.get(1001).size());
        categoryAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
    }


    private class ChannelClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Stored before openPlayer so that saveHistory writes the clicked position.
            channelIndex = position;
            openPlayer();
        }
    }

    /**
     * The loading icon's background must be an AnimationDrawable, or the cast throws; the
     * animation starts and stops together with its visibility.
     */
    private void setLoading(boolean show) {
        if (show) {
            loadingIcon.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) loadingIcon.getBackground();
            anim.start();
        } else {
            loadingIcon.setVisibility(View.GONE);
            AnimationDrawable anim = (AnimationDrawable) loadingIcon.getBackground();
            anim.stop();
        }

    }

    private void openPlayer() {
        // The intent carries only title and videoType 0; the chosen category and channel reach
        // preferences only through saveHistory.
        saveHistory();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("videoType", 0);
        intent.setClass(context, MyPlayerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    private void initView() {
        settings.log("LiveTVFragment  initView ");
        channelGrid = (GridView) rootView.findViewById(R.id.channel_list);
        channelList = (ListView) rootView.findViewById(R.id.category_list);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.livetv_layout);
        loadingIcon = (ImageView) rootView.findViewById(R.id.loading_icon);
        // Plain assignment, so this fragment reads the same map instance that the application
        // holds.
        channelsByCate = MyApplication.liveChannelMap;
        cateList.clear();
        cateList.addAll(MyApplication.liveCateList);

        // Removes only the first category classified "VIP"; the break ends the loop before the
        // removal's index shift matters.
        for (int i = 0; i < cateList.size(); i++) {
            if (cateList.get(i).getClassify().equals("VIP") && !MyApplication.vipUnlocked) {
                cateList.remove(i);
                break;
            }
        }

        // The default current channel is the first channel under map key 0, and its seq is what
        // the channel adapter receives.
        if (currentChannel == null) {
            currentChannel = channelsByCate.get(0).get(0);
        }


        channels.clear();
        channels.addAll(channelsByCate.get(cateList.get(cateIndex).getCateid()));

        categoryAdapter = new LiveCateDetailAdapter(context, cateList);
        channelList.setAdapter(categoryAdapter);

        channelAdapter = new LiveChannelAdapter(context, channels, currentChannel.getSeq());
        channelGrid.setAdapter(channelAdapter);
        // Touch clicks and focus selection, for example from a remote's D-pad, both route to
        // selectCategory.
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectCategory(i);
            }
        });
        dismissListener = new DismissListener();
        itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                selectCategory(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                settings.log("onNothingSelected");
            }
        };
        channelList.setOnItemSelectedListener(itemSelectedListener);
        channelGrid.setOnItemClickListener(new ChannelClickListener());
        channelGrid.setOnItemLongClickListener(new ChannelLongClickListener());

    }

    private void saveHistory() {
        settings.log("LiveTVFragment saveHistory...." + channelIndex + "+" + cateIndex);
        // Each index is written as a decimal string, so category 2 is stored as "2" under
        // channel_classifyid.
        new PreferenceStore(context).putString(classifyKey, "" + cateIndex);
        new PreferenceStore(context).putString(indexKey, "" + channelIndex);
    }


    /**
     * Replaced by the shared application map in initView; this initial empty map is used only
     * before that.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, List<LiveChannelInfo>> channelsByCate = new HashMap<>();


    @Override
    public void onResume() {
        super.onResume();
        // categoryAdapter is non-null only after initView has run, which also guarantees
        // channelAdapter exists. Reloading the channels makes the grid match the current contents
        // of the shared map.
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
            channels.clear();
            channels.addAll(channelsByCate.get(cateList.get(cateIndex).getCateid()));
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //对用户可见
            if (cateList != null && MyApplication.vipUnlocked) {
                // When VIP is unlocked, the first visible call restores the full shared category
                // list, including any VIP entry initView removed; cateIndex is not adjusted.
                if (needsRefresh) {
                    cateList.clear();
                    cateList.addAll(MyApplication.liveCateList);
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                    needsRefresh = false;
                }

            }
        }
    }
}
