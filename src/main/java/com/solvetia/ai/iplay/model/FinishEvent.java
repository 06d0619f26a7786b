/*
 * Carries no data; an instance signals only through its type.
 */
package com.solvetia.ai.iplay.model;

public class FinishEvent {
    public FinishEvent() {

    }
}
