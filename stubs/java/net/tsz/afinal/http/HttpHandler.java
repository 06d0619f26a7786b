/* Stand-in for afinal's HttpHandler: a running FinalHttp request that can be stopped. */
package net.tsz.afinal.http;

public class HttpHandler<T> {
    volatile boolean stopped;
    public okhttp3.Call call;

    public void stop() {
        stopped = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isStop() {
        return stopped;
    }
}
