/*
 * Holds ret_code as a String, unlike the int in the other responses, so comparing it with
 * ErrorCode values needs parsing; data lists channel categories.
 */
package com.lanvelor.model;

import java.util.List;

public class TvInfoResp {
    private String ret_code;
    private List<CateChannelResp> data;

    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public List<CateChannelResp> getData() {
        return data;
    }

    public void setData(List<CateChannelResp> data) {
        this.data = data;
    }
}
