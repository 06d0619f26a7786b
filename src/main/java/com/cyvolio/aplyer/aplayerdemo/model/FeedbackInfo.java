/*
 * Plain mutable bean whose two fields stay at 0 and null until setId and setName are called, so an
 * unfilled reason reports id 0.
 */
package com.cyvolio.aplyer.aplayerdemo.model;

/**
 * One feedback reason (id 1..6 and its text) shown in the feedback lists; the chosen one is
 * posted on EventBus and the players report its id.
 */
public class FeedbackInfo {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
