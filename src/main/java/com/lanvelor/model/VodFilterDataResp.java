/*
 * Holds three independent lists of filter options: FilterCategory, FilterRdate and FilterRegion
 * entries. Each setter keeps the caller's list reference and each getter hands back that same
 * reference, so any list is null if it was never set.
 */
package com.lanvelor.model;

import java.util.List;

public class VodFilterDataResp {

    private List<FilterCategory> category;
    private List<FilterRdate> rdate;
    private List<FilterRegion> region;

    public List<FilterCategory> getCategory() {
        return category;
    }

    public List<FilterRdate> getRdate() {
        return rdate;
    }

    public List<FilterRegion> getRegion() {
        return region;
    }

    public void setCategory(List<FilterCategory> category) {
        this.category = category;
    }

    public void setRdate(List<FilterRdate> rdate) {
        this.rdate = rdate;
    }

    public void setRegion(List<FilterRegion> region) {
        this.region = region;
    }

}
