/*
 * Holds one app entry and carries it between Android components as a Parcelable. The setters for
 * name, category and description percent-decode UTF-8 text before storing it, and the matching
 * getters decode the stored text again on every read. All other accessors store and return values
 * unchanged. writeToParcel and the private Parcel constructor share one fixed field order, and
 * boxid, downtime and imgList are left out of it. The afinal annotations map the class to the
 * appinfo table with appid as its key.
 */
package com.solvetia.ai.iplay.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "appinfo")
public class AppInfo implements Parcelable {
    @Id
    private int appid;
    private int boxid;
    private int categoryid;
    private int sequence;
    private String iconurl;
    private String imgurl;
    private String downurl;
    private String category;
    private String pkgname;
    private String name;
    private String description;
    private int versioncode;
    private String versionname;
    private int installmodel;
    /**
     * Not written to the parcel, so an AppInfo rebuilt from a Parcel has a null imgList; boxid and
     * downtime likewise come back as 0.
     */
    private List<String> imgList;
    private int id;
    private int essential;
    /**
     * These initial values hold only for objects made with the public constructor; the Parcel
     * constructor overwrites each of the five fields given one here with the parcelled value.
     */
    private int isNewVersion = 0;
    private int downtime;
    private String filePath;
    private int isInstall = 1;
    private float progress = -1;
    private int downloadStatus = -1;
    private int installStatus = -1;

    /**
     * Reads values in exactly the order writeToParcel writes them, since a Parcel carries no field
     * names: swapping two reads of the same type silently exchanges their values, and a type
     * mismatch shifts every later read. Strings are assigned straight to the fields, skipping the
     * decoding done by the setters.
     */
    private AppInfo(Parcel src) {
        appid = src.readInt();
        id = src.readInt();
        name = src.readString();
        pkgname = src.readString();
        description = src.readString();
        installmodel = src.readInt();
        versionname = src.readString();
        versioncode = src.readInt();
        categoryid = src.readInt();
        category = src.readString();
        essential = src.readInt();
        downurl = src.readString();
        sequence = src.readInt();
        iconurl = src.readString();
        imgurl = src.readString();
        isNewVersion = src.readInt();
        isInstall = src.readInt();
        progress = src.readFloat();
        filePath = src.readString();
        downloadStatus = src.readInt();
        installStatus = src.readInt();
    }

    public AppInfo() {
    }

    public int getAppid() {
        return appid;
    }

    public int getBoxid() {
        return boxid;
    }

    /**
     * The decoded text is returned without writing it back into the field, so every call decodes
     * the stored value exactly once.
     */
    public String getCategory() {
        if (!TextUtils.isEmpty(category)) {
            try {
                // Null or empty text skips this branch and is returned as is. A '+' decodes to a
                // space, so stored "a+b" reads as "a b"; a malformed escape such as a trailing '%'
                // makes URLDecoder throw IllegalArgumentException, which this catch does not
                // handle.
                return URLDecoder.decode(category, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch does not run
                // in practice; were it to, the raw stored text is returned below.
                e.printStackTrace();
            }
        }
        return category;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public String getDescription() {
        if (!TextUtils.isEmpty(description)) {
            try {
                // Same decode-on-read as getCategory: text set through setDescription is decoded a
                // second time here.
                return URLDecoder.decode(description, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return description;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getDowntime() {
        return downtime;
    }

    public String getDownurl() {
        return downurl;
    }

    public int getEssential() {
        return essential;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getId() {
        return id;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public int getInstallmodel() {
        return installmodel;
    }

    public int getIsInstall() {
        return isInstall;
    }

    public int getIsNewVersion() {
        return isNewVersion;
    }

    public String getName() {
        if (!TextUtils.isEmpty(name)) {
            try {
                // Decoded again on each call, like getCategory and getDescription.
                return URLDecoder.decode(name, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    public String getPkgname() {
        return pkgname;
    }

    public float getProgress() {
        return progress;
    }

    public int getSequence() {
        return sequence;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setBoxid(int boxid) {
        this.boxid = boxid;
    }

    public void setCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            try {
                // Stores the decoded text; because getCategory decodes again, a value set here is
                // decoded twice before it is read, e.g. "%2541" is stored as "%41" and read back
                // as "A".
                category = URLDecoder.decode(category, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        this.category = category;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            try {
                // Decoded before storing, with the same null, empty and exception handling as
                // setCategory.
                description = URLDecoder.decode(description, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        this.description = description;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDowntime(int downtime) {
        this.downtime = downtime;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setEssential(int essential) {
        this.essential = essential;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public void setInstallmodel(int installmodel) {
        this.installmodel = installmodel;
    }

    public void setIsInstall(int isInstall) {
        this.isInstall = isInstall;
    }

    public void setIsNewVersion(int isNewVersion) {
        this.isNewVersion = isNewVersion;
    }

    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                // Decoded before storing; a name containing a literal '%' followed by non-hex
                // characters throws IllegalArgumentException here.
                name = URLDecoder.decode(name, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        this.name = name;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format read back by the private constructor; a new field needs
        // its write and its read at the same position in both. writeString accepts null and
        // readString returns it as null.
        dest.writeInt(appid);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(pkgname);
        dest.writeString(description);
        dest.writeInt(installmodel);
        dest.writeString(versionname);
        dest.writeInt(versioncode);
        dest.writeInt(categoryid);
        dest.writeString(category);
        dest.writeInt(essential);
        dest.writeString(downurl);
        dest.writeInt(sequence);
        dest.writeString(iconurl);
        dest.writeString(imgurl);
        dest.writeInt(isNewVersion);
        dest.writeInt(isInstall);
        dest.writeFloat(progress);
        dest.writeString(filePath);
        dest.writeInt(downloadStatus);
        dest.writeInt(installStatus);
    }

    /**
     * Parcelable requires this static field; createFromParcel delegates to the private
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
