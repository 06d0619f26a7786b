/*
 * Holds one viewing-history entry, mapped by the afinal @Table annotation to the SQLite table
 * MyDramaInfoOfHistory with id as its @Id column. Drama-level fields sit beside episode-level
 * fields, so one row describes both a drama and one episode of it. Every accessor only reads or
 * writes its field, with nothing validated or derived.
 */
package com.solvetia.ai.iplay.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name is given explicitly rather than taken from the class name.
 */
@Table(name = "MyDramaInfoOfHistory")
public class MyDramaInfoOfHistory {
    /**
     * Primary key column; toString leaves it out, so two logged entries for the same drama print
     * alike even when their ids differ.
     */
    @Id
    private int id; // 序号

    /**
     * Fields from here down to playtime describe the drama as a whole; ints default to 0 and
     * Strings to null until set.
     */
    private int dramaid;// 主电视剧编号
    private String dramaname;// 主电视剧名称
    private String image;// 片图
    private int typeid;// 影片类型
    private String firstcatename;// 一级栏目名称（VOD、LIVETV、REPLAY等）
    private int cateid;// 二级栏目编号
    private String catename;// 二级栏目名称
    private String director;// 导演
    private String actors;// 演员
    private String duration;// 时长
    private String rdate;// 首播时间
    private String desc;// 简介
    private int playtime;// 已播时间点

    /**
     * Fields from here down to p2purl describe a single episode; videodramaid is held apart from
     * dramaid and nothing here keeps the two equal.
     */
    private int videoid;// 分集编号
    private String videoname;// 集名称
    private int videodramaid;// 分集所属电视剧编号
    private int season;// 季
    private int episode;// 集
    private String p2purl;// P2P播放地址

    private String subtitle;// 字幕

    // 主电视剧编号
    public int getDramaid() {
	return dramaid;
    }

    public void setDramaid(int dramaid) {
	this.dramaid = dramaid;
    }

    // 主电视剧名称
    public String getDramaname() {
	return dramaname;
    }

    public void setDramaname(String dramaname) {
	this.dramaname = dramaname;
    }

    // 片图
    public String getImage() {
	return image;
    }

    public void setImage(String image) {
	this.image = image;
    }

    // 影片类型
    public int getTypeid() {
	return typeid;
    }

    public void setTypeid(int typeid) {
	this.typeid = typeid;
    }

    // 一级栏目名称（VOD、LIVETV、REPLAY等）
    public String getFirstcatename() {
	return firstcatename;
    }

    /**
     * Writes firstcatename; callers must use this exact name, which is spelled differently from
     * the getter getFirstcatename.
     */
    public void setFistcatename(String firstcatename) {
	this.firstcatename = firstcatename;
    }

    // 二级栏目编号
    public int getCateid() {
	return cateid;
    }

    public void setCateid(int cateid) {
	this.cateid = cateid;
    }

    // 二级栏目名称
    public String getCatename() {
	return catename;
    }

    public void setCatename(String catename) {
	this.catename = catename;
    }

    // 导演
    public String getDirector() {
	return director;
    }

    public void setDirector(String director) {
	this.director = director;
    }

    // 演员
    public String getActors() {
	return actors;
    }

    public void setActors(String actors) {
	this.actors = actors;
    }

    // 时长
    public String getDuration() {
	return duration;
    }

    public void setDuration(String duration) {
	this.duration = duration;
    }

    // 首播时间
    public String getRdate() {
	return rdate;
    }

    public void setRdate(String rdate) {
	this.rdate = rdate;
    }

    // 简介
    public String getDesc() {
	return desc;
    }

    public void setDesc(String desc) {
	this.desc = desc;
    }

    // 已播时间点
    public int getPlaytime() {
	return playtime;
    }

    /**
     * Stores the value as given, with no range check against duration, which is held as a String.
     */
    public void setPlaytime(int playtime) {
	this.playtime = playtime;
    }

    // 分集编号
    public int getVideoid() {
	return videoid;
    }

    public void setVideoid(int videoid) {
	this.videoid = videoid;
    }

    // 集名称
    public String getVideoname() {
	return videoname;
    }

    public void setVideoname(String videoname) {
	this.videoname = videoname;
    }

    // 分集所属电视剧编号
    public int getVideodramaid() {
	return videodramaid;
    }

    public void setVideodramaid(int videodramaid) {
	this.videodramaid = videodramaid;
    }

    // 季
    public int getSeason() {
	return season;
    }

    public void setSeason(int season) {
	this.season = season;
    }

    // 集
    public int getEpisode() {
	return episode;
    }

    public void setEpisode(int episode) {
	this.episode = episode;
    }

    // P2P播放地址
    public String getP2purl() {
	return p2purl;
    }

    public void setP2purl(String p2purl) {
	this.p2purl = p2purl;
    }

    // 字幕
    public String getSubtitle() {
	return subtitle;
    }

    public void setSubtitle(String subtitle) {
	this.subtitle = subtitle;
    }

    public int getId() {
	return id;
    }

    public void setId(int id) {
	this.id = id;
    }

    /**
     * Joins every field except id as " name:value" pairs, printing null Strings as "null", and
     * ends with " \r\n" so several entries appended together each take their own line.
     */
    @Override
    public String toString() {
	return " dramaid:" + dramaid + " dramaname:" + dramaname + " image:" + image + " typeid:" + typeid
		+ " firstcatename:" + firstcatename + " cateid:" + cateid + " catename:" + catename + " director:"
		+ director + " actors:" + actors + " duration:" + duration + " rdate:" + rdate + " desc:" + desc
		+ " playtime:" + playtime + " videoid:" + videoid + " videoname:" + videoname + " videodramaid:"
		+ videodramaid + " season:" + season + " episode:" + episode + " p2purl:" + p2purl + " subtitle:"
		+ subtitle + " \r\n";
    }
}
