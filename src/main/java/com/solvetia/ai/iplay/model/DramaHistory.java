/*
 * Holds one drama history entry as a row of the DramaHistory table through afinal, keyed by id,
 * and moves it between Android components as a Parcelable. It has the same thirteen fields,
 * accessors and parcel order as DramaFavorite; only the table name differs. writeToParcel and
 * CREATOR must stay in the same field order.
 */
package com.solvetia.ai.iplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "DramaHistory")
public class DramaHistory implements Parcelable{
    @Id
    private int id;
    private int dramaid;
    private String dramaname;
    private String image;
    private int videotype;
    private float score;
    /**
     * Initialised to 0 for directly constructed objects; setSeek replaces it when the entry is
     * read from a parcel.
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
        // 0 since no file descriptors are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the stream: two ints, two strings, an int, a float, two ints,
        // two strings, two ints and a string. createFromParcel must read the same types in the
        // same order.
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
    
    public static final Creator<DramaHistory> CREATOR = new Creator<DramaHistory>() {
		@Override
		public DramaHistory createFromParcel(Parcel source) {
			// Populates a fresh object through setters in write order; swapping the cateid and
			// cate reads, for example, would mix an int and a string and misalign every later
			// value.
			DramaHistory history = new DramaHistory();
			history.setId(source.readInt());
			history.setDramaid(source.readInt());
			history.setDramaname(source.readString());
	        history.setImage(source.readString());
	        history.setVideotype(source.readInt());
	        history.setScore(source.readFloat());
	        history.setSeek(source.readInt());
	        history.setCateid(source.readInt());
	        history.setCate(source.readString());
	        history.setDate(source.readString());
	        history.setSeason(source.readInt());
	        history.setNum(source.readInt());
	        history.setRtval(source.readString());
			return history;
		}

		@Override
		public DramaHistory[] newArray(int size) {
			// Returns a typed array whose slots are all null.
			return new DramaHistory[size];
		}
	};
}
