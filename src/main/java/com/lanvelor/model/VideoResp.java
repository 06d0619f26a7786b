/*
 * Response wrapper holding a single VideoInfo as data and an integer return code, both stored and
 * returned as given.
 */
package com.lanvelor.model;

public class VideoResp {

    private VideoInfo data;
    private int ret_code;

    public VideoInfo getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(VideoInfo data) {
        this.data = data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

}
