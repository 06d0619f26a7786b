/*
 * Holds one favorited drama entry, stored as a row of the DramaFavorite table through afinal with
 * id as key, and passed between Android components as a Parcelable. Accessors store and return
 * values unchanged. writeToParcel writes all thirteen fields and CREATOR reads them back through
 * the setters in the same order, so the two sequences must change together.
 */
package com.solvetia.ai.iplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "DramaFavorite")
public class DramaFavorite implements Parcelable {
    @Id
    private int id;
    private int dramaid;
    private String dramaname;
    private String image;
    private int videotype;
    private float score;
    /**
     * seek starts at 0 for objects made directly; a parcel read always overwrites it through
     * setSeek.
     */
    private int seek = 0;
    private int cateid;
    private String cate;
    private String date;
    private int season;
    private int num;
    private String rtval;

    public String getCate() {
        return cate;
    }

    public int getCateid() {
        return cateid;
    }

    public String getDate() {
        return date;
    }

    public int getDramaid() {
        return dramaid;
    }

    public String getDramaname() {
        return dramaname;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getNum() {
        return num;
    }

    public String getRtval() {
        return rtval;
    }

    public float getScore() {
        return score;
    }

    public int getSeason() {
        return season;
    }

    public int getSeek() {
        return seek;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDramaid(int dramaid) {
        this.dramaid = dramaid;
    }

    public void setDramaname(String dramaname) {
        this.dramaname = dramaname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRtval(String rtval) {
        this.rtval = rtval;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format. score is the only float, so moving its write without
        // moving its read would misread score and every field written after it.
        dest.writeInt(id);
        dest.writeInt(dramaid);
        dest.writeString(dramaname);
        dest.writeString(image);
        dest.writeInt(videotype);
        dest.writeFloat(score);
        dest.writeInt(seek);
        dest.writeInt(cateid);
        dest.writeString(cate);
        dest.writeString(date);
        dest.writeInt(season);
        dest.writeInt(num);
        dest.writeString(rtval);
    }

    public static final Creator<DramaFavorite> CREATOR = new Creator<DramaFavorite>() {
        @Override
        public DramaFavorite createFromParcel(Parcel source) {
            // Rebuilds through the public no-arg constructor and the setters; each read consumes
            // the next value, so these calls must keep writeToParcel's order, e.g. the third value
            // is read as the drama name because dramaname is written third.
            DramaFavorite favorite = new DramaFavorite();
            favorite.setId(source.readInt());
            favorite.setDramaid(source.readInt());
            favorite.setDramaname(source.readString());
            favorite.setImage(source.readString());
            favorite.setVideotype(source.readInt());
            favorite.setScore(source.readFloat());
            favorite.setSeek(source.readInt());
            favorite.setCateid(source.readInt());
            favorite.setCate(source.readString());
            favorite.setDate(source.readString());
            favorite.setSeason(source.readInt());
            favorite.setNum(source.readInt());
            favorite.setRtval(source.readString());

            return favorite;
        }

        @Override
        public DramaFavorite[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcelable expects.
            return new DramaFavorite[size];
        }
    };
}
