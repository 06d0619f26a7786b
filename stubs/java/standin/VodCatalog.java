/*
 * Stand-in for the VOD part of the video server behind ztkjni (see VideoBackend), which can't be
 * had: answers VideoApi's get_vod_* and set_vod_* calls from stubs/data.
 */
package standin;

class VodCatalog {

    /** Answers one VOD call of a signed-in device; request is the call's JSON argument. */
    static String call(String method, String request) {
        switch (method) {
            case "get_vod_drama_info":
            case "get_vod_video_info":
            case "get_vod_drama_recmd_list":
            case "set_vod_drama_rating":
            case "set_vod_drama_view":
                return VodDetails.call(method, request);
            case "get_vod_pb_info":
                return PlaybackInfo.call(method, request);
            default:
                return VideoBackend.error(VideoBackend.ILLEGAL_INSTRUCTION);
        }
    }
}
