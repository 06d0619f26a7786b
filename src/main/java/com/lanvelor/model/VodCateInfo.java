/*
 * Filled from JSON only, as there are no setters; cateid and seq read as 0 and drama_list as null
 * when the reply leaves them out.
 */
package com.lanvelor.model;

import java.util.List;

/**
 * One VOD category as the server sends it (an item of all_drama_list): its id, name, display
 * order and the first page of its dramas.
 */
public class VodCateInfo {
    private int cateid;
    private String catename;
    private int seq;
    private List<DramaInfo> drama_list;

    public int getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }

    public int getSeq() {
        return seq;
    }

    public List<DramaInfo> getDrama_list() {
        return drama_list;
    }
}
