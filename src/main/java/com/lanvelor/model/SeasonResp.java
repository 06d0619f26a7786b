/*
 * Pairs an int ret_code with a DramaVideoResp detail payload, not with SeasonInfo entries despite
 * its name.
 */
package com.lanvelor.model;

public class SeasonResp {
    /**
     * ret_code
     */
    private int ret_code;

    /**
     * data
     */
    private DramaVideoResp data;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public DramaVideoResp getData() {
        return data;
    }

    public void setData(DramaVideoResp data) {
        this.data = data;
    }
}
