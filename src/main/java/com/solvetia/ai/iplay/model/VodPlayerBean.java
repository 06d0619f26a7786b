/*
 * Fixed at construction, with no setters; playerType is the numeric code and playerName the label
 * listed on screen.
 */
package com.solvetia.ai.iplay.model;

/**
 * A VOD player choice on the settings screen: its type code (20 system, 17 ijk) and shown name.
 */
public class VodPlayerBean {
    private int playerType;
    private String playerName;

    public VodPlayerBean(int playerType, String playerName) {
        this.playerType = playerType;
        this.playerName = playerName;
    }

    public int getPlayerType() {
        return playerType;
    }

    public String getPlayerName() {
        return playerName;
    }
}
