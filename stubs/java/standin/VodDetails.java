/*
 * Stand-in for the drama details part of the video server behind ztkjni (see VodCatalog), which
 * can't be had: answers get_vod_drama_info, get_vod_video_info, get_vod_drama_recmd_list,
 * set_vod_drama_rating and set_vod_drama_view from stubs/data/vod_catalog.json. Ratings (star
 * counts) and view counts are kept per drama in memory, starting from the catalog's values; the
 * score (rtval, out of 10) of a rated drama is the average of its 1-4 star votes scaled to 10.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VodDetails {
    static final int REQUEST_ERROR = 222;
    /** How many dramas a recommendation list holds at most. */
    static final int RECOMMEND_SIZE = 8;

    private static JSONObject catalog;
    /** did -> star counts {stars1..stars4} after the first vote in this run. */
    private static final Map<Integer, int[]> votes = new HashMap<Integer, int[]>();
    /** did -> view count after the first view in this run. */
    private static final Map<Integer, Integer> views = new HashMap<Integer, Integer>();

    static synchronized String call(String method, String request) {
        try {
            // read on each call, so that the answers follow the data files
            catalog = null;
            JSONObject req = new JSONObject(request == null || request.isEmpty() ? "{}" : request);
            switch (method) {
                case "get_vod_drama_info":
                    return dramaInfo(req, false);
                case "get_vod_drama_recmd_list":
                    return dramaInfo(req, true);
                case "get_vod_video_info":
                    return videoInfo(req);
                case "set_vod_drama_rating":
                    return rate(req);
                case "set_vod_drama_view":
                    return view(req);
                default:
                    return VideoBackend.error(VideoBackend.ILLEGAL_INSTRUCTION);
            }
        } catch (JSONException e) {
            return VideoBackend.error(REQUEST_ERROR);
        }
    }

    /** Forgets the votes and views of this run, as a fresh server would. */
    static synchronized void reset() {
        catalog = null;
        votes.clear();
        views.clear();
    }

    /** The drama's current score: from its votes once it has been rated here, else the catalog's. */
    static synchronized String rtval(JSONObject drama) {
        int[] counts = votes.get(drama.optInt("did"));
        return counts == null ? drama.optString("rtval", "0") : score(counts);
    }

    /** The drama's current star counts. */
    static synchronized JSONObject stars(JSONObject drama) throws JSONException {
        int[] c = counts(drama);
        return new JSONObject().put("stars1", c[0]).put("stars2", c[1]).put("stars3", c[2]).put("stars4", c[3]);
    }

    /** The current view count of the drama with that id (for the host's checks), -1 if unknown. */
    public static synchronized int viewCount(int did) {
        try {
            catalog = null;
            JSONObject drama = find(0, did);
            return drama == null ? -1 : viewCount(drama);
        } catch (JSONException e) {
            return -1;
        }
    }

    /** The drama's current view count. */
    static synchronized int viewCount(JSONObject drama) {
        Integer count = views.get(drama.optInt("did"));
        return count == null ? drama.optInt("views") : count;
    }

    private static String dramaInfo(JSONObject req, boolean withRecommendations) throws JSONException {
        JSONObject drama = find(req.optInt("mtype"), req.optInt("dramaid"));
        if (drama == null) {
            return VideoBackend.error(REQUEST_ERROR);
        }
        JSONObject data = new JSONObject()
                .put("did", drama.getInt("did"))
                .put("dname", drama.optString("dname"))
                .put("image", VodCatalog.typeDm(catalog(), drama.getInt("mtype")) + drama.optString("image"))
                .put("desc", drama.optString("desc"))
                .put("actors", drama.optString("actors"))
                .put("director", drama.optString("director"))
                .put("country", drama.optString("country"))
                .put("catename", drama.optString("catename"))
                .put("rdate", drama.optString("rdate"))
                .put("duration", drama.optString("duration"))
                .put("stars", stars(drama))
                .put("rtval", rtval(drama))
                .put("drama_info", videos(drama));
        if (withRecommendations) {
            data.put("drama_recmd_info", new JSONObject()
                    .put("type_dm", VodCatalog.typeDm(catalog(), drama.getInt("mtype")))
                    .put("drama_list", recommendations(drama)));
        }
        return VideoBackend.ok(data);
    }

    private static String videoInfo(JSONObject req) throws JSONException {
        int videoid = req.optInt("videoid");
        JSONArray dramas = catalog().getJSONArray("dramas");
        for (int i = 0; i < dramas.length(); i++) {
            JSONArray list = videos(dramas.getJSONObject(i));
            for (int j = 0; j < list.length(); j++) {
                if (list.getJSONObject(j).getInt("videoid") == videoid) {
                    return VideoBackend.ok(list.getJSONObject(j));
                }
            }
        }
        return VideoBackend.error(REQUEST_ERROR);
    }

    /** Counts one vote of 1-4 stars and answers the drama's new score and star counts. */
    private static String rate(JSONObject req) throws JSONException {
        JSONObject drama = find(req.optInt("mtype"), req.optInt("dramaid"));
        int stars = req.optInt("stars");
        if (drama == null || stars < 1 || stars > 4) {
            return VideoBackend.error(REQUEST_ERROR);
        }
        int[] counts = counts(drama);
        counts[stars - 1]++;
        votes.put(drama.getInt("did"), counts);
        return VideoBackend.ok(new JSONObject()
                .put("dramaid", drama.getInt("did"))
                .put("ratingval", rtval(drama))
                .put("stars", stars(drama)));
    }

    /** Counts one view of the drama and answers the new count. */
    private static String view(JSONObject req) throws JSONException {
        JSONObject drama = find(req.optInt("mtype"), req.optInt("dramaid"));
        if (drama == null) {
            return VideoBackend.error(REQUEST_ERROR);
        }
        int count = viewCount(drama) + 1;
        views.put(drama.getInt("did"), count);
        return VideoBackend.ok(String.valueOf(count));
    }

    /** Same-type dramas that share a genre with the given one (itself included), most shared genres and best score first. */
    private static JSONArray recommendations(final JSONObject drama) throws JSONException {
        JSONArray dramas = catalog().getJSONArray("dramas");
        List<JSONObject> list = new ArrayList<JSONObject>();
        final Map<JSONObject, Integer> shared = new HashMap<JSONObject, Integer>();
        for (int i = 0; i < dramas.length(); i++) {
            JSONObject other = dramas.getJSONObject(i);
            int common = commonGenres(drama, other);
            if (other.optInt("mtype") == drama.optInt("mtype") && common > 0) {
                list.add(other);
                shared.put(other, common);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = shared.get(b) - shared.get(a);
                return c != 0 ? c : Float.compare(number(rtval(b)), number(rtval(a)));
            }
        });
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.size() && i < RECOMMEND_SIZE; i++) {
            JSONObject other = list.get(i);
            out.put(new JSONObject()
                    .put("did", other.getInt("did"))
                    .put("dname", other.optString("dname"))
                    .put("image", other.optString("image"))
                    .put("rtval", rtval(other))
                    .put("mtype", other.getInt("mtype")));
        }
        return out;
    }

    private static int commonGenres(JSONObject a, JSONObject b) {
        JSONArray ga = a.optJSONArray("cateids");
        JSONArray gb = b.optJSONArray("cateids");
        int common = 0;
        for (int i = 0; ga != null && gb != null && i < ga.length(); i++) {
            for (int j = 0; j < gb.length(); j++) {
                if (ga.optInt(i) == gb.optInt(j)) {
                    common++;
                }
            }
        }
        return common;
    }

    /** The drama's videos (episodes, or a movie's language options) in the shape of VideoInfo. */
    private static JSONArray videos(JSONObject drama) throws JSONException {
        JSONArray list = drama.optJSONArray("videos");
        JSONArray out = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject v = list.getJSONObject(i);
            out.put(new JSONObject()
                    .put("videoid", v.getInt("videoid"))
                    .put("videoname", v.optString("videoname"))
                    .put("dramaid", drama.getInt("did"))
                    .put("season", v.optInt("season", 1))
                    .put("episode", v.optInt("episode", 1))
                    .put("p2purl", v.optString("p2purl"))
                    .put("subtitle", v.optString("subtitle"))
                    .put("language", v.optString("language")));
        }
        return out;
    }

    private static int[] counts(JSONObject drama) {
        int[] counts = votes.get(drama.optInt("did"));
        if (counts == null) {
            JSONObject s = drama.optJSONObject("stars");
            counts = new int[4];
            for (int i = 0; s != null && i < 4; i++) {
                counts[i] = s.optInt("stars" + (i + 1));
            }
        }
        return counts.clone();
    }

    /** Average stars (1-4) scaled to a score out of 10, one decimal; "0" without votes. */
    private static String score(int[] counts) {
        int total = 0;
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            total += counts[i];
            sum += counts[i] * (i + 1);
        }
        return total == 0 ? "0" : String.format(Locale.US, "%.1f", sum * 10.0 / (4.0 * total));
    }

    private static float number(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The drama with that id; a type of 0 matches any type. */
    private static JSONObject find(int mtype, int did) throws JSONException {
        JSONArray dramas = catalog().getJSONArray("dramas");
        for (int i = 0; i < dramas.length(); i++) {
            JSONObject drama = dramas.getJSONObject(i);
            if (drama.getInt("did") == did && (mtype == 0 || drama.getInt("mtype") == mtype)) {
                return drama;
            }
        }
        return null;
    }

    private static JSONObject catalog() {
        if (catalog == null) {
            catalog = VideoBackend.readJson("vod_catalog.json");
        }
        return catalog;
    }
}
