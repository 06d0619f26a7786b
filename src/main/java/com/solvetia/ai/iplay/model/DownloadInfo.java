/*
 * Mutable progress record with a getter and setter for each field, except url, which can be set
 * but not read back through this class. progress holds a percentage in a long, so its values run
 * from 0 to 100, while pkgName and versioncode identify the APK being fetched.
 */
package com.solvetia.ai.iplay.model;

/**
 * Progress of an APK download, posted on EventBus by ApkManager. downloadStatus: 0 failed or
 * cancelled, 1 done, 2 running; progress is in percent.
 */
public class DownloadInfo {
    private String name;
    private String filePath;
    private String pkgName;
    private int versioncode;
    private String url;
    private int essential;
    private long progress;
    /**
     * The default 0 means failed or cancelled, so a new record must have its status set before it
     * is posted.
     */
    private int downloadStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEssential() {
        return essential;
    }

    public void setEssential(int essential) {
        this.essential = essential;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
