/*
 * Base of the genre, region and year option classes; id reads as 0 when the reply omits it.
 */
package com.solvetia.ai.iplay.model;

/**
 * One filter option (a genre, a region or a release year): the id sent with the filter request
 * and the name shown in the list.
 */
public class FilterInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
