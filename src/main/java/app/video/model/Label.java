/*
 * Holds one label name string, which stays null until it is set.
 */
package app.video.model;

public class Label {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
