/*
 * Holds the device-number prefix as one public static, writable field.
 */
package evpad.liveplus.activity;

/**
 * Settings of the live app: devicePrefix is the prefix of the device number it reports
 * (empty when none is set).
 */
public class LivePlusConfig {
    public static String devicePrefix = "";
}
