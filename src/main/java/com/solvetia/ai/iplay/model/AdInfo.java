/*
 * Read-only bean filled from JSON, as it has no setters; a missing duration reads as 0
 * milliseconds.
 */
package com.solvetia.ai.iplay.model;

/**
 * One entry of the home-screen ad/notice list (home_ad_customs.json): the package name it is meant
 * for, the notice text, and how long the text is shown, in milliseconds.
 */
public class AdInfo {
    private String name;
    private String text;
    private int duration;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public int getDuration() {
        return duration;
    }
}
