/*
 * Pairs an int ret_code with one DramaRating; data stays null when never set.
 */
package com.lanvelor.model;

public class DramaRatingResp {
    private int ret_code;
    private DramaRating data;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public DramaRating getData() {
        return data;
    }

    public void setData(DramaRating data) {
        this.data = data;
    }
}
