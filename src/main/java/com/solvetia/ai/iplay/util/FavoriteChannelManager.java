/*
 * Keeps the set of favourite channel names in memory and writes every change to shared preferences
 * at once. It also updates the channel list stored under the favourites category, so screens that
 * read liveChannelMap see the change without a reload. favoriteKeys is filled once, when the class
 * loads. Add, remove and clear each change the set, save it, then edit the list, in that order.
 * Entries match by display name, so two channel objects with the same dname count as one
 * favourite.
 */
package com.solvetia.ai.iplay.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.solvetia.ai.iplay.preferences.PrefKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Favourite live channels, keyed by the channel's display name (dname). The names are kept in
 * the "Aplayer_Shared" preferences under PrefKeys.FAVORITE_CHANNEL_KEY_SET; the favourites
 * category (liveChannelMap key 1001) is kept in step on every change.
 */
public class FavoriteChannelManager {

    private static final String PREFS_NAME = "Aplayer_Shared";
    private static final int FAVORITE_CATE_ID = 1001;

    /**
     * Loaded when the class is first used; if the application instance is not set by then, the set
     * starts empty and is not read again.
     */
    public static Set<String> favoriteKeys = load();

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Set<String> load() {
        Set<String> keys = new HashSet<String>();
        if (MyApplication.getInstance() != null) {
            // The stored set is copied into a new HashSet, because a set returned by getStringSet
            // must not be modified by the caller.
            Set<String> saved = prefs().getStringSet(PrefKeys.FAVORITE_CHANNEL_KEY_SET, null);
            if (saved != null) {
                keys.addAll(saved);
            }
        }
        return keys;
    }

    private static void save() {
        if (MyApplication.getInstance() != null) {
            // A copy is stored so that later changes to favoriteKeys do not alter the set the
            // preferences already hold; commit writes synchronously.
            prefs().edit().putStringSet(PrefKeys.FAVORITE_CHANNEL_KEY_SET,
                    new HashSet<String>(favoriteKeys)).commit();
        }
    }

    private static List<LiveChannelInfo> favoriteList() {
        // Creates and registers an empty favourites list on first use, so callers can always add
        // to or clear the returned list.
        List<LiveChannelInfo> list = MyApplication.liveChannelMap.get(FAVORITE_CATE_ID);
        if (list == null) {
            list = new ArrayList<LiveChannelInfo>();
            MyApplication.liveChannelMap.put(FAVORITE_CATE_ID, list);
        }
        return list;
    }

    public static void addFavorite(LiveChannelInfo channel) {
        // The name is stored and saved even when the channel is already listed, so the saved set
        // still gains it.
        favoriteKeys.add(channel.getDname());
        save();
        List<LiveChannelInfo> list = favoriteList();
        for (LiveChannelInfo info : list) {
            if (info.getDname() != null && info.getDname().equals(channel.getDname())) {
                return;
            }
        }
        list.add(channel);
        // Keeps the list ordered by channel number; with seq values "12", "3" and "x" the order
        // becomes 3, 12, x.
        Collections.sort(list, new Comparator<LiveChannelInfo>() {
            @Override
            public int compare(LiveChannelInfo c1, LiveChannelInfo c2) {
                return seqOf(c1) - seqOf(c2);
            }
        });
    }

    public static void removeFavorite(LiveChannelInfo channel) {
        favoriteKeys.remove(channel.getDname());
        save();
        Iterator<LiveChannelInfo> it = favoriteList().iterator();
        while (it.hasNext()) {
            LiveChannelInfo info = it.next();
            // Removes every entry with this name, not only the first.
            if (info.getDname() != null && info.getDname().equals(channel.getDname())) {
                it.remove();
            }
        }
    }

    public static void clearFavorites() {
        favoriteKeys.clear();
        save();
        favoriteList().clear();
    }

    private static int seqOf(LiveChannelInfo channel) {
        try {
            return Integer.parseInt(channel.getSeq());
        } catch (NumberFormatException e) {
            // Non-numeric or missing numbers get this large value, so those channels sort after
            // the numbered ones instead of failing the sort.
            return Integer.MAX_VALUE / 2;
        }
    }
}
