/*
 * Only name can be changed after parsing; path stays as the JSON gave it.
 */
package com.solvetia.ai.iplay.model;

/**
 * One stream address of a live channel, read with Gson from the JSON array in the
 * channel's url field ([{"path":...,"name":...}]). name is the label shown in the
 * change-source list.
 */
public class ChannelUrlItem {

    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
