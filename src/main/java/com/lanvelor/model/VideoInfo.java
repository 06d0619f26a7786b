/*
 * Carries one video entry (ids, name, season and episode numbers, a URL string, subtitle, progress
 * and language) and lets Android pass it between components as a Parcel. writeToParcel flattens
 * the nine fields in a fixed order, and CREATOR rebuilds an object by reading them back in that
 * same order, so the two lists must always change together.
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {

    private int videoid;
    private String videoname;
    private int dramaid;
    private int season;
    private int episode;
    private String p2purl;
    private String subtitle;
    private int prograss;
    private String language;

    /**
     * Returns 0 because the parcel holds only ints and strings, with no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getDramaid() {
        return dramaid;
    }

    public int getEpisode() {
        return episode;
    }

    public String getLanguage() {
        return language;
    }

    public String getP2purl() {
        return p2purl;
    }

    public int getPrograss() {
        return prograss;
    }

    public int getSeason() {
        return season;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getVideoid() {
        return videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setDramaid(int dramaid) {
        this.dramaid = dramaid;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setP2purl(String p2purl) {
        this.p2purl = p2purl;
    }

    public void setPrograss(int prograss) {
        this.prograss = prograss;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    /**
     * A Parcel carries no field names, so adding, removing or reordering a line here without the
     * same change in createFromParcel shifts every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoid);
        dest.writeString(videoname);
        dest.writeInt(dramaid);
        dest.writeInt(season);
        dest.writeInt(episode);
        dest.writeString(p2purl);
        dest.writeString(subtitle);
        dest.writeInt(prograss);
        dest.writeString(language);
    }

    /**
     * Android finds this public static field by name when unparcelling a VideoInfo, so it must
     * keep the name CREATOR.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            // Assigns the fields directly, without the setters, in write order: int, string, int,
            // int, int, string, string, int, string.
            VideoInfo info = new VideoInfo();
            info.videoid = source.readInt();
            info.videoname = source.readString();
            info.dramaid = source.readInt();
            info.season = source.readInt();
            info.episode = source.readInt();
            info.p2purl = source.readString();
            info.subtitle = source.readString();
            info.prograss = source.readInt();
            info.language = source.readString();
            return info;
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
