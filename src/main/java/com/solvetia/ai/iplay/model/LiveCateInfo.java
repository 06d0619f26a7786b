/*
 * Holds one live category: int cateid, seq and num, and the strings classify, pwd and icon, each
 * with a plain getter and setter that apply no checks.
 */
package com.solvetia.ai.iplay.model;

public class LiveCateInfo {
    private int cateid;
    private String classify;
    /**
     * pwd is stored and returned exactly as given; nothing in this class hashes or compares it.
     */
    private String pwd;
    private String icon;
    private int seq;
    private int num;

    public int getCateid() {
        return cateid;
    }

    public String getClassify() {
        return classify;
    }

    public String getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }

    public String getPwd() {
        return pwd;
    }

    public int getSeq() {
        return seq;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
