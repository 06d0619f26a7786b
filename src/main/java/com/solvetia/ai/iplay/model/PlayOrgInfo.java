/*
 * Holds two org strings, a force flag and a ppvid number behind plain accessors.
 */
package com.solvetia.ai.iplay.model;

public class PlayOrgInfo {
    /**
     * Starts at 6 rather than 0 when no setter runs; isForceTv starts false and both strings start
     * null.
     */
    private int ppvid = 6;
    private String org;
    private String playBackOrg;
    private boolean isForceTv;

    public boolean getIsForceTv() {
        return isForceTv;
    }

    public String getOrg() {
        return org;
    }

    public String getPlayBackOrg() {
        return playBackOrg;
    }

    public int getPpvid() {
        return ppvid;
    }

    public void setIsForceTv(boolean forceTv) {
        isForceTv = forceTv;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setPlayBackOrg(String playBackOrg) {
        this.playBackOrg = playBackOrg;
    }

    public void setPpvid(int ppvid) {
        this.ppvid = ppvid;
    }
}
