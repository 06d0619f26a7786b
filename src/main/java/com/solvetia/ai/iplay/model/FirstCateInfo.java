/*
 * Pairs an int typeId with a cateName string, both given to the only constructor and replaceable
 * through setters.
 */
package com.solvetia.ai.iplay.model;

public class FirstCateInfo {
    private int typeId;
    private String cateName;

    public FirstCateInfo(int typeId, String cateName) {
        this.typeId = typeId;
        this.cateName = cateName;
    }

    public String getCateName() {
        return cateName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
