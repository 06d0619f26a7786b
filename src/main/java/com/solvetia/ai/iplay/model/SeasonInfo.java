/*
 * Pairs a season number with its display name.
 */
package com.solvetia.ai.iplay.model;

public class SeasonInfo {
    /**
     * Boxed Integer, so getSeason may return null, and unboxing that into an int throws
     * NullPointerException.
     */
    private Integer season;

    public Integer getSeason() {
        return season;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    private String seasonName;
}
