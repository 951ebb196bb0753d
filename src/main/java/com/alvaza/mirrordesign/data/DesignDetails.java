/*
 * A serializable row type whose three annotated fields ORMLite maps to the columns "image
 * address", "image url" and "fav"; the empty constructor lets the library create instances before
 * filling them.
 */
package com.alvaza.mirrordesign.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DesignDetails implements Serializable {
    private static final long serialVersionUID = -222864131214757024L;

    @DatabaseField(columnName = "image address")
    public String imageaddress;


    @DatabaseField(columnName = "image url")
    public String imageurl;

    @DatabaseField(columnName = "fav")
    public Boolean fav;

    /**
     * The url comes first, then the address, so callers must pass them in that order.
     */
    public DesignDetails(String txt_imgurl, String txt_imgadd, Boolean fav) {
        imageurl = txt_imgurl;
        imageaddress = txt_imgadd;
        this.fav= fav;

    }

    public DesignDetails() {
    }
}
