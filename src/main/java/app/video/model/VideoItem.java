/*
 * Mutable holder for one video entry's display and playback data: title, subtitle, cover and play
 * URLs, a rating, counts and a position, each with its own getter and setter. Values are stored
 * exactly as given, with no range or null checks.
 */
package app.video.model;

public class VideoItem {
    private String title;
    private String subtitle;
    private String coverUrl;
    private String playUrl;
    /**
     * rating is set to 0f explicitly, so an item whose setRating never runs reports zero.
     */
    private float rating = 0f;
    private int episodeCount;
    private int position;

    public int getTotalCount() {
        return totalCount;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * totalCount and size are declared below the accessors that use them, which Java allows; like
     * the other int fields they default to 0.
     */
    private int totalCount;
    private int size;

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public float getRating() {
        return rating;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPosition() {
        return position;
    }
}
