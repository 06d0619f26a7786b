/*
 * Wraps native functions that take and return JSON text in Java methods that build the request
 * object, call the native side and map the reply with Gson. The request wrappers share one
 * pattern: parse the raw reply, and when its ret_code is 231, call doLogin; only if that login
 * reports ret_code 0 is the identical request sent once more, and the second reply is then used
 * without being checked again. Login replies that carry data are posted on the default EventBus,
 * so a retry inside any wrapper also notifies subscribers. Wrappers that return String hand back
 * the raw reply text unparsed.
 */
package com.lanvelor.jni;

import com.lanvelor.model.CateDramaResp;
import com.lanvelor.model.CateResp;
import com.lanvelor.model.DramaRatingResp;
import com.lanvelor.model.DramaResp;
import com.lanvelor.model.UserResp;
import com.lanvelor.model.VodDramaRecmdResp;
import com.lanvelor.model.VodDramaViewResp;
import com.lanvelor.model.VodFilterResp;
import com.lanvelor.model.VodHpRecmdResp;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoApi {

    /**
     * Native entry points from the library loaded below; the wrappers in this class pass the
     * info-taking ones a serialized JSONObject and read their replies as JSON carrying a ret_code
     * field.
     */
    public native int init(String ip, String port);
    public native String relogin(String userid, String passwd);
	public native int logout();
	public native String login();
	public native String get_vod_drama_filter(String info);
	public native String get_vod_drama_list(String info);
	public native String get_vod_cate_list(String info);
	public native String get_vod_drama_info(String info);
	public native String get_vod_video_info(String info);
	public native String keepalive();
	public native int userb_unbind();
	public native int quit();
    public native String set_vod_drama_rating(String info);
    public native String set_vod_drama_view(String info);
    public native String get_vod_dms_list(String info);
    public native String get_vod_drama_recmd_list(String info);
    public native String get_vod_drama_filter_list(String info);
    public native String get_vod_pb_info(String info);
    public native String get_vod_hp_recmd_list();
    public native String get_live_tv_list();

	static {
        // Runs once, when the class is initialized, so the library must be loadable before
        // VideoApi is first used; if loading fails, the UnsatisfiedLinkError escapes class
        // initialization and no native method can be reached.
        System.loadLibrary("ztkjni");
    }

	public VideoApi() {
    }

	/**
	 * Sends a keepalive and maps the reply with Gson; on ret_code 231 it logs in through doLogin,
	 * and only when that login returns ret_code 0 does it send one more keepalive and return that
	 * reply instead. If the login does not return 0, the first reply, still carrying 231, is
	 * returned.
	 */
	public UserResp keepAlive() {
		String jsonUser = keepalive();
		UserResp user = new Gson().fromJson(jsonUser, UserResp.class);
		if (231 == user.getRet_code()) {
			UserResp loginUser = doLogin();
			if (loginUser != null && loginUser.getRet_code() == 0) {
				jsonUser = keepalive();
				user = new Gson().fromJson(jsonUser, UserResp.class);
			}
		}

		return user;
	}
	
	/**
	 * Logs in with explicit credentials through the native relogin; when the parsed reply has
	 * non-null data, that data is posted on the default EventBus before the whole reply is
	 * returned.
	 */
	public UserResp reLogin(String userid, String passwd) {
		String jsonUser = relogin(userid, passwd);
		UserResp user = new Gson().fromJson(jsonUser, UserResp.class);
		if (user != null && user.getData() != null) {
			EventBus.getDefault().post(user.getData());
		}
		return user;
	}
	
	/**
	 * Argument-free native login with the same EventBus post as reLogin; every wrapper below calls
	 * it when a reply carries ret_code 231, so this event can fire as a side effect of any
	 * request.
	 */
	public UserResp doLogin() {
		String jsonUser = login();
		UserResp user = new Gson().fromJson(jsonUser, UserResp.class);
		if (user != null && user.getData() != null) {
			EventBus.getDefault().post(user.getData());
		}
		return user;
	}
	
	/**
	 * Maps the arguments to request fields: type to mtype, region to regionid, year to rdateid,
	 * number to pageidx and total to pagesize. For example, filterDramas(1, 5, 0, 0, 2, 20) sends
	 * mtype 1, cateid 5, regionid 0, rdateid 0, pageidx 2 and pagesize 20.
	 */
	public DramaResp filterDramas(int type, int cateid, int region, int year,
                                  int number, int total) {
		JSONObject request = new JSONObject();
		try {
            request.put("mtype", type);
            request.put("cateid", cateid);
            request.put("regionid", region);
            request.put("rdateid", year);
            request.put("pageidx", number);
            request.put("pagesize", total);
		} catch (JSONException e) {
			// The error is only printed, so a failed put still lets the request go out with
			// whatever fields were added before it.
			e.printStackTrace();
		}
		String jsonResp = get_vod_drama_filter_list(request.toString());
		try {
			// A reply that is not a JSON object, or has no ret_code, lands in the catch below and
			// skips the retry; the unchanged reply text still goes on to Gson.
			JSONObject object = new JSONObject(jsonResp);
			int ret = object.getInt("ret_code");
			if (231 == ret) {
				UserResp user = doLogin();
				if (user != null && user.getRet_code() == 0) {
					// Resends the same serialized request once; the new reply is not checked for
					// 231 again.
					jsonResp = get_vod_drama_filter_list(request.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// initData runs only when the reply has a data object; a reply without data is returned
		// with getData() null.
		DramaResp resp = new Gson().fromJson(jsonResp, DramaResp.class);
		if (resp.getData() != null) {
		    resp.getData().initData();
        }
		return resp;
	}
	
	/**
	 * Keyword search through get_vod_drama_list; pageSize comes before pageIdx here, the reverse
	 * of filterDramas' number and total, so callers must match each method's own order. keyword is
	 * sent as skeyword.
	 */
	public DramaResp searchDramas(int type, int cateid, int pageSize, int pageIdx,
			String keyword) {
		JSONObject request = new JSONObject();
		try {
            request.put("mtype", type);
			request.put("cateid", cateid);
			request.put("pageidx", pageIdx);
			request.put("pagesize", pageSize);
			request.put("skeyword", keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonResp = get_vod_drama_list(request.toString());
		try {
			JSONObject object = new JSONObject(jsonResp);
			int ret = object.getInt("ret_code");
			if (231 == ret) {
				UserResp user = doLogin();
				if (user != null && user.getRet_code() == 0) {
					jsonResp = get_vod_drama_list(request.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DramaResp resp = new Gson().fromJson(jsonResp, DramaResp.class);
		if (resp.getData() != null) {
            resp.getData().initData();
        }
		return resp;
	}
	
	/**
	 * Requests one category's list, with cate sent as mtype, applies the shared single retry after
	 * 231, maps the reply to CateDramaResp and runs initData when both the response and its data
	 * exist.
	 */
	public CateDramaResp fetchDmsList(int cate) {
		JSONObject request = new JSONObject();
		try {
            request.put("mtype", cate);
        } catch (JSONException e) {
			e.printStackTrace();
		}
        String jsonResp = get_vod_dms_list(request.toString());
		try {
			JSONObject object = new JSONObject(jsonResp);
			int ret = object.getInt("ret_code");
			if (231 == ret) {
				UserResp user = doLogin();
				if (user != null && user.getRet_code() == 0) {
					jsonResp = get_vod_dms_list(request.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CateDramaResp resp = new Gson().fromJson(jsonResp, CateDramaResp.class);
		if (resp != null && resp.getData() != null) {
            resp.getData().initData();
        }
		return resp;
	}

    /**
     * The caller's request is serialized again for the retry, so both sends carry its content as
     * it is at that moment; the raw text returned may still carry ret_code 231 when the login did
     * not return 0.
     */
    public String loadCateListJson(JSONObject request) {
        String jsonResp = get_vod_cate_list(request.toString());
		try {
			JSONObject object = new JSONObject(jsonResp);
			int ret = object.getInt("ret_code");
			if (231 == ret) {
				UserResp user = doLogin();
				if (user != null && user.getRet_code() == 0) {
					jsonResp = get_vod_cate_list(request.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return jsonResp;
    }
	
	/**
	 * Same native call as loadCateListJson, but the request holds mtype alone and the reply is
	 * mapped to CateResp; no initData step follows, unlike the list wrappers.
	 */
	public CateResp loadCates(int cate) {
		JSONObject request = new JSONObject();
		try {
            request.put("mtype", cate);
        } catch (JSONException e) {
			e.printStackTrace();
		}
        String jsonResp = get_vod_cate_list(request.toString());
		try {
			JSONObject object = new JSONObject(jsonResp);
			int ret = object.getInt("ret_code");
			if (231 == ret) {
				UserResp user = doLogin();
				if (user != null && user.getRet_code() == 0) {
					jsonResp = get_vod_cate_list(request.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CateResp resp = new Gson().fromJson(jsonResp, CateResp.class);

		return resp;
	}
	
	/**
	 * Raw-text form of searchDramas's call, for a request the caller builds, including its paging
	 * and keyword fields.
	 */
	public String loadDramaListJson(JSONObject request) {
		String jsonResp = get_vod_drama_list(request.toString());
		try {
			JSONObject object = new JSONObject(jsonResp);
			int ret = object.getInt("ret_code");
			if (231 == ret) {
				UserResp user = doLogin();
				if (user != null && user.getRet_code() == 0) {
					jsonResp = get_vod_drama_list(request.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonResp;
	}
	
	/**
	 * Sends a caller-built drama info request with the shared retry and returns the reply text
	 * unparsed.
	 */
	public String loadDramaInfoJson(JSONObject request) {
		String jsonResp = get_vod_drama_info(request.toString());
		try {
			JSONObject object = new JSONObject(jsonResp);
			int ret = object.getInt("ret_code");
			if (231 == ret) {
				UserResp user = doLogin();
				if (user != null && user.getRet_code() == 0) {
					jsonResp = get_vod_drama_info(request.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonResp;
	}

    /**
     * Builds mtype and dramaid into the request, then behaves like loadDramaInfoJson, returning
     * the raw reply text.
     */
    public String loadDramaInfo(int mtype, int dramaId) {
		JSONObject request = new JSONObject();
		try {
            request.put("mtype", mtype);
			request.put("dramaid", dramaId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonResp = get_vod_drama_info(request.toString());
		try {
			JSONObject object = new JSONObject(jsonResp);
			int ret = object.getInt("ret_code");
			if (231 == ret) {
				UserResp user = doLogin();
				if (user != null && user.getRet_code() == 0) {
					jsonResp = get_vod_drama_info(request.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonResp;
	}

    /**
     * Reports a view of dramaId through set_vod_drama_view, with the single retry after ret_code
     * 231, and maps the reply to VodDramaViewResp without further processing.
     */
    public VodDramaViewResp markDramaViewed(int mtype, int dramaId) {
        JSONObject request = new JSONObject();
        try {
            request.put("mtype", mtype);
            request.put("dramaid", dramaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonResp = set_vod_drama_view(request.toString());
        try {
            JSONObject object = new JSONObject(jsonResp);
            int ret = object.getInt("ret_code");
            if (231 == ret) {
                UserResp user = doLogin();
                if (user != null && user.getRet_code() == 0) {
                    jsonResp = set_vod_drama_view(request.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VodDramaViewResp resp = new Gson().fromJson(jsonResp, VodDramaViewResp.class);
        return resp;
    }

    /**
     * rating is sent as stars with no range check here, so the server receives whatever int the
     * caller passes; the reply is mapped to DramaRatingResp.
     */
    public DramaRatingResp rateDrama(int mtype, int dramaId, int rating) {
        JSONObject request = new JSONObject();
        try {
            request.put("mtype", mtype);
            request.put("dramaid", dramaId);
            request.put("stars", rating);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonResp = set_vod_drama_rating(request.toString());
        try {
            JSONObject object = new JSONObject(jsonResp);
            int ret = object.getInt("ret_code");
            if (231 == ret) {
                UserResp user = doLogin();
                if (user != null && user.getRet_code() == 0) {
                    jsonResp = set_vod_drama_rating(request.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DramaRatingResp resp = new Gson().fromJson(jsonResp, DramaRatingResp.class);
        return resp;
    }

    /**
     * Fetches the filter options for one mtype; the mapped VodFilterResp is returned without an
     * initData step.
     */
    public VodFilterResp loadDramaFilter(int mtype) {
        JSONObject request = new JSONObject();
        try {
            request.put("mtype", mtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonResp = get_vod_drama_filter(request.toString());
        try {
            JSONObject object = new JSONObject(jsonResp);
            int ret = object.getInt("ret_code");
            if (231 == ret) {
                UserResp user = doLogin();
                if (user != null && user.getRet_code() == 0) {
                    jsonResp = get_vod_drama_filter(request.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VodFilterResp resp = new Gson().fromJson(jsonResp, VodFilterResp.class);
        return resp;
    }

    /**
     * Asks for recommendations tied to dramaId and runs initData on the reply's data when both the
     * response and its data are non-null.
     */
    public VodDramaRecmdResp recommendDramas(int mtype, int dramaId) {
        JSONObject request = new JSONObject();
        try {
            request.put("mtype", mtype);
            request.put("dramaid", dramaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonResp = get_vod_drama_recmd_list(request.toString());
        try {
            JSONObject object = new JSONObject(jsonResp);
            int ret = object.getInt("ret_code");
            if (231 == ret) {
                UserResp user = doLogin();
                if (user != null && user.getRet_code() == 0) {
                    jsonResp = get_vod_drama_recmd_list(request.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VodDramaRecmdResp resp = new Gson().fromJson(jsonResp, VodDramaRecmdResp.class);
        if (resp != null && resp.getData() != null) {
            resp.getData().initData();
        }
        return resp;
    }

    /**
     * Builds the request from the four arguments, with siteId sent as cateid, and returns the raw
     * reply text after the shared retry.
     */
    public String loadPbInfo(int mtype, int siteId, String sn, String date) {
        JSONObject request = new JSONObject();
        try {
            request.put("mtype", mtype);
            request.put("cateid", siteId);
            request.put("date", sn);
            request.put("time", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonResp = get_vod_pb_info(request.toString());
        try {
            JSONObject object = new JSONObject(jsonResp);
            int ret = object.getInt("ret_code");
            if (231 == ret) {
                UserResp user = doLogin();
                if (user != null && user.getRet_code() == 0) {
                    jsonResp = get_vod_pb_info(request.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResp;
    }

    /**
     * Prebuilt-request form of loadPbInfo; the caller's object is serialized again if a retry is
     * needed.
     */
    public String loadPbInfoFrom(JSONObject request) {
        String jsonResp = get_vod_pb_info(request.toString());
        try {
            JSONObject object = new JSONObject(jsonResp);
            int ret = object.getInt("ret_code");
            if (231 == ret) {
                UserResp user = doLogin();
                if (user != null && user.getRet_code() == 0) {
                    jsonResp = get_vod_pb_info(request.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResp;
    }

    /**
     * Takes no request, so the retry simply repeats the argument-free native call; initData runs
     * as in the other list wrappers.
     */
    public VodHpRecmdResp loadHomeRecommend() {
        String jsonResp = get_vod_hp_recmd_list();
        try {
            JSONObject object = new JSONObject(jsonResp);
            int ret = object.getInt("ret_code");
            if (231 == ret) {
                UserResp user = doLogin();
                if (user != null && user.getRet_code() == 0) {
                    jsonResp = get_vod_hp_recmd_list();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VodHpRecmdResp resp = new Gson().fromJson(jsonResp, VodHpRecmdResp.class);
        if (resp != null && resp.getData() != null) {
            resp.getData().initData();
        }
        return resp;
    }

    /**
     * Returns the live TV list as raw text, after the same single retry on ret_code 231.
     */
    public String loadLiveTvList() {
        String jsonRet = get_live_tv_list();
        try {
            JSONObject object = new JSONObject(jsonRet);
            int ret = object.getInt("ret_code");
            if (231 == ret) {
                UserResp user = doLogin();
                if (user != null && user.getRet_code() == 0) {
                    jsonRet = get_live_tv_list();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRet;
    }

    /**
     * A TVBus address with the server's access token attached as its "token" query value; the
     * address unchanged when there is no token, "" when there is no address.
     */
    public String convertTvbusUrl(String url, String token) {
        if (url == null || url.length() == 0) {
            return "";
        }
        if (token == null || token.length() == 0) {
            return url;
        }
        // For example, url "x/y" with token "t" gives "x/y?token=t", while "x/y?a=1" gives
        // "x/y?a=1&token=t"; the token is appended exactly as given.
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "token=" + token;
    }
}
