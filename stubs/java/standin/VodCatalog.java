/*
 * Stand-in for the VOD part of the video server behind ztkjni (see VideoBackend), which can't be
 * had: answers VideoApi's get_vod_* and set_vod_* calls from stubs/data. The catalog calls
 * (home recommendations, categories, category pages, search and filter) are answered here from
 * stubs/data/vod_catalog.json, filtering, searching and paging it; details and playback go to
 * VodDetails and PlaybackInfo.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

class VodCatalog {
    /** How many dramas of a kind the home recommendation list carries. */
    private static final int HOME_LIST_SIZE = 8;
    /** The server's page size for the first page that get_vod_dms_list sends with each category. */
    private static final int FIRST_PAGE_SIZE = 20;

    /** Answers one VOD call of a signed-in device; request is the call's JSON argument. */
    static String call(String method, String request) {
        switch (method) {
            case "get_vod_drama_info":
            case "get_vod_video_info":
            case "get_vod_drama_recmd_list":
            case "set_vod_drama_rating":
            case "set_vod_drama_view":
                return VodDetails.call(method, request);
            case "get_vod_pb_info":
                return PlaybackInfo.call(method, request);
            default:
                break;
        }
        try {
            JSONObject catalog = VideoBackend.readJson("vod_catalog.json");
            JSONObject req = request == null ? new JSONObject() : new JSONObject(request);
            switch (method) {
                case "get_vod_hp_recmd_list":
                    return VideoBackend.ok(homeRecommend(catalog));
                case "get_vod_dms_list":
                    return VideoBackend.ok(categoriesWithFirstPage(catalog, req.optInt("mtype")));
                case "get_vod_cate_list":
                    return VideoBackend.ok(categories(catalog, req.optInt("mtype"), false));
                case "get_vod_drama_list":
                    return VideoBackend.ok(dramaList(catalog, req));
                case "get_vod_drama_filter":
                    return VideoBackend.ok(filterChoices(catalog, req.optInt("mtype")));
                case "get_vod_drama_filter_list":
                    return VideoBackend.ok(filterList(catalog, req));
                default:
                    return VideoBackend.error(VideoBackend.ILLEGAL_INSTRUCTION);
            }
        } catch (JSONException e) {
            return VideoBackend.error(VideoBackend.ILLEGAL_INSTRUCTION);
        }
    }

    /** The dramas of a type (0: every type), newest release first. */
    private static List<JSONObject> dramas(JSONObject catalog, int mtype) throws JSONException {
        JSONArray all = catalog.getJSONArray("dramas");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject drama = all.getJSONObject(i);
            if (mtype == 0 || drama.getInt("mtype") == mtype) {
                list.add(drama);
            }
        }
        sortBy(list, "rdate");
        return list;
    }

    /** Sorts dramas by a field, highest first; equal ones by id. */
    private static void sortBy(List<JSONObject> list, final String field) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = field.equals("rdate") ? b.optString(field).compareTo(a.optString(field))
                        : Double.compare(b.optDouble(field, 0), a.optDouble(field, 0));
                return c != 0 ? c : a.optInt("did") - b.optInt("did");
            }
        });
    }

    /** A drama as the list replies carry it (DramaInfo); image is relative to type_dm. */
    private static JSONObject brief(JSONObject drama) throws JSONException {
        return new JSONObject()
                .put("did", drama.getInt("did"))
                .put("dname", drama.getString("dname"))
                .put("image", drama.getString("image"))
                .put("rtval", VodDetails.rtval(drama))
                .put("mtype", drama.getInt("mtype"));
    }

    private static JSONArray page(List<JSONObject> dramas, int pageIdx, int pageSize) throws JSONException {
        JSONArray page = new JSONArray();
        int from = (Math.max(pageIdx, 1) - 1) * Math.max(pageSize, 0);
        for (int i = from; i < dramas.size() && i < from + pageSize; i++) {
            page.put(brief(dramas.get(i)));
        }
        return page;
    }

    static String typeDm(JSONObject catalog, int mtype) {
        JSONObject typeDm = catalog.optJSONObject("type_dm");
        return typeDm == null ? "" : typeDm.optString(String.valueOf(mtype), typeDm.optString("1"));
    }

    /** Home tiles of movies (mtype 1) and series (mtype 2): best rated, most viewed and newest. */
    private static JSONObject homeRecommend(JSONObject catalog) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("movies", homeType(catalog, 1));
        data.put("series", homeType(catalog, 2));
        return data;
    }

    private static JSONObject homeType(JSONObject catalog, int mtype) throws JSONException {
        List<JSONObject> newest = dramas(catalog, mtype);
        List<JSONObject> recommend = new ArrayList<JSONObject>(newest);
        sortBy(recommend, "rtval");
        List<JSONObject> hottest = new ArrayList<JSONObject>(newest);
        sortBy(hottest, "views");
        return new JSONObject()
                .put("type_dm", typeDm(catalog, mtype))
                .put("recommend", page(recommend, 1, HOME_LIST_SIZE))
                .put("hottest", page(hottest, 1, HOME_LIST_SIZE))
                .put("newest", page(newest, 1, HOME_LIST_SIZE));
    }

    /** The categories of a type (0: every type) as VodCateInfo, each with its dramas' first page when asked. */
    private static JSONArray categories(JSONObject catalog, int mtype, boolean withFirstPage) throws JSONException {
        JSONArray cats = catalog.getJSONArray("categories");
        JSONArray out = new JSONArray();
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cate = cats.getJSONObject(i);
            if (mtype != 0 && cate.getInt("mtype") != mtype) {
                continue;
            }
            JSONObject item = new JSONObject()
                    .put("cateid", cate.getInt("cateid"))
                    .put("catename", cate.getString("catename"))
                    .put("seq", cate.getInt("seq"));
            if (withFirstPage) {
                item.put("drama_list", page(inCategory(catalog, mtype, cate.getInt("cateid")), 1, FIRST_PAGE_SIZE));
            }
            out.put(item);
        }
        return out;
    }

    private static JSONObject categoriesWithFirstPage(JSONObject catalog, int mtype) throws JSONException {
        return new JSONObject()
                .put("type_dm", typeDm(catalog, mtype))
                .put("all_drama_list", categories(catalog, mtype, true));
    }

    private static JSONObject category(JSONObject catalog, int cateid) throws JSONException {
        JSONArray cats = catalog.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            if (cats.getJSONObject(i).getInt("cateid") == cateid) {
                return cats.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The dramas of a category: every drama of the type for an "all" category, those of the latest
     * release year for a "newest" one, else those that list the category; cateid 0: no restriction.
     */
    private static List<JSONObject> inCategory(JSONObject catalog, int mtype, int cateid) throws JSONException {
        List<JSONObject> all = dramas(catalog, mtype);
        JSONObject cate = category(catalog, cateid);
        if (cateid == 0 || (cate != null && cate.optBoolean("all"))) {
            return all;
        }
        int latestYear = 0;
        for (JSONObject drama : all) {
            latestYear = Math.max(latestYear, drama.optInt("rdateid"));
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject drama : all) {
            if (cate != null && cate.optBoolean("newest") ? drama.optInt("rdateid") == latestYear
                    : hasCategory(drama, cateid)) {
                list.add(drama);
            }
        }
        return list;
    }

    private static boolean hasCategory(JSONObject drama, int cateid) throws JSONException {
        JSONArray ids = drama.getJSONArray("cateids");
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == cateid) {
                return true;
            }
        }
        return false;
    }

    /** A category's page, or with skeyword the dramas whose title or initials begin with it. */
    private static JSONObject dramaList(JSONObject catalog, JSONObject req) throws JSONException {
        int mtype = req.optInt("mtype");
        List<JSONObject> list = inCategory(catalog, mtype, req.optInt("cateid"));
        String keyword = req.optString("skeyword").trim().toLowerCase(Locale.US);
        if (!keyword.isEmpty()) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject drama : list) {
                if (matches(drama.getString("dname"), keyword)) {
                    found.add(drama);
                }
            }
            list = found;
        }
        return new JSONObject()
                .put("type_dm", typeDm(catalog, mtype))
                .put("drama_list", page(list, req.optInt("pageidx", 1), req.optInt("pagesize", FIRST_PAGE_SIZE)));
    }

    private static boolean matches(String title, String keyword) {
        String name = title.toLowerCase(Locale.US);
        StringBuilder initials = new StringBuilder();
        for (String word : name.split("[^a-z0-9]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (word.startsWith(keyword)) {
                return true;
            }
            initials.append(word.charAt(0));
        }
        return name.startsWith(keyword) || (keyword.length() > 1 && initials.toString().startsWith(keyword));
    }

    /** The genres, regions and release years that dramas of the type have (VodFilterDataResp). */
    private static JSONObject filterChoices(JSONObject catalog, int mtype) throws JSONException {
        List<JSONObject> list = dramas(catalog, mtype);
        TreeSet<Integer> cateIds = new TreeSet<Integer>();
        TreeSet<Integer> regionIds = new TreeSet<Integer>();
        TreeSet<Integer> years = new TreeSet<Integer>(Collections.reverseOrder());
        for (JSONObject drama : list) {
            JSONArray ids = drama.getJSONArray("cateids");
            for (int i = 0; i < ids.length(); i++) {
                cateIds.add(ids.getInt(i));
            }
            regionIds.add(drama.getInt("regionid"));
            years.add(drama.getInt("rdateid"));
        }
        JSONArray category = new JSONArray();
        JSONArray cats = catalog.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject cate = cats.getJSONObject(i);
            if (cate.getInt("mtype") == mtype && cateIds.contains(cate.getInt("cateid"))) {
                category.put(new JSONObject().put("id", cate.getInt("cateid")).put("name", cate.getString("catename")));
            }
        }
        return new JSONObject()
                .put("category", category)
                .put("region", choices(catalog.getJSONArray("regions"), regionIds))
                .put("rdate", choices(catalog.getJSONArray("years"), years));
    }

    private static JSONArray choices(JSONArray options, TreeSet<Integer> used) throws JSONException {
        JSONArray out = new JSONArray();
        for (Integer id : used) {
            for (int i = 0; i < options.length(); i++) {
                if (options.getJSONObject(i).getInt("id") == id) {
                    out.put(new JSONObject().put("id", id).put("name", options.getJSONObject(i).getString("name")));
                }
            }
        }
        return out;
    }

    /** A page of the dramas of the type that have the genre, region and year asked (0: any). */
    private static JSONObject filterList(JSONObject catalog, JSONObject req) throws JSONException {
        int mtype = req.optInt("mtype");
        int regionId = req.optInt("regionid");
        int year = req.optInt("rdateid");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject drama : inCategory(catalog, mtype, req.optInt("cateid"))) {
            if ((regionId == 0 || drama.getInt("regionid") == regionId)
                    && (year == 0 || drama.getInt("rdateid") == year)) {
                list.add(drama);
            }
        }
        return new JSONObject()
                .put("type_dm", typeDm(catalog, mtype))
                .put("drama_list", page(list, req.optInt("pageidx", 1), req.optInt("pagesize", FIRST_PAGE_SIZE)));
    }
}
