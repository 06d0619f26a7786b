/*
 * Inspects storage volumes through StorageManager's getVolumePaths and getVolumeState, reached by
 * reflection, to find a log directory and to count mounted volumes. Any reflection or lookup
 * failure is caught, leaving whatever result had been gathered up to that point.
 */
package com.solvetia.ai.iplay.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;

public class DeviceUtil {

    public static String findLogDir(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String logDir = "";
        try {
            String[] paths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
            for (int i = 0; i < paths.length; i++) {
                Logger.getInstance().log("CheckSdcard paths" + i + "=" + paths[i]);
                String state = (String) sm.getClass().getMethod("getVolumeState", String.class).invoke(sm, paths[i]);
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    String path = paths[i] + "/ailog";
                    File pathFile = new File(path);
                    // A later mounted volume with an ailog directory overwrites an earlier match,
                    // so the last one in path order wins.
                    if (pathFile.exists() && pathFile.isDirectory()) {
                        logDir = path;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // No match and any caught exception both end here, giving an empty string rather than
        // null.
        if(TextUtils.isEmpty(logDir)){
            return "";
        }
        return logDir;
    }

    public static boolean hasMultipleStorage(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        int valid = 0;
        try {
            String[] paths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
            for (int i = 0; i < paths.length; i++) {
                Logger.getInstance().log("CheckSdcard paths" + i + "=" + paths[i]);
                String state = (String) sm.getClass().getMethod("getVolumeState", String.class).invoke(sm, paths[i]);
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    valid++;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only with two or more mounted volumes; if reflection fails midway, the volumes
        // counted before the failure still count.
        return valid > 1;
    }
}
