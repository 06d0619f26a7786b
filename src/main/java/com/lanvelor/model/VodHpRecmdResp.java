/*
 * Response wrapper carrying a VodRecmdDataResp plus three integers: isOpen, isOpenNewest and
 * ret_code. getData does not call initData on the nested object, so callers that need the per-type
 * image prefixes and typeNames entries must call it themselves.
 */
package com.lanvelor.model;

public class VodHpRecmdResp {

    private VodRecmdDataResp data;
    private int isOpen;
    private int isOpenNewest;
    private int ret_code;

    public VodRecmdDataResp getData() {
        return data;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public int getIsOpenNewest() {
        return isOpenNewest;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(VodRecmdDataResp data) {
        this.data = data;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setIsOpenNewest(int isOpenNewest) {
        this.isOpenNewest = isOpenNewest;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

}
