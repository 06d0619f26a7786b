/*
 * One content group: three DramaInfo lists named hottest, newest and recommend, plus the type_dm
 * string. VodRecmdDataResp reads type_dm and rewrites the images in all three lists in place, so
 * DramaInfo objects obtained from these getters change when that happens.
 */
package com.lanvelor.model;

import java.util.List;

public class VodRecmdTypeResp {

    private List<DramaInfo> hottest;
    private List<DramaInfo> newest;
    private List<DramaInfo> recommend;
    private String type_dm;

    public List<DramaInfo> getHottest() {
        return hottest;
    }

    public List<DramaInfo> getNewest() {
        return newest;
    }

    public List<DramaInfo> getRecommend() {
        return recommend;
    }

    public String getType_dm() {
        return type_dm;
    }

    public void setHottest(List<DramaInfo> hottest) {
        this.hottest = hottest;
    }

    public void setNewest(List<DramaInfo> newest) {
        this.newest = newest;
    }

    public void setRecommend(List<DramaInfo> recommend) {
        this.recommend = recommend;
    }

    public void setType_dm(String type_dm) {
        this.type_dm = type_dm;
    }

}
