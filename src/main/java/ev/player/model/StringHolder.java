/*
 * Mutable box around a single string; text is public, so it can be read and written directly as
 * well as through the accessors.
 */
package ev.player.model;

public class StringHolder {

    public String text;

    public StringHolder() {
    }

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
