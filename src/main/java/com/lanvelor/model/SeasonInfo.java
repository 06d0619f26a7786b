/*
 * Identifies one playable episode by season and episode numbers, the owning drama id, a video id
 * and a video name. The int fields read 0 when never set, so a real 0 cannot be told apart from a
 * missing value.
 */
package com.lanvelor.model;

public class SeasonInfo {
    /**
     * season
     */
    private int season;
    /**
     * episode
     */
    private int episode;
    /**
     * dramaid
     */
    private int dramaid;
    /**
     * videoid
     */
    private int videoid;

    private String videoname;

    public int getDramaid() {
        return dramaid;
    }

    public void setDramaid(int dramaid) {
        this.dramaid = dramaid;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }
}
