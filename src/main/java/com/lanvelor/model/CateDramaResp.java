/*
 * Pairs an int ret_code with a CateDramaInfo payload; ret_code reads 0, the value of
 * ErrorCode.success, when never set.
 */
package com.lanvelor.model;

public class CateDramaResp {
    /**
     * ret_code
     */
    private int ret_code;
    /**
     * data
     */
    private CateDramaInfo data;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public CateDramaInfo getData() {
        return data;
    }

    public void setData(CateDramaInfo data) {
        this.data = data;
    }
}
