/*
 * Stand-in for the drama details part of the video server behind ztkjni (see VodCatalog).
 */
package standin;

class VodDetails {

    static String call(String method, String request) {
        return VideoBackend.error(VideoBackend.ILLEGAL_INSTRUCTION);
    }
}
