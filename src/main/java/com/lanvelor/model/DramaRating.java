/*
 * Rating for one drama: an Integer id that can be null, a rating value kept as a String, and a
 * Stars object.
 */
package com.lanvelor.model;

public class DramaRating {
    private Integer dramaid;
    private String ratingval;
    private Stars stars;

    public Integer getDramaid() {
        return dramaid;
    }

    public void setDramaid(Integer dramaid) {
        this.dramaid = dramaid;
    }

    public String getRatingval() {
        return ratingval;
    }

    public void setRatingval(String ratingval) {
        this.ratingval = ratingval;
    }

    public Stars getStars() {
        return stars;
    }

    public void setStars(Stars stars) {
        this.stars = stars;
    }
}
