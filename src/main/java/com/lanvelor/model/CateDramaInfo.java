/*
 * Category payload whose initData prefixes every drama image with type_dm and drops categories
 * that have no dramas.
 */
package com.lanvelor.model;

import java.util.ArrayList;
import java.util.List;

public class CateDramaInfo {

    private String type_dm;

    private List<VodCateInfo> all_drama_list;

    public List<VodCateInfo> getAll_drama_list() {
        return all_drama_list;
    }

    public String getType_dm() {
        return type_dm;
    }

    public void setAll_drama_list(List<VodCateInfo> all_drama_list) {
        this.all_drama_list = all_drama_list;
    }

    public void setType_dm(String type_dm) {
        this.type_dm = type_dm;
    }

    /**
     * Replaces all_drama_list with a new list, so references taken before the call keep the old
     * list. Not idempotent: with type_dm "p/", an image "a.jpg" becomes "p/a.jpg", and a second
     * call gives "p/p/a.jpg".
     */
    public void initData() {
        if (all_drama_list == null || all_drama_list.size() == 0) {
            return;
        }
        List<VodCateInfo> tempList = new ArrayList<>();
        for (VodCateInfo info : all_drama_list) {
            List<DramaInfo> dramaInfos = info.getDrama_list();
            if (dramaInfos == null || dramaInfos.size() == 0) {
                continue;
            }
            for (DramaInfo dramaInfo : dramaInfos) {
                dramaInfo.setImage(type_dm + dramaInfo.getImage());
            }
            tempList.add(info);
        }
        all_drama_list = tempList;
    }
}
