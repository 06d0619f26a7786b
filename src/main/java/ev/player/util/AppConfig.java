/*
 * Holds shared static settings: debug flags, the package name, server base and host addresses,
 * update broadcast action names, and a helper that keeps a toast on screen. The fields are public
 * and mutable, so any code can repoint them at run time.
 */
package ev.player.util;

import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class AppConfig {
    public static final boolean DEBUG = true;
    public static final boolean RELEASE = false;
    public static String packageName = "com.solvetia.ai.livetv";
    public static class ServerConfig {
        public static String baseUrl = "http://tvservice.example/";
    }
    /**
     * The service hosts HttpRequester posts to: primaryHost / selectedHost first, then the
     * backups in order once a request fails.
     */
    public static class ServerHosts {
        public static String primaryHost = ServerConfig.baseUrl;
        public static String secondaryHost = "http://tvservice2.example/";
        public static String tertiaryHost = "http://tvservice3.example/";
        /**
         * Both copy baseUrl when ServerHosts is first loaded; a later change to baseUrl does not
         * reach them.
         */
        public static String selectedHost = ServerConfig.baseUrl;
    }
    public static class UpdateKeys {
        public static final String updateAction = "etv.live.update";
        /**
         * Built from packageName when UpdateKeys loads, so it is the package name followed by
         * ".msg".
         */
        public static final String updateMessageAction = packageName + ".msg";
    }

    /**
     * Calls show on the toast every millisecond from a timer thread, starting at once. After cnt
     * milliseconds a second timer cancels both the toast and the repeating timer.
     */
    public static void showToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 1);

        Timer tExit = new Timer();
        tExit.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }
}
