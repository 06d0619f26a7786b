/*
 * Plain data holder for one drama's descriptive fields, each kept as a String, year included, so
 * values pass through unparsed; every field is null until its setter runs, and no setter checks
 * its input.
 */
package app.video.model;

public class Drama {

    private String title;
    private String director;
    /**
     * cast is one String; splitting it into separate names is left to whoever reads it.
     */
    private String cast;
    private String genre;
    private String region;
    /**
     * year is text, not a number, so comparing or sorting on it is lexical unless a caller parses
     * it first.
     */
    private String year;
    private String language;
    private String summary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }
}
