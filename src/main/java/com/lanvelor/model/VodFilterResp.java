/*
 * Response wrapper that nests a VodFilterDataResp as data beside an integer return code, with
 * plain getters and setters.
 */
package com.lanvelor.model;

public class VodFilterResp {

    private VodFilterDataResp data;
    private int ret_code;

    public VodFilterDataResp getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(VodFilterDataResp data) {
        this.data = data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

}
