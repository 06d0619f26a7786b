/*
 * Four login base URLs in a mutable public static array, each ending in PathConstants' prefix.
 */
package com.velnero.custom;

public class ServerUrls {
    public static String[] serverUrls = {
            "http://login1.portal-a.example:18006/gemini-iptv/",
            "http://login2.portal-b.example:18006/gemini-iptv/",
            "http://login3.portal-a.example:81/gemini-iptv/",
            "http://login4.portal-b.example:81/gemini-iptv/"};
}
