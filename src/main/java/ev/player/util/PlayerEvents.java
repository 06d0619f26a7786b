/*
 * Defines the callback through which a player engine sends status messages, optionally with a
 * buffer percentage, to its screen.
 */
package ev.player.util;

/**
 * Events a player engine reports to the screen that plays it.
 */
public class PlayerEvents {
    public interface Callback {
        /** A status message from the engine. */
        void onMessage(String message);

        /** A status message with the buffer progress in percent. */
        void onProgress(String message, int progress);
    }
}
