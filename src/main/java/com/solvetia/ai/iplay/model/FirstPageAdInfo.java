/*
 * Groups an accountId with a list of AdInfo entries; setList keeps the caller's list object
 * itself, and getList returns null until it is set.
 */
package com.solvetia.ai.iplay.model;

import java.util.List;

public class FirstPageAdInfo {
    private int accountId;
    private List<AdInfo> list;

    public int getAccountId() {
        return accountId;
    }
    public List<AdInfo> getList() {
        return list;
    }
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }
    public void setList(List<AdInfo> list) {
        this.list = list;
    }
}
