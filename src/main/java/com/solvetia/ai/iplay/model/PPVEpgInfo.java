/*
 * Holds a list of PpvBean entries, each pairing a channel_id string with a name, through plain
 * getters and setters; the list stays null until setPpv is called, and nothing checks for
 * duplicate channel ids.
 */
package com.solvetia.ai.iplay.model;

import java.util.List;

public class PPVEpgInfo {

    private List<PpvBean> ppv;

    public List<PpvBean> getPpv() {
        return ppv;
    }

    public void setPpv(List<PpvBean> ppv) {
        this.ppv = ppv;
    }

    public static class PpvBean {
        private String channel_id;
        private String name;

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
