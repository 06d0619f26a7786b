/*
 * Holds the server settings as one shared, mutable object that any code can read or replace.
 */
package com.solvetia.ai.iplay.util;

/**
 * The server settings the live player reads; current holds the ones in use.
 */
public class ServerConfig {
    public static Server current = new Server();

    public static class Server {
        /** Access token for TVBus addresses; empty when the server gives none. */
        public String tvbusToken = "";
    }
}
