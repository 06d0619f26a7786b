/*
 * Pairs an int ret_code with a DramaListResp, whose initData builds image paths from
 * ErrorMessages.typeNames.
 */
package com.lanvelor.model;

public class DramaResp {
    /**
     * 返回结果的状态
     */
    private int ret_code;
    /**
     * 返回的实体对象结果
     */
    private DramaListResp data;
    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public DramaListResp getData() {
        return data;
    }

    public void setData(DramaListResp data) {
        this.data = data;
    }
}
