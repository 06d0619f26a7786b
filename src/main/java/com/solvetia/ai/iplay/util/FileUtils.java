/*
 * Finds an MD5 embedded at the end of a download's file name, computes a file's MD5 through
 * Md5Util, and deletes files or folders through CacheUtil.
 */
package com.solvetia.ai.iplay.util;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ev.player.util.Md5Util;

/**
 * File helpers for downloaded packages, whose file names may carry the file's MD5.
 */
public class FileUtils {
    /**
     * The 32 hex digits must end the name or stand right before a single extension, so "<32
     * hex>.apk" matches but "<32 hex>.tar.gz" does not.
     */
    private static final Pattern MD5_IN_NAME = Pattern.compile("([0-9a-fA-F]{32})(\\.[^./]*)?$");

    /** The 32-digit MD5 at the end of the file name, or "" where the name has none. */
    public static String extractMd5FromName(String path) {
        if (path == null) {
            return "";
        }
        // Only the last path segment is searched, so hex digits in folder names are never taken.
        Matcher matcher = MD5_IN_NAME.matcher(new File(path).getName());
        // Lowercased, so the same hash written in upper or lower case yields the same string.
        return matcher.find() ? matcher.group(1).toLowerCase() : "";
    }

    public static String md5Of(File file) {
        return Md5Util.fileMd5(file);
    }

    /** Deletes a file or a folder with everything in it. */
    public static void deletePath(String path) {
        // A null path is ignored.
        if (path != null) {
            CacheUtil.cleanCustomCache(path);
        }
    }

    /** Deletes a downloaded file, or the folder that holds a package's downloads. */
    public static void deleteFile(String path) {
        deletePath(path);
    }
}
