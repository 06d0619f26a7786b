/*
 * Holds eight text values, id, vod, filesize, download_flowkbps, byterate, op_clock_used, reason
 * and ret, each with a plain getter and setter that store and return the string unchanged; nothing
 * here parses or checks them.
 */
package com.solvetia.ai.iplay.model;

public class ForceTVChannelInfo {
    /**
     * id is a String here, unlike the int id of AppInfo or DramaFavorite.
     */
    private String id;

    public String getByterate() {
        return byterate;
    }

    public String getDownload_flowkbps() {
        return download_flowkbps;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getId() {
        return id;
    }

    public String getOp_clock_used() {
        return op_clock_used;
    }

    public String getReason() {
        return reason;
    }

    public String getRet() {
        return ret;
    }

    public String getVod() {
        return vod;
    }

    public void setByterate(String byterate) {
        this.byterate = byterate;
    }

    public void setDownload_flowkbps(String download_flowkbps) {
        this.download_flowkbps = download_flowkbps;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOp_clock_used(String op_clock_used) {
        this.op_clock_used = op_clock_used;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setVod(String vod) {
        this.vod = vod;
    }

    /**
     * The fields are declared after the accessors that use them, which Java allows; each is null
     * until its setter is called.
     */
    private String vod;
    private String filesize;
    private String download_flowkbps;
    private String byterate;
    private String op_clock_used;
    private String reason;
    private String ret;
}
