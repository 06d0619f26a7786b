// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer-java), which is not
// available from Maven. Only the constants and members that the app's code uses, plus the two error
// codes the UpVideoView stand-in reports. No decoding happens anywhere behind this interface.
package tv.danmaku.ijk.media.player;

/**
 * Keeps only start, reset, four listener interfaces and five codes of ijkplayer's far larger
 * IMediaPlayer.
 */
public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_IO = -1004;

    void start();

    void reset();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
