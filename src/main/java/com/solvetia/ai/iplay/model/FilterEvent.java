/*
 * Carries cateid, regionid, rdateid and pageNo as public fields, all starting at 0.
 */
package com.solvetia.ai.iplay.model;

public class FilterEvent {
    public int cateid = 0;
    public int regionid = 0;
    public int rdateid = 0;
    public int pageNo = 0;

    public FilterEvent() {
        this.cateid = 0;
        this.regionid = 0;
        this.rdateid = 0;
        this.pageNo = 0;
    }

    public boolean isFilter() {
        // pageNo is not checked: ids all 0 with pageNo 3 still returns false.
        if (cateid != 0 || regionid != 0 || rdateid != 0) {
            return true;
        } else {
            return false;
        }
    }
}
