/*
 * Public-field carrier built by MyApplication's TVCore listener for each engine callback; every
 * subscriber gets the same mutable object.
 */
package com.solvetia.ai.iplay.model;

/**
 * One event of the TVBus engine, posted on the EventBus: event is the engine's event name
 * (onInited, onStart, onPrepared, onInfo, onStop, onQuit) and result its JSON text.
 */
public class TVBusEvent {
    public String event;
    public String result;

    public TVBusEvent(String event, String result) {
        this.event = event;
        this.result = result;
    }
}
