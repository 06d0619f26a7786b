/*
 * Holds static values the live player reads: the device-number prefix and the English tip texts it
 * shows for TVBus states.
 */
package ev.player.util;

/**
 * Values the live player shares: the device number prefix and the texts of its TVBus tips.
 */
public class AppConstants {
    /**
     * Public and non-final, so other code can replace the prefix at run time.
     */
    public static String devicePrefix = "";

    /**
     * These tip texts are non-final statics, so they can be replaced at run time.
     */
    public static class tips {
        public static String connectTip = "Connecting to the source...";
        public static String initErrorTip = "The P2P engine failed to start";
        public static String authErrorTip = "Authorization failed";
        public static String authDeniedTip = "This device is not allowed to play this source";
        public static String networkTip = "Network error, please check the connection";
    }
}
