package com.solvetia.ai.iplay.playback;

import android.content.Context;

import b.b.c.b_2;
import b.b.c.e.d;
import b.b.c.e.e;

import com.google.gson.Gson;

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
     * Turns the request fields into JSON and adds access_type and system_type, each "2",
     * overwriting fields of the same name.
     */
    private String buildParamsJson(Object req, Context context) {

        Map<String, Object> aMap = new HashMap<String, Object>();

        // If reading a field fails, the empty map is sent and the two fixed keys are missing too.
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
     * Maps only fields declared on the object's own class, not inherited ones, in declaration
     * order; null values become "" so every key is sent.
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

    public void fetchBaseData(Context context, e callback) {
        String url = UrlConfig.getBaseUrl();
        b_2.b(url).a(context).c("cachekey").a(callback);
    }


    public void downloadFile(Context context, String url, d callback) {
        b_2.b(url).a(context).a(callback);
    }

    public void getRaw(Context context, String url, e callback) {
        b_2.b(url).a(context).c("cachekey").a(callback);
    }

    /**
     * The url goes through resolveUrl, so a leading "??" becomes the base url.
     */
    public void postObject(Context context, String url, Object req, e callback) {
        String fullUrl = UrlConfig.resolveUrl(url);
        b_2.f(fullUrl).a(context).c("cachekey").a(buildParamsJson(req, context)).a(callback);

    }

    /**
     * The url is not resolved here; the request is serialized into a header, and files are
     * numbered from file_0.
     */
    public void uploadFiles(Context context, String url, Object req, List<String> paths, e callback) {
        String params = new Gson().toJson(req);
        b.b.c.m.i.e request = b_2.f(url).a(context).b(true).a("Content-Type", "application/json").a("headerDataUex", params).c("cachekey");
        for (int i = 0; i < paths.size(); i++) {
            request.a("file_" + i, paths.get(i));
        }

        request.a(callback);

    }

    public void postMap(Context context, String url, Map req, e callback) {
        String fullUrl = UrlConfig.resolveUrl(url);
        // Changes the caller's map, which must therefore allow put.
        req.put("access_type", "2");
        req.put("system_type", "2");
        Gson gson = new Gson();
        String json = gson.toJson(req);
        b_2.f(fullUrl).a(context).c("cachekey").a(json).a(callback);

    }

    /**
     * Posts with no body beyond the resolved url.
     */
    public void postRaw(Context context, String url, e callback) {
        String fullUrl = UrlConfig.resolveUrl(url);
        b_2.f(fullUrl).a(context).c("cachekey").a(callback);
    }
}
