/*
 * A named group of dramas; setItems keeps the caller's list reference itself, so later changes to
 * that list show through getItems.
 */
package app.video.model;

import java.util.List;

public class Section {
    private String name;
    private List<Drama> items;

    public String getName() {
        return name;
    }

    public void setItems(List<Drama> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Drama> getItems() {
        return items;
    }
}
