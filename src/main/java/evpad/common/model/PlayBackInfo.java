/*
 * Read-only holder of one catch-up programme's id, name and address. The class has no setters, so
 * code outside it only reads these values through the getters.
 */
package evpad.common.model;

/**
 * The catch-up programme returned in the "data" object of the playback reply
 * ({"id":int,"name":String,"url":String}).
 */
public class PlayBackInfo {

    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
