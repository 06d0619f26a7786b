/*
 * Read-only carrier of one message string; nothing in the class sets it.
 */
package com.dravano.player;

/**
 * A message from the player, posted on EventBus; the details screens log it.
 */
public class PlayerEvent {

    private String message;

    public String getMessage() {
        return message;
    }
}
