/*
 * Holds the details of one drama as a row of the MyDramaInfo table through afinal, keyed by id.
 * All fourteen fields pass through plain accessors unchanged, and toString joins every field
 * except id into a single labelled line.
 */
package com.solvetia.ai.iplay.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "MyDramaInfo")
public class MyDramaInfo {
    @Id
    private int id;
    private int dramaid;
    private int typeid;
    /**
     * Written by setFistcatename, whose spelling differs from this field and from
     * getFirstcatename, so any code that pairs getters and setters by name will not match the two.
     */
    private String firstcatename;
    private int cateid;
    private String dramaname;
    private String image;
    private  String catename;
    private String director;
    private String actors;
    private String duration;
    private String rdate;
    private String desc;
    private int sequence;

    public String getActors() {
        return actors;
    }

    public int getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirector() {
        return director;
    }

    public int getDramaid() {
        return dramaid;
    }

    public String getDramaname() {
        return dramaname;
    }

    public String getDuration() {
        return duration;
    }

    public String getFirstcatename() {
        return firstcatename;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getRdate() {
        return rdate;
    }

    public int getSequence() {
        return sequence;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDramaid(int dramaid) {
        this.dramaid = dramaid;
    }

    public void setDramaname(String dramaname) {
        this.dramaname = dramaname;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFistcatename(String fistcatename) {
        this.firstcatename = fistcatename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    @Override
    public String toString() {
        // Example: dramaid 7, dramaname "X" and everything else unset gives " dramaid:7
        // dramaname:X image:null typeid:0 ..."; null strings print as "null" and unset ints as 0.
        // The text always ends with a space and CR LF, so several records joined together each end
        // a line.
        return " dramaid:" + dramaid + " dramaname:" + dramaname + " image:" + image + " typeid:" + typeid +
                " firstcatename:" + firstcatename + " cateid:" + cateid + " catename:" + catename + " director:" +
                director + " actors:" + actors + " duration:" + duration + " rdate:" + rdate +
                " desc:" + desc + " sequence:" + sequence + " \r\n";
    }

}
