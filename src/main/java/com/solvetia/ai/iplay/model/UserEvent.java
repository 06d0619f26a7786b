/*
 * Carries name and passwd strings as public fields filled by the constructor.
 */
package com.solvetia.ai.iplay.model;

public class UserEvent {

    public UserEvent(String name, String passwd) {
        this.name = name;
        this.passwd = passwd;
    }

    public String name;
    public String passwd;
}
