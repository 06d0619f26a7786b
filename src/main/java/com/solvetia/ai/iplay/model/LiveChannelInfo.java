/*
 * Describes one live channel with string fields, two int ids, an index and a list of
 * ChannelUrlItem entries; accessors store and return values unchanged. The no-arg constructor
 * leaves every field at its default, and the other sets only id.
 */
package com.solvetia.ai.iplay.model;

import java.util.List;

public class LiveChannelInfo {
    /**
     * seq is text, so any string comparison orders "10" before "9".
     */
    private String seq;
    private String dname;
    private String id;
    private String alias;
    private String ico;
    /**
     * Starts at 0 under both constructors until setIndex changes it.
     */
    private int index = 0;
    private String type;
    private String note;
    private String epgurl;
    private String hd;
    /**
     * Holds several ChannelUrlItem entries rather than one address; getUrl returns the stored list
     * itself, so changes through it affect this object, and it is null until setUrl.
     */
    private List<ChannelUrlItem> url;
    private int pbid;
    private int classifyId;

    public String getAlias() {
        return alias;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getDname() {
        return dname;
    }

    public String getEpgurl() {
        return epgurl;
    }

    public String getHd() {
        return hd;
    }

    public String getIco() {
        return ico;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getNote() {
        return note;
    }

    public int getPbid() {
        return pbid;
    }

    public String getSeq() {
        return seq;
    }

    public String getType() {
        return type;
    }

    public List<ChannelUrlItem> getUrl() {
        return url;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setEpgurl(String epgurl) {
        this.epgurl = epgurl;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPbid(int pbid) {
        this.pbid = pbid;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(List<ChannelUrlItem> url) {
        this.url = url;
    }

    public LiveChannelInfo(){

    }

    /**
     * Only id is set here; url stays null and index 0.
     */
    public LiveChannelInfo(String id){
        this.id = id;
    }
}
