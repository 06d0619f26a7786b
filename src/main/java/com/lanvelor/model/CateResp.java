/*
 * Pairs an int ret_code with a list of VodCateInfo categories. Unlike CateDramaInfo it has no
 * initData, so no image rewriting happens here.
 */
package com.lanvelor.model;

import java.util.List;

public class CateResp {
    /**
     * ret_code
     */
    private int ret_code;
    /**
     * data
     */
    private List<VodCateInfo> data;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public List<VodCateInfo> getData() {
        return data;
    }

    public void setData(List<VodCateInfo> data) {
        this.data = data;
    }
}
