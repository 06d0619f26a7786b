/*
 * Stand-in for the ForceTV p2p engine (native library forcetv, see stubs/native/forcetv.c), which
 * can't be had. It runs the engine's local HTTP service on 127.0.0.1: cmd.xml switches to a
 * channel (switch_chan), stops them all (stop_all_chan) and reports a channel's state
 * (query_chan_data_info, query_chan_info) as XML; /<channel id> is the switched channel's local
 * stream address: the engine fetches the channel from the server it was switched to
 * (http://<server>/<channel id>) and hands on what that server answers.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;

public class ForceTvEngine {
    private static HttpServer server;
    /** The channel the engine plays, and the server it was asked to fetch it from. */
    private static String channel;
    private static String source;

    public static synchronized int start(int port) {
        if (server != null) {
            return 0;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
        } catch (IOException e) {
            return -1;
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return 0;
    }

    public static synchronized int stop(int ignored) {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        channel = null;
        return 0;
    }

    public static synchronized String channel() {
        return channel;
    }

    public static synchronized String source() {
        return source;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = HttpStandIn.query(exchange.getRequestURI().getRawQuery());
        String body = "";
        byte[] stream = null;
        int status = 200;
        synchronized (ForceTvEngine.class) {
            if (path.equals("/cmd.xml")) {
                String cmd = String.valueOf(query.get("cmd"));
                if (cmd.equals("switch_chan")) {
                    channel = query.get("id");
                    source = query.get("server");
                    body = "<forcetv ret=\"0\" id=\"" + channel + "\"/>";
                } else if (cmd.equals("stop_all_chan")) {
                    channel = null;
                    body = "<forcetv ret=\"0\"/>";
                } else if (cmd.startsWith("query_chan")) {
                    String id = query.get("id");
                    boolean playing = id != null && id.equals(channel);
                    body = "<forcetv ret=\"" + (playing ? 0 : -1) + "\" id=\"" + id + "\" status=\""
                            + (playing ? "play" : "stop") + "\" vod=\"0\"/>";
                } else {
                    status = 400;
                }
            } else if (channel == null || !path.equals("/" + channel)) {
                status = 404;
            }
        }
        if (status == 200 && !path.equals("/cmd.xml")) {
            HttpURLConnection from = (HttpURLConnection) new URL("http://" + source() + path).openConnection();
            status = from.getResponseCode();
            stream = status / 100 == 2 ? from.getInputStream().readAllBytes() : new byte[0];
            from.disconnect();
        }
        byte[] bytes = stream != null ? stream : body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

}
