/*
 * Plain mutable holder for a piece of content: title, link, image link, description and a type
 * label. Every field starts null and setters store values unchecked, so readers must handle null.
 */
package com.solvetia.ai.iplay.util;

public class ContentInfo {
    private String title;
    private String url;
    private String imageUrl;
    private String description;
    /**
     * Free-form text; no set of allowed types is defined here.
     */
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
