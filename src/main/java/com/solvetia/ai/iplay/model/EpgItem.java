/*
 * Read-only bean filled from JSON; time holds both ends, so "08:00:00 -- 09:30:00" splits at " --
 * " into a start and an end.
 */
package com.solvetia.ai.iplay.model;

import java.io.Serializable;

/**
 * One programme of a channel's EPG day, as read from the EPG JSON:
 * time is "HH:mm:ss -- HH:mm:ss", title and desc are plain text.
 */
public class EpgItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String time;
    private String title;
    private String desc;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
