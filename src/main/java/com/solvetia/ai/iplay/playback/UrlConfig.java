/*
 * Builds request URLs from path templates in which "??" stands for the base URL.
 */
package com.solvetia.ai.iplay.playback;

public class UrlConfig {


    private  static String baseUrl = "http://dev.example";
    public static String getBaseUrl() {
        return baseUrl;
    }
    public static String resolveUrl(String path) {
        return path.replace("??", getBaseUrl());
    }

    /**
     * After the base URL is inserted, every remaining "?" is replaced by param.
     */
    public static String resolveUrlWithParam(String param, String path) {
        return resolveUrl(path).replace("?", param);
    }

    public static String appListUrl = "??/bosscms/market/getapplist";
    public static String deviceStatusUrl = "??/bosscms/deviceapi/status";
}
