/*
 * Drama summary that can be stored as a row of the DramaInfo table through the afinal annotations
 * and passed between Android components as a Parcelable. The initData methods of CateDramaInfo,
 * DramaListResp and DramaVideoResp rewrite the image field in place by prepending a prefix.
 * Parceling writes and reads the six fields in one fixed order.
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "DramaInfo")
public class DramaInfo implements Parcelable {
    /**
     * 本地数据库id
     */
    @Id
    private int id;
    /**
     * id
     */
    private int did;
    /**
     * name
     */
    private String dname;
    /**
     * image
     */
    private String image;

    private String rtval;
    /**
     * media type
     */
    private int mtype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getRtval() {
        return rtval;
    }

    public void setRtval(String rtval) {
        this.rtval = rtval;
    }

    /**
     * DramaListResp.initData uses this value as the key into ErrorMessages.typeNames.
     */
    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.did);
        dest.writeString(this.dname);
        dest.writeString(this.image);
        dest.writeString(this.rtval);
        dest.writeInt(this.mtype);
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild instances, so it must keep
     * this name.
     */
    public static final Parcelable.Creator<DramaInfo> CREATOR = new Parcelable.Creator<DramaInfo>() {
        public DramaInfo createFromParcel(Parcel source) {
            DramaInfo dramaInfo = new DramaInfo();
            dramaInfo.setId(source.readInt());
            dramaInfo.setDid(source.readInt());
            dramaInfo.setDname(source.readString());
            dramaInfo.setImage(source.readString());
            dramaInfo.setRtval(source.readString());
            dramaInfo.setMtype(source.readInt());
            return dramaInfo;
        }

        public DramaInfo[] newArray(int size) {
            return new DramaInfo[size];
        }
    };
}
