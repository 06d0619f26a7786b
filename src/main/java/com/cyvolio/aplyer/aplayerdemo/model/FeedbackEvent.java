/*
 * Carries the confirmed reason's number from the confirming list to the EventBus subscribers.
 */
package com.cyvolio.aplyer.aplayerdemo.model;

/**
 * Posted on EventBus when a feedback reason is confirmed: its number, 1..6 in list order.
 */
public class FeedbackEvent {

    private final int id;

    public FeedbackEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
