/*
 * Carries two int codes, set by the constructor but left public and mutable.
 */
package com.solvetia.ai.iplay.model;

public class StateEvent {

    public int code;
    public int retCode;

    public StateEvent(int code, int retCode) {
        this.code = code;
        this.retCode = retCode;
    }

}
