/*
 * Stand-in for the playback-info part of the video server behind ztkjni (see VodCatalog).
 */
package standin;

class PlaybackInfo {

    static String call(String method, String request) {
        return VideoBackend.error(VideoBackend.ILLEGAL_INSTRUCTION);
    }
}
