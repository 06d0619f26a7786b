/*
 * Detail payload for one drama: text descriptions, a Stars object, a list of VideoInfo entries and
 * a VodDramaRecmdInfo block of recommended dramas. Its initData rewrites only the images of the
 * recommended dramas, prefixing each with the block's type_dm. The drama's own image field is left
 * as received. SeasonResp carries one of these as data.
 */
package com.lanvelor.model;

import java.util.List;

public class DramaVideoResp {
    /**
     * 剧id
     */
    private int did;
    /**
     * 剧名
     */
    private String dname;
    /**
     * 图片
     */
    private String image;
    /**
     * 简介
     */
    private String desc;
    /**
     * 演员
     */
    private String actors;
    /**
     * 导演
     */
    private String director;
    /**
     * 国家
     */
    private String country;
    /**
     * 类型
     */
    private String catename;
    /**
     * 上映时间
     */
    private String rdate;
    /**
     * 剧长
     */
    private String duration;
    /**
     * 星级
     */
    private Stars stars;

    private String rtval;

    /**
     * 季数、集数
     */
    private List<VideoInfo> drama_info;

    /**
     * 推荐剧集
     */
    private VodDramaRecmdInfo drama_recmd_info;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    /**
     * rdate and duration are plain strings; nothing here parses them.
     */
    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Stars getStars() {
        return stars;
    }

    public void setStars(Stars stars) {
        this.stars = stars;
    }

    public String getRtval() {
        return rtval;
    }

    public void setRtval(String rtval) {
        this.rtval = rtval;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<VideoInfo> getDrama_info() {
        return drama_info;
    }

    public void setDrama_info(List<VideoInfo> drama_info) {
        this.drama_info = drama_info;
    }

    public VodDramaRecmdInfo getDrama_recmd_info() {
        return drama_recmd_info;
    }

    public void setDrama_recmd_info(VodDramaRecmdInfo drama_recmd_info) {
        this.drama_recmd_info = drama_recmd_info;
    }

    /**
     * Returns without change when there is no recommendation block or it lists no dramas. Not
     * idempotent: type_dm "r/" turns "b.jpg" into "r/b.jpg" and then "r/r/b.jpg". A null type_dm
     * prepends the text "null".
     */
    public void initData() {
        if (drama_recmd_info == null) {
            return;
        }
        // The prefix comes from the recommendation block itself, not from ErrorMessages.typeNames
        // as in DramaListResp.
        String type_dm = drama_recmd_info.getType_dm();
        List<DramaInfo> dramaInfos = drama_recmd_info.getDrama_list();
        if (dramaInfos != null && dramaInfos.size() > 0) {
            for (DramaInfo dramaInfo : dramaInfos) {
                dramaInfo.setImage(type_dm + dramaInfo.getImage());
            }
        }
    }
}
