/*
 * Read-only bean for one live channel, filled from JSON because it has no setters. Every field
 * except pbid is a string, so number-like values such as seq arrive as text.
 */
package com.lanvelor.model;

/**
 * One channel of a live category as the server sends it; url is a JSON array of the channel's
 * sources, in ChannelUrlItem's shape.
 */
public class ChannelInfoResp {
    private String id;
    private String dname;
    private String hd;
    private String icon;
    private String note;
    private String seq;
    private String type;
    /**
     * The only numeric field; it reads as 0 when the reply omits it.
     */
    private int pbid;
    private String url;
    private String alias;
    private String epgurl;

    public String getId() {
        return id;
    }

    public String getDname() {
        return dname;
    }

    public String getHd() {
        return hd;
    }

    public String getIcon() {
        return icon;
    }

    public String getNote() {
        return note;
    }

    public String getSeq() {
        return seq;
    }

    public String getType() {
        return type;
    }

    public int getPbid() {
        return pbid;
    }

    public String getUrl() {
        return url;
    }

    public String getAlias() {
        return alias;
    }

    public String getEpgurl() {
        return epgurl;
    }
}
