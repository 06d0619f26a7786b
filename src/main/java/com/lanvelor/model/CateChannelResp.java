/*
 * Holds one channel category: five String attributes and a list of ChannelInfoResp entries, stored
 * as given with no validation. TvInfoResp carries a list of these.
 */
package com.lanvelor.model;

import java.util.List;

public class CateChannelResp {
    private String cateid;
    private String pwd;
    private String classify;
    private String icon;
    /**
     * A String, so comparing two values orders them as text, and "10" sorts before "9".
     */
    private String seq;
    private List<ChannelInfoResp> list;

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public List<ChannelInfoResp> getList() {
        return list;
    }

    public void setList(List<ChannelInfoResp> list) {
        this.list = list;
    }
}
