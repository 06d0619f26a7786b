/*
 * Groups a list of DramaInfo under a type_dm string. The setter keeps the caller's list reference
 * and the getter returns that same reference, so changes made through either side are seen by
 * both.
 */
package com.lanvelor.model;

import java.util.List;

public class VodDramaRecmdInfo {

    private String type_dm;
    private List<DramaInfo> drama_list;

    public List<DramaInfo> getDrama_list() {
        return drama_list;
    }

    public String getType_dm() {
        return type_dm;
    }
    
    public void setDrama_list(List<DramaInfo> drama_list) {
        this.drama_list = drama_list;
    }
    
    public void setType_dm(String type_dm) {
        this.type_dm = type_dm;
    }

}
