/*
 * Response wrapper whose data is a plain string, not a structured object, paired with an integer
 * return code.
 */
package com.lanvelor.model;

public class VodDramaViewResp {

    private String data;
    private int ret_code;

    public String getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

}
