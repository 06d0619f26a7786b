/*
 * Static wrappers over DeviceUtils. getInfo joins the two values with an underscore, so a MAC of
 * "aa:bb" and an id of "123" give "aa:bb_123".
 */
package com.solvetia.ai.iplay.util;

/**
 * The device's identity as the screens show it and the server knows it.
 */
public class DeviceInfo {

    /** The device's MAC address, as the Wi-Fi interface reports it. */
    public static String getMac() {
        return DeviceUtils.getWifiMac();
    }

    /** What the device's keys are made from: its id, built from its MAC addresses. */
    public static String getKeySource() {
        return DeviceUtils.getDeviceId();
    }

    /** The device's info line: its MAC and the id its keys are made from. */
    public static String getInfo() {
        return getMac() + "_" + getKeySource();
    }
}
