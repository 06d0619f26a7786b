/*
 * Wraps OkGo requests for the playback screens. GETs fetch the base URL or a given URL, posts send
 * a JSON body built from an object or a map with access_type and system_type set to "2", and
 * uploads attach files as multipart parts. Relative post paths go through UrlConfig.resolveUrl,
 * while uploads and plain GETs use the URL as given. Every request is tagged with the caller's
 * Context, and all of them except downloads share the cache key "cachekey".
 */
package com.solvetia.ai.iplay.playback;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.Request;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {
    public static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Flattens req with toParamMap and then adds the two fixed fields. If reflection throws, the
     * empty starting map is serialized instead, so the body is "{}" and lacks the fixed fields.
     */
    private String buildParamsJson(Object req, Context context) {

        Map<String, Object> aMap = new HashMap<String, Object>();

        try {
            aMap = toParamMap(req);

            aMap.put("access_type", "2");
            aMap.put("system_type", "2");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String res = gson.toJson(aMap);
        System.out.println("值" + res);
        return res;
    }

    /**
     * Reads each field declared on the object's own class, including static fields but not
     * inherited ones, and keys it by field name in the order getDeclaredFields returns. Null
     * values become "" so they still appear in the JSON; for example, a null title field gives
     * "title":"".
     */
    public static Map<String, Object> toParamMap(Object objectIn) throws IllegalAccessException {
        Map<String, Object> aMap = new LinkedHashMap<String, Object>();

        //根据对象中的属性名与属性值来遍历

        //获取传入对象的所有属性名
        Class cz = objectIn.getClass();
        System.out.println(cz);
        Field[] fields = cz.getDeclaredFields();
        Field field = null;
        //循环遍历所有属性
        for (int i = 0; i < fields.length; i++) {
            field = fields[i];
            //设置为可访问状态
            field.setAccessible(true);
            //以属性名为键，属性值为值添加到Map集合中
            String aKey = field.getName();
            Object bValue = field.get(objectIn);
            if (null == bValue) {
                bValue = "";
            }
            aMap.put(aKey, bValue);
        }
        return aMap;

    }

    public void fetchBaseData(Context context, Callback callback) {
        String url = UrlConfig.getBaseUrl();
        OkGo.get(url).tag(context).cacheKey("cachekey").execute(callback);
    }


    public void downloadFile(Context context, String url, FileCallback callback) {
        OkGo.<File>get(url).tag(context).execute(callback);
    }

    public void getRaw(Context context, String url, Callback callback) {
        OkGo.get(url).tag(context).cacheKey("cachekey").execute(callback);
    }

    public void postObject(Context context, String url, Object req, Callback callback) {
        String fullUrl = UrlConfig.resolveUrl(url);
        OkGo.post(fullUrl).tag(context).cacheKey("cachekey").upJson(buildParamsJson(req, context)).execute(callback);

    }

    /**
     * req travels as JSON in the headerDataUex header, not in the body. Each path becomes a part
     * named by its index, so two paths give file_0 and file_1.
     */
    public void uploadFiles(Context context, String url, Object req, List<String> paths, Callback callback) {
        String params = new Gson().toJson(req);
        Request request = OkGo.post(url).tag(context).isMultipart(true).headers("Content-Type", "application/json").headers("headerDataUex", params).cacheKey("cachekey");
        for (int i = 0; i < paths.size(); i++) {
            ((BodyRequest) request).params("file_" + i, new File(paths.get(i)));
        }

        request.execute(callback);

    }

    public void postMap(Context context, String url, Map req, Callback callback) {
        String fullUrl = UrlConfig.resolveUrl(url);
        // Writes the fixed fields into the caller's own map, so the map passed in is changed and
        // any values it held for these keys are overwritten.
        req.put("access_type", "2");
        req.put("system_type", "2");
        Gson gson = new Gson();
        String json = gson.toJson(req);
        OkGo.post(fullUrl).tag(context).cacheKey("cachekey").upJson(json).execute(callback);

    }

    public void postRaw(Context context, String url, Callback callback) {
        String fullUrl = UrlConfig.resolveUrl(url);
        OkGo.post(fullUrl).tag(context).cacheKey("cachekey").execute(callback);
    }
}
