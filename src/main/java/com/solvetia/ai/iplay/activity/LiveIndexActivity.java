/*
 * Shows a loading screen while it fetches the live TV channel list, turns it into shared category
 * and channel tables on MyApplication, and then opens HomeActivity. Control passes between two
 * handlers. VideoHandler runs the blocking calls on a HandlerThread. uiHandler parses the reply on
 * the main thread and passes the parsed list back to VideoHandler to build the tables. uiHandler
 * then switches to the home screen. The home VOD data and player info are requested in parallel
 * and are not waited for. Server error codes open a login dialog, and a UserEvent from it signs in
 * again and restarts the load.
 */
package com.solvetia.ai.iplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelor.jni.ErrorMessages;
import com.lanvelor.model.CateChannelResp;
import com.lanvelor.model.CateResp;
import com.lanvelor.model.ChannelInfoResp;
import com.lanvelor.model.TvInfoResp;
import com.lanvelor.model.UserInfo;
import com.lanvelor.model.UserResp;
import com.lanvelor.model.VodCateInfo;
import com.lanvelor.model.VodHpRecmdResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.model.ChannelUrlItem;
import com.solvetia.ai.iplay.model.FinishEvent;
import com.solvetia.ai.iplay.model.LiveCateInfo;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.solvetia.ai.iplay.model.PlayOrgInfo;
import com.solvetia.ai.iplay.model.UserEvent;
import com.drarilin.android.ForceTV;
import com.velnero.play.MGplayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ev.player.dialog.LoginDialog;
import ev.player.util.PreferenceStore;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播启动页：加载频道数据后进入首页
 */
public class LiveIndexActivity extends BaseActivity {

    private TextView statusText;
    /**
     * Used by both handlers, so log lines from the main thread and the video thread are
     * interleaved.
     */
    private Logger logger2 = Logger.getInstance();
    /**
     * Looper for VideoHandler, so the blocking video API calls stay off the main thread; it is
     * quit in onDestroy.
     */
    private HandlerThread videoThread;
    private Activity activity;
    /**
     * Written by handleTvInfo on the main thread and read by initChannelData on the video thread;
     * the MSG_INIT_CHANNELS message sent after the write keeps that order.
     */
    private List<CateChannelResp> cateChannelList = null; //服务器获取的频道
    private ImageView loadingView;

    /**
     * Server return codes reach uiHandler with the code itself as the message id, so these ids
     * must stay outside the code ranges tested there.
     */
    private final int MSG_SHOW_LOADING = 1000;
    private final int MSG_TV_INFO = 1001;
    private final int MSG_SAVE_PORT = 1002;
    private final int MSG_GOTO_PLAY = 1004;
    private final int MSG_SHOW_ERROR = 1005;
    private final int MSG_INIT_CHANNELS = 1006;
    private VideoHandler videoHandler;
    private final String decodePosKey = "channel_decodepos";
    /**
     * Set only by onBackPressed; once true, both handlers drop every message, and onDestroy skips
     * saving the port.
     */
    private boolean isExit = false;
    /**
     * A field rather than a local, so it keeps adding up if initChannelData runs again in the same
     * activity.
     */
    private int totalChannelCount = 0;

    /**
     * UI界面相关操作
     */
    private Handler uiHandler = new Handler() {
        // Bound to the main thread's looper, because the field is created while the activity is
        // constructed on that thread.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            logger2.debug("videoResultHandler what=" + msg.what + ",isExit=" + isExit);
            // Messages that arrive before onCreate has created videoHandler, or while the activity
            // is closing, are dropped.
            if (isExit || uiHandler == null || videoHandler == null || isFinishing()) {
                return;
            }

            // 错误码：显示错误信息并弹出对话框
            if (msg.what == 10 || msg.what == 50 || msg.what == 231
                    || msg.what == 105 || msg.what == 106 || msg.what == 215 || msg.what == 216
                    || (msg.what >= 202 && msg.what <= 209) || (msg.what >= 211 && msg.what <= 213)) {
                // Code 210 is not in this list, so it only sets the status text at the bottom of
                // this method.
                statusText.setText(ErrorMessages.getErrorMessage(activity, msg.what));
                // The dialog is created on the first error and reused, so repeated errors show it
                // at most once at a time.
                if (dialog == null) {
                    dialog = new LoginDialog(activity, -1);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                if (msg.what == MSG_SHOW_LOADING) {
                    statusText.setText(getResources().getString(R.string.loading_data));
                    return;
                } else if (msg.what == MSG_TV_INFO) {
                    handleTvInfo(msg.obj);
                    return;
                } else if (msg.what == MSG_GOTO_PLAY) {
                    logger2.debug("MSG_GOTO_PLAY");
                    gotoHomeActivity();
                    return;
                } else if (msg.what == MSG_SHOW_ERROR) {
                    statusText.setText(getResources().getString(R.string.server_error));
                    return;
                }

                // Any other id, such as code 303 from handleTvInfo or a return code outside the
                // list, only sets the status text.
                statusText.setText(ErrorMessages.getErrorMessage(activity, msg.what));
            }
        }
    };


    /**
     * 处理频道JSON GSON
     */
    private void handleTvInfo(Object obj) {
        // Runs on the main thread with the raw string that VideoHandler got from loadLiveTvList.
        statusText.setText("");
        String json = "";
        if (null != obj && !TextUtils.isEmpty((String) obj)) {
            json = (String) obj;
            TvInfoResp tvInfoResp;
            try {
                // Malformed JSON is shown with code 303's message and stops the load here, so the
                // home screen is not opened.
                tvInfoResp = new Gson().fromJson(json, TvInfoResp.class);
            } catch (Exception ex) {
                statusText.setText(ErrorMessages.getErrorMessage(activity, 303));
                return;
            }
            // A non-zero return code is sent back through uiHandler as a message id, which either
            // opens the login dialog or shows the code's text.
            int msgId = Integer.valueOf(tvInfoResp.getRet_code());
            if (msgId != 0) {
                uiHandler.sendEmptyMessage(msgId);
                return;
            }
            //取到数据，频道集合
            cateChannelList = tvInfoResp.getData();
            // Only a non-empty list moves the work on to the video thread; an empty or absent list
            // stops with code 303's message.
            if (null != cateChannelList && cateChannelList.size() > 0) {
                videoHandler.sendEmptyMessage(MSG_INIT_CHANNELS);
            } else {
                statusText.setText(ErrorMessages.getErrorMessage(activity, 303));
            }
        } else {
            statusText.setText(ErrorMessages.getErrorMessage(activity, 303));
        }
    }


    /**
     * 更新我的收藏
     */
    private void updateFavorites(List<LiveChannelInfo> allChannels) {
        // Matches by display name against channels of the "all" list, so the results carry that
        // list's index and category id 0.
        List<LiveChannelInfo> favList = new ArrayList<LiveChannelInfo>();
        Set<String> favoriteNames = FavoriteChannelManager.favoriteKeys;
        if (favoriteNames != null && allChannels != null) {
            // For each favourite name, only the first channel with that name is taken, even if
            // several channels share the name.
            for (String name : favoriteNames) {
                for (int i = 0; i < allChannels.size(); i++) {
                    if (name.equals(allChannels.get(i).getDname())) {
                        favList.add(allChannels.get(i));
                        break;
                    }
                }
            }
        }

        //排序
        Collections.sort(favList, (chann1, chann2) -> {
            // Orders by the number in seq; for channels of the "all" list this is the running
            // number from initChannelData, so favourites follow the order of the full list. A seq
            // that is not a number makes parseInt throw.
            if (Integer.parseInt(chann1.getSeq()) < Integer.parseInt(chann2.getSeq())) {
                return -1;
            } else if (Integer.parseInt(chann1.getSeq()) == Integer.parseInt(chann2.getSeq())) {
                return 0;
            } else {
                return 1;
            }
        });

        // Replaces the favourites list under key 1001 every time, even when it is empty; the
        // pruning in initChannelData keeps category 1001 for that case.
        MyApplication.liveChannelMap.put(1001, favList);
        // Index 1 is where initChannelData adds the favourites category; this count is right only
        // while the seq sort leaves it there.
        MyApplication.liveCateList.get(1).setNum(favList.size());
        logger2.debug("favorite size=" + favList.size());
    }


    /**
     * 更新高清频道数据
     */
    private List<LiveChannelInfo> filterHdChannels(List<LiveChannelInfo> allChannels) {
        // Returns copies rather than the same objects, so setting category 1002 does not change
        // the channels in the "all" list.
        List<LiveChannelInfo> retList = new ArrayList<LiveChannelInfo>();

        for (LiveChannelInfo tvItem : allChannels) {
            // Only channels with a pbid above zero are candidates. For example, pbid 5 with hd "1"
            // is kept, pbid 5 with hd "2" is dropped below, and pbid 0 is never copied.
            if (tvItem.getPbid() > 0) {
                // The copy keeps the channel's index from the source list, not its position in the
                // returned list.
                LiveChannelInfo tvItemNew = new LiveChannelInfo();
                tvItemNew.setDname(tvItem.getDname());
                tvItemNew.setPbid(tvItem.getPbid());

                tvItemNew.setAlias(tvItem.getAlias());
                tvItemNew.setId(tvItem.getId());
                tvItemNew.setSeq(tvItem.getSeq());
                tvItemNew.setType(tvItem.getType());
                tvItemNew.setEpgurl(tvItem.getEpgurl());

                tvItemNew.setHd(tvItem.getHd());
                tvItemNew.setIco(tvItem.getIco());
                tvItemNew.setIndex(tvItem.getIndex());
                tvItemNew.setNote(tvItem.getNote());
                tvItemNew.setUrl(tvItem.getUrl());
                tvItemNew.setClassifyId(1002);

                retList.add(tvItemNew);
            }
        }

        // 删除2和3的值
        Iterator<LiveChannelInfo> it = retList.iterator();
        // Second pass: any copy whose hd is "2" or "3" is removed, so a channel stays only if it
        // has a pbid and another hd value.
        while (it.hasNext()) {
            LiveChannelInfo liveItem = it.next();
            String testPhase = liveItem.getHd();
            if (testPhase.equals("2") || testPhase.equals("3")) {
                it.remove();
            }
        }
        return retList;
    }


    /**
     * Loads VOD category list 0 through the video API and stores it on the application, but only
     * when the return code is 0 and the list has entries; otherwise the stored list is left
     * unchanged.
     */
    private void loadVodCategories() {
        CateResp cateRsp = MyApplication.getInstance().getVideoApi().loadCates(0);
        if (cateRsp.getRet_code() != 0)
            return;
        List<VodCateInfo> cateList = cateRsp.getData();
        if (cateList == null || cateList.size() == 0)
            return;
        MyApplication.getInstance().setCateList(0, cateList);
    }

    /**
     * Posts an empty form with 10 s connect and write timeouts and a 20 s read timeout, bypassing
     * any proxy; the request is asynchronous, and opening the home screen does not wait for it.
     */
    private void loadHomeVodData() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
        FormBody requestBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .url("http://vod-service.example/apk/home_vod_data.json")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // Both callbacks run on an OkHttp thread. A failure only prints a line, and a reply that
        // cannot be parsed leaves the stored recommendation data unchanged.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as one string before parsing; an HTTP error status is not
                // checked, so an error page reaches Gson and is dropped there.
                String json = response.body().string();
                try {
                    VodHpRecmdResp hpRecmdResp = new Gson().fromJson(json, new TypeToken<VodHpRecmdResp>() {
                    }.getType());
                    MyApplication.getInstance().setHpRecmdResp(hpRecmdResp);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Fetches player info in the background and stores it in the static MyApplication.playOrgInfo;
     * a failure or a parse error leaves the previous value there.
     */
    private void loadPlayerOrg() {
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(30 * 1000);//30s
        // Zero retries, so one failed or timed-out request within the 30 s limit ends the attempt.
        fh.configRequestExecutionRetryCount(0);//重试

        fh.get("http://vod-service.example/apk/player_org.json", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    Gson gson = new Gson();
                    PlayOrgInfo org = gson.fromJson(t, new TypeToken<PlayOrgInfo>() {
                    }.getType());
                    MyApplication.playOrgInfo = org;
                } catch (Exception ex) {
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                logger2.debug(" jdoe, strMsg=" + strMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }


    /**
     * Called from uiHandler after initChannelData has finished filling the shared channel tables.
     */
    private void gotoHomeActivity() {
        logger2.debug("tvListProMap size" + MyApplication.liveChannelMap.get(0).size());
        logger2.debug("ForceTV.port =" + ForceTV.port);
        if (isExit) {
            return;
        }
        // Leaves only when the "all" list (key 0) has channels; otherwise the activity stays on
        // the loading screen with no new message.
        if (null == MyApplication.liveChannelMap || null == MyApplication.liveChannelMap.get(0) || MyApplication.liveChannelMap.get(0).size() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, HomeActivity.class);
        // Starts HomeActivity as a new task and then finishes this screen, so Back from the home
        // screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * 初始化频道数据  GSON
     */
    private void initChannelData() {
        // Runs on the video thread. It fills MyApplication.liveCateList and liveChannelMap from
        // the server categories, and settingsMap from their passwords. Free channels are numbered
        // first, then password channels, then test channels. It ends by asking uiHandler to open
        // the home screen.
        logger2.debug("initChannelData...");

        //liveCateList 添加全部频道和我的收藏分类，第 0项为全部频道
        LiveCateInfo cateFirst = new LiveCateInfo();
        // Three synthetic categories come first: all channels (0), favourites (1001) and HD
        // (1002). Later code reads index 0 and index 1 of this list, so they must be added in this
        // order.
        cateFirst.setCateid(0);
        cateFirst.setClassify(getResources().getString(R.string.tvpro_alltv));
        cateFirst.setPwd("0");
        MyApplication.liveCateList.add(cateFirst);

        LiveCateInfo cateMyChannel = new LiveCateInfo();
        cateMyChannel.setCateid(1001);
        cateMyChannel.setClassify(getResources().getString(R.string.tvpro_private));
        cateMyChannel.setPwd("0");
        MyApplication.liveCateList.add(cateMyChannel);


        LiveCateInfo cateHD = new LiveCateInfo();
        cateHD.setCateid(1002);
        cateHD.setClassify(getResources().getString(R.string.tvpro_hd));
        cateHD.setPwd("0");
        MyApplication.liveCateList.add(cateHD);

        LiveCateInfo cateSD = new LiveCateInfo();
        cateSD.setCateid(99);
        cateSD.setClassify("SD");
        cateSD.setPwd("0");

        LiveCateInfo cateFHD = new LiveCateInfo();
        cateFHD.setCateid(100);
        cateFHD.setClassify("FHD");
        cateFHD.setPwd("0");

        int tvSeq = 0;
        int channel_id = 0;
        List<LiveChannelInfo> freeChannelList = new ArrayList<LiveChannelInfo>(); //普通分类的频道
        List<LiveChannelInfo> listPwdChannelInfo = new ArrayList<LiveChannelInfo>(); //需要密码的频道
        List<LiveChannelInfo> listTestTvInfo = new ArrayList<LiveChannelInfo>(); //测试 test 频道

        Map<Integer, String> specilChannelMap = new HashMap<Integer, String>();

        // Each server category is copied into a LiveCateInfo and added to the list; its channels
        // are sorted into the test, password or free bucket.
        for (CateChannelResp cate : cateChannelList) {
            List<ChannelInfoResp> channelsResp = cate.getList();
            // Categories with no channels are skipped completely; they are neither counted nor
            // listed.
            if (null == channelsResp || channelsResp.size() <= 0) {
                continue;
            }
            // Counts every channel of every non-empty category, test and password ones included,
            // and becomes the count of the "all" category.
            totalChannelCount += cate.getList().size();
            LiveCateInfo categoryInfo = new LiveCateInfo();
            categoryInfo.setClassify(cate.getClassify());
            categoryInfo.setIcon(cate.getIcon());
            categoryInfo.setPwd(cate.getPwd());
            categoryInfo.setNum( cate.getList().size());
            categoryInfo.setSeq(Integer.parseInt(cate.getSeq()));
            // parseInt throws on a seq or cateid that is not a number, which ends this run on the
            // video thread before the home screen is opened.
            categoryInfo.setCateid(Integer.parseInt(cate.getCateid()));

            // 提取密码  一致密码
            if (!TextUtils.isEmpty(categoryInfo.getPwd()) && !"0".equals(categoryInfo.getPwd())) {
                //证明该分类存在密码类型
                specilChannelMap.put(categoryInfo.getCateid(), categoryInfo.getPwd());
            }

            // The category is listed before its channels are bucketed, even if all of them end up
            // in the test bucket.
            MyApplication.liveCateList.add(categoryInfo);

            for (ChannelInfoResp channel : channelsResp) {
                LiveChannelInfo channelInfo = new LiveChannelInfo();

                channelInfo.setClassifyId(categoryInfo.getCateid());
                channelInfo.setDname(channel.getDname());
                channelInfo.setHd(String.valueOf(channel.getHd()));
                channelInfo.setIco(channel.getIcon());
                channelInfo.setId(channel.getId());
                channelInfo.setNote(channel.getNote());
                channelInfo.setSeq(channel.getSeq());

                channelInfo.setType(channel.getType());

                channelInfo.setPbid(channel.getPbid());
                int channelPbid = channel.getPbid();
                // The channel's url field holds a JSON array as a string; if it cannot be parsed,
                // the channel keeps a null url list.
                String url = channel.getUrl();
                List<ChannelUrlItem> urlList = null;
                try {
                    Gson gson = new Gson();
                    urlList = gson.fromJson(url, new TypeToken<List<ChannelUrlItem>>() {
                    }.getType());
                } catch (Exception ex) {
                }
                channelInfo.setUrl(urlList);
                channelInfo.setAlias(channel.getAlias());
                channelInfo.setEpgurl(channel.getEpgurl());

                // 测试
                if (categoryInfo.getClassify().toLowerCase().contains("test")) {
                    // A name check ignores case, so a category named "Test", "TEST" or "latest"
                    // puts its channels in the test bucket, even if it has a password.
                    listTestTvInfo.add(channelInfo);
                } else {
                    // 判断是否 需要提取密码走属于特殊的频道
                    if (!TextUtils.isEmpty(categoryInfo.getPwd()) && !"0".equals(categoryInfo.getPwd())) {
                        // Set again for each password channel, so the last password category in
                        // server order is the one left here.
                        MyApplication.currentLiveCate = categoryInfo;
                        //需要密码的分组
                        listPwdChannelInfo.add(channelInfo);
                    } else {
                        // Only free channels are later copied into the "all" list and so reach the
                        // HD and favourites lists.
                        freeChannelList.add(channelInfo);
                    }
                }

            }//ends 频道迭代循环
        }//ends 所有集合迭代循环

        // 分类按 seq 排序
        Collections.sort(MyApplication.liveCateList, (category1, category2) -> {
            // The seq sort is stable, so categories with equal seq keep their insertion order,
            // including the three synthetic ones at the start.
            if (category1.getSeq() < category2.getSeq()) {
                return -1;
            } else if (category1.getSeq() == category2.getSeq()) {
                return 0;
            }
            return 1;
        });


        //===========提取 密码分组内容进行赋值==========//
        //排序 密码分组频道
        Collections.sort(listPwdChannelInfo, (channelInfo, channelInfo2) -> channelInfo.getDname().compareTo(channelInfo2.getDname()));
        // 排序 测试  test 分类
        Collections.sort(listTestTvInfo, (channelInfo, channelInfo2) -> channelInfo.getDname().compareTo(channelInfo2.getDname()));

        // Holds separate copies of the free channels; the category lists keep the original
        // objects.
        List<LiveChannelInfo> channelsAll = new ArrayList<>(); //全部频道

        //======开始处理 普通分类  ===============//
        for (LiveChannelInfo item : freeChannelList) {
            // Seq is overwritten with one running number shared by every bucket. For example, free
            // channels in categories 5, 5 and 7 get seq 1, 2 and 3, and indexes 0, 1 and 0 in
            // their own category lists.
            tvSeq += 1;
            item.setSeq(String.valueOf(tvSeq));
            channel_id = item.getClassifyId();

            // The first channel of a category creates its list, and each later one is appended;
            // the index is always the item's position in that list.
            if (MyApplication.liveChannelMap.get(channel_id) == null) {
                List<LiveChannelInfo> temp = new ArrayList<>();
                item.setIndex(temp.size());
                temp.add(item);
                MyApplication.liveChannelMap.put(channel_id, temp);
            } else {
                item.setIndex(MyApplication.liveChannelMap.get(channel_id).size());
                MyApplication.liveChannelMap.get(channel_id).add(item);
            }//end else

            //==判断 specialChannelMap里面是否包含 item的ID  vs 加入到一个新的 符合MAP
            if (specilChannelMap.containsKey(item.getClassifyId())) {
                // A channel whose category has a password is recorded under its seq and is not
                // copied into the "all" list.
                MyApplication.settingsMap.put(item.getSeq(), specilChannelMap.get(item.getClassifyId()));
                continue;
            } else {
                //SD ,HD ,FHD 分类
                String testPhase = item.getHd();
                // hd 1 goes to list 99 and hd 2 to list 100. The item keeps its index, its
                // position in its own category.
                if (!TextUtils.isEmpty(testPhase) && Integer.parseInt(testPhase) == 1) {
                    // 将标清添加到分类中
                    if (MyApplication.liveChannelMap.get(99) == null) {
                        // The SD and FHD lists hold the same objects as the category lists rather
                        // than copies.
                        List<LiveChannelInfo> tempSdChannel = new ArrayList<>();
                        tempSdChannel.add(item);
                        MyApplication.liveChannelMap.put(99, tempSdChannel);
                    } else {
                        MyApplication.liveChannelMap.get(99).add(item);
                    }
                } else if (!TextUtils.isEmpty(testPhase) && Integer.parseInt(testPhase) == 2) {
                    // 将高清添加到分类中
                    if (MyApplication.liveChannelMap.get(100) == null) {
                        List<LiveChannelInfo> tempFhdChannel = new ArrayList<>();
                        tempFhdChannel.add(item);
                        MyApplication.liveChannelMap.put(100, tempFhdChannel);
                    } else {
                        MyApplication.liveChannelMap.get(100).add(item);
                    }
                } //高清判断  最终添加到 全部频道 中
            }//ends 特殊频道判断
            // A new object is needed because this copy gets category id 0 and its own index in the
            // "all" list, while the original keeps its category values.
            LiveChannelInfo itemNew = new LiveChannelInfo();
            itemNew.setClassifyId(0);
            itemNew.setDname(item.getDname());
            itemNew.setHd(item.getHd());
            itemNew.setIco(item.getIco());
            itemNew.setId(item.getId());
            itemNew.setNote(item.getNote());
            itemNew.setSeq(item.getSeq());
            // The position in the "all" list. With the example above, the three copies get indexes
            // 0, 1 and 2 and keep seq 1, 2 and 3.
            itemNew.setIndex(channelsAll.size());
            itemNew.setType(item.getType());
            itemNew.setUrl(item.getUrl());
            itemNew.setAlias(item.getAlias());
            itemNew.setEpgurl(item.getEpgurl());
            itemNew.setPbid(item.getPbid());
            channelsAll.add(itemNew);
        } // 所有免费频道  foreach 结束

        //=== 全部频道添加到 全部频道分类中
        MyApplication.liveChannelMap.put(0, channelsAll);
        //高清频道
        MyApplication.liveChannelMap.put(1002, filterHdChannels(channelsAll));
        //添加到我的收藏中
        updateFavorites(channelsAll);

        // Password channels are numbered after all free channels and go only into their own
        // category list, never into the "all", HD or favourites lists.
        for (LiveChannelInfo item : listPwdChannelInfo) {
            tvSeq += 1;
            item.setSeq(String.valueOf(tvSeq));
            channel_id = item.getClassifyId();

            if (MyApplication.liveChannelMap.get(channel_id) == null) {
                //如果订购Map中不存在
                List<LiveChannelInfo> temp = new ArrayList<>();
                //给Item 添加一个唯一的InDex
                item.setIndex(temp.size());
                temp.add(item);

                MyApplication.liveChannelMap.put(channel_id, temp);
            } else {
                //存在
                item.setIndex(MyApplication.liveChannelMap.get(channel_id).size());
                MyApplication.liveChannelMap.get(channel_id).add(item);
            }//end else

            //==判断 specialChannelMap里面是否包含 item的ID  vs 加入到一个新的 符合MAP
            if (specilChannelMap.containsKey(item.getClassifyId())) {
                // Maps the channel's new seq to its category password, so the password can be
                // looked up per channel later.
                MyApplication.settingsMap.put(item.getSeq(), specilChannelMap.get(item.getClassifyId()));
            }
        } //需要密码的频道 foreach 结束

        //test 数据设置
        for (LiveChannelInfo item : listTestTvInfo) {
            // Test channels are numbered last and placed only in their own category lists; no
            // password entry is recorded for them.
            tvSeq += 1;
            item.setSeq(String.valueOf(tvSeq));
            channel_id = item.getClassifyId();

            if (MyApplication.liveChannelMap.get(channel_id) == null) {
                //如果订购Map中不存在
                List<LiveChannelInfo> temp = new ArrayList<>();
                //给Item 添加一个唯一的InDex
                item.setIndex(temp.size());
                temp.add(item);
                MyApplication.liveChannelMap.put(channel_id, temp);
            } else {//存在
                item.setIndex(MyApplication.liveChannelMap.get(channel_id).size());
                MyApplication.liveChannelMap.get(channel_id).add(item);
            }
        }

        // Index 0 is where the "all" category was added; this count includes password and test
        // channels, as counted above.
        MyApplication.liveCateList.get(0).setNum(totalChannelCount); //修改全部频道TOTAL==
        Iterator<LiveCateInfo> it = MyApplication.liveCateList.iterator();
        while (it.hasNext()) {
            int cateId = it.next().getCateid();
            // Category 1002 is always kept. Any other category is removed if it has no list in the
            // map or its list is null.
            if (cateId != 1002 && !MyApplication.liveChannelMap.containsKey(cateId)) {
                it.remove();
            } else if (cateId != 1002 && MyApplication.liveChannelMap.get(cateId) == null) {
                it.remove();
            } else if (cateId != 1001 && cateId != 1002 && MyApplication.liveChannelMap.get(cateId).isEmpty()) {
                it.remove();
            }
        }
        // 数据处理完成，进入首页
        uiHandler.sendEmptyMessage(MSG_GOTO_PLAY);
    }

    /**
     * Must run after setContentView, because it looks up views in that layout.
     */
    private void initViews() {
        statusText = (TextView) findViewById(R.id.statusText);
        loadingView = (ImageView) findViewById(R.id.imageView);
        String decodeStatus = new PreferenceStore(context).getString2(decodePosKey);
        // Stores "1" as the decode position only when no value is saved yet, so a value the user
        // already chose is kept.
        if (null == decodeStatus || decodeStatus.equals("")) {
            new PreferenceStore(context).putString(decodePosKey, "1");
        }
    }

    /**
     * Returns false when no user is signed in; otherwise the result is true only when the service
     * type is 1.
     */
    private boolean isSvcTypeOne() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        if (userInfo == null)
            return false;
        return userInfo.getSvctype() == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_main);
        activity = this;
        // Both side requests start before the channel load and run on their own threads, so
        // neither one delays it.
        loadHomeVodData();
        //加载播放器信息
        loadPlayerOrg();

        // Must come before the animation starts, because it assigns loadingView.
        initViews();
        ((AnimationDrawable) loadingView.getBackground()).start();
        // The thread is started before its looper is read, because getLooper only returns once the
        // thread is running.
        videoThread = new HandlerThread("Video_Handler");
        videoThread.start();
        videoHandler = new VideoHandler(videoThread.getLooper());
        // Message 4 starts the channel load on the video thread.
        videoHandler.sendEmptyMessage(4);
    }

    /**
     * Overrides Context.deleteFile but takes a full path instead of a private file name. It
     * returns true only when the path is an existing regular file that was deleted; directories
     * and missing paths give false.
     */
    @Override
    public boolean deleteFile(String path) {
        boolean bl = false;
        File file = new File(path);
        // 判断文件是否存在
        if (file.isFile() && file.exists()) {
            bl = file.delete();
            return bl;
        } else {
            return bl;
        }
    }


    /**
     * Handles messages one at a time on videoThread, so the blocking API calls run in order and
     * off the main thread.
     */
    class VideoHandler extends Handler {
        VideoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            logger2.debug("videoHandler what=" + msg.what);
            // Uses the same guard as uiHandler, so a load that has already been queued stops once
            // the activity is closing or exiting.
            if (isExit || uiHandler == null || videoHandler == null || isFinishing()) {
                return;
            }

            int what = msg.what;
            switch (what) {
                // Messages 0, 1 and 2 are accepted and ignored.
                case 0:
                case 1:
                case 2:
                    break;
                // Message 3 calls quit and only logs its result.
                case 3:
                    int quitResult = MyApplication.getInstance().getVideoApi().quit();
                    logger2.debug("videoHandler what=" + msg.what + ", quitResult=" + quitResult);
                    break;

                // Sent by handleTvInfo once the parsed list is stored in cateChannelList.
                case MSG_INIT_CHANNELS:
                    initChannelData();
                    break;

                case 4:
                    uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                    // Queued to this same handler, so the port is saved only after loadLiveTvList
                    // below has returned.
                    videoHandler.sendEmptyMessage(MSG_SAVE_PORT);
                    // 获取频道数据
                    String tv_result = MyApplication.getInstance().getVideoApi().loadLiveTvList();

                    // The raw reply is passed on unparsed; handleTvInfo on the main thread checks
                    // it and decodes it.
                    Message msgTvResp = new Message();
                    msgTvResp.what = MSG_TV_INFO;
                    msgTvResp.obj = tv_result;
                    uiHandler.sendMessage(msgTvResp); //发送到uiHandle 处理
                    break;
                // Copies the player's current port into ForceTV.port.
                case MSG_SAVE_PORT:
                    ForceTV.port = MGplayer.port();
                    break;

            }// ends switch
        }// ends handle message
    } //ends handle class

    @Override
    protected void onDestroy() {
        // An exit through Back has already shut the API down, so the port is saved only on other
        // ways out.
        if (!isExit) {
            ForceTV.port = MGplayer.port();
        }
        if (uiHandler != null) {
            // Clears uiHandler's queue so that no pending message calls into the destroyed
            // activity.
            uiHandler.removeCallbacksAndMessages(null);
        }
        // quitSafely lets messages that are already due finish and drops later ones; a load
        // already running still completes, and the guard then drops its results.
        videoThread.quitSafely();
        super.onDestroy();
    }

    /**
     * The login dialog's credentials: signs in again on a background thread, then loads the
     * channels anew, or shows the refusal as uiHandler does.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(UserEvent user) {
        // reLogin blocks, which is why this subscriber uses a background thread.
        UserResp userResp = MyApplication.getInstance().getVideoApi().reLogin(user.name, user.passwd);
        // Success re-sends message 4, which repeats the whole load: loading text, port save, list
        // fetch and parsing.
        if (userResp.getRet_code() == 0) {
            videoHandler.sendEmptyMessage(4);
        } else {
            uiHandler.sendEmptyMessage(userResp.getRet_code());
        }
    }

    @Override
    public void onBackPressed() {
        // Set before exiting, so messages that arrive during the exit delay are dropped by both
        // handlers.
        isExit = true;
        exitApp();
    }

    /**
     * Shuts down the video API, waits, announces the finish and then kills the whole process, so
     * nothing after this runs.
     */
    protected void exitApp() {
        MyApplication.getInstance().getVideoApi().quit();
        try {
            // Blocks the calling thread for 500 ms between quit and the process kill.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Posted on the default bus before the kill, so subscribers can receive it while the
        // process is still running.
        EventBus.getDefault().post(new FinishEvent());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
