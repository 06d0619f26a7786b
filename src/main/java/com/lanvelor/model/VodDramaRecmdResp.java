/*
 * Response wrapper whose data is a DramaVideoResp, not a VodDramaRecmdInfo, alongside an integer
 * return code; nothing is checked.
 */
package com.lanvelor.model;

public class VodDramaRecmdResp {

    private DramaVideoResp data;
    private int ret_code;

    public DramaVideoResp getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(DramaVideoResp data) {
        this.data = data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

}
