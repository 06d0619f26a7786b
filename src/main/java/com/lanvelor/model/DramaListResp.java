/*
 * List payload whose initData prefixes each drama image through a per-drama lookup in
 * ErrorMessages.typeNames.
 */
package com.lanvelor.model;

import com.lanvelor.jni.ErrorMessages;

import java.util.List;

public class DramaListResp {
    /**
     * type_dm
     */
    private String type_dm;
    /**
     * drama_list
     */
    private List<DramaInfo> drama_list;

    public String getType_dm() {
        return type_dm;
    }

    public void setType_dm(String type_dm) {
        this.type_dm = type_dm;
    }

    public List<DramaInfo> getDrama_list() {
        return drama_list;
    }

    public void setDrama_list(List<DramaInfo> drama_list) {
        this.drama_list = drama_list;
    }

    public void initData() {
        if (drama_list == null || drama_list.size() == 0) {
            return;
        }
        for (DramaInfo dramaInfo : drama_list) {
            // Overwrites the type_dm field on each pass, so afterwards it holds the prefix for the
            // last drama. Example: typeNames {1="m/"} with mtype 1 turns "x.jpg" into "m/x.jpg".
            type_dm = ErrorMessages.typeNames.get(dramaInfo.getMtype());
            dramaInfo.setImage(type_dm + dramaInfo.getImage());
        }
    }
}
