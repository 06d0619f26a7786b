/*
 * Tests whether an info string parses to 1, written in decimal or hex.
 */
package com.cyvolio.aplyer.aplayerdemo.util;

public class APlayerSationUtil {
    public static boolean isStopByUserCall(String exposeInfo)
    {
        return StringUtil.StringToLong("0x1") == StringUtil.StringToLong(exposeInfo);
    }
}
