/*
 * Stand-in for the TVBus p2p engine com.tvbus.engine.TVCore (a native SDK), which can't be had. It
 * has only what the app calls (init, start, stop and an event listener) and does the engine's
 * plain work: init() opens the engine's local HTTP service on a free loopback port; start() takes
 * an address tvbus://<server>/<channel path>, fetches the channel from http://<server>/<channel
 * path> and, when the server answers, hands the player a local address
 * http://127.0.0.1:<port>/<channel path> that serves what the server answers. It reports what it
 * does through the listener, on the main thread, as (event name, JSON text):
 *   onInited {"tvcore":0|1,"auth":0}  onStart {"url":...}  onPrepared {"http":<local address>}
 *   onInfo {"buffer","download_rate" (bytes/s from the server),"hls_last_conn" (s since the player
 *   last asked the local address)} every second while a channel runs
 *   onStop {"errno":0} when stopped, {"errno":-1} when the address is not a tvbus address or its
 *   server does not answer.
 * Nothing is decoded or relayed peer to peer.
 */
package com.tvbus.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

public class TVCore {
    /** Receives the engine's events: the event name and its JSON text. */
    public interface Listener {
        void onEvent(String event, String result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private HttpServer server;
    private int session;
    private String source;
    private String localPath;
    private byte[] lastData;
    private long lastPlayerConn;

    public TVCore(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Opens the local service; 0 when it runs, -1 when it could not be opened. */
    public synchronized int init() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 10);
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        serve(exchange);
                    }
                });
                server.start();
            } catch (IOException e) {
                server = null;
            }
        }
        int result = server != null ? 0 : -1;
        report("onInited", json("tvcore", result == 0 ? 0 : 1, "auth", 0));
        return result;
    }

    /** Stops the running channel and starts the given address. */
    public void start(final String url) {
        final int id;
        synchronized (this) {
            stopLocked();
            id = ++session;
            source = null;
            localPath = null;
            lastData = null;
        }
        JSONObject started = new JSONObject();
        try {
            started.put("url", url);
        } catch (JSONException e) {
            // not reached: the value is a string
        }
        report("onStart", started.toString());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                play(id, url);
            }
        }, "TVCore-" + id);
        worker.setDaemon(true);
        worker.start();
    }

    /** Stops the running channel, if any. */
    public void stop() {
        synchronized (this) {
            stopLocked();
        }
    }

    private void stopLocked() {
        if (source != null) {
            source = null;
            localPath = null;
            lastData = null;
            session++;
            report("onStop", json("errno", 0, null, 0));
        }
    }

    private synchronized boolean current(int id) {
        return id == session;
    }

    private void play(int id, String url) {
        int port;
        synchronized (this) {
            port = server != null ? server.getAddress().getPort() : -1;
        }
        String rest = url == null || !url.startsWith("tvbus://") ? null : url.substring("tvbus://".length());
        int slash = rest == null ? -1 : rest.indexOf('/');
        if (port < 0 || slash <= 0) {
            failed(id);
            return;
        }
        String from = "http://" + rest;
        byte[] data = fetch(from);
        if (data == null) {
            failed(id);
            return;
        }
        synchronized (this) {
            if (id != session) {
                return;
            }
            source = from;
            localPath = rest.substring(slash).replaceAll("\\?.*$", "");
            lastData = data;
            lastPlayerConn = SystemClock.uptimeMillis();
        }
        report("onPrepared", json("http", "http://127.0.0.1:" + port + localPath));
        while (current(id)) {
            long began = SystemClock.uptimeMillis();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            data = fetch(from);
            if (!current(id)) {
                return;
            }
            if (data == null) {
                failed(id);
                return;
            }
            long seconds;
            synchronized (this) {
                lastData = data;
                seconds = (SystemClock.uptimeMillis() - lastPlayerConn) / 1000;
            }
            long millis = Math.max(1, SystemClock.uptimeMillis() - began);
            JSONObject info = new JSONObject();
            try {
                info.put("buffer", 100);
                info.put("download_rate", data.length * 1000L / millis);
                info.put("hls_last_conn", seconds);
            } catch (JSONException e) {
                // not reached: plain values
            }
            report("onInfo", info.toString());
        }
    }

    private void failed(int id) {
        synchronized (this) {
            if (id != session) {
                return;
            }
            source = null;
            localPath = null;
            lastData = null;
            session++;
        }
        report("onStop", json("errno", -1, null, 0));
    }

    private void serve(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().close();
        byte[] data = null;
        synchronized (this) {
            if (localPath != null && localPath.equals(exchange.getRequestURI().getPath())) {
                data = lastData;
                lastPlayerConn = SystemClock.uptimeMillis();
            }
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** The server's answer to the address, or null when it does not answer with a 2xx status. */
    private static byte[] fetch(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                byte[] data = in.readAllBytes();
                in.close();
                return data;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static String json(String key, Object value) {
        return json(key, value, null, null);
    }

    private static String json(String key, Object value, String key2, Object value2) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
            if (key2 != null) {
                object.put(key2, value2);
            }
        } catch (JSONException e) {
            // not reached: plain values
        }
        return object.toString();
    }

    private void report(final String event, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Listener l = listener;
                if (l != null) {
                    l.onEvent(event, result);
                }
            }
        });
    }
}
