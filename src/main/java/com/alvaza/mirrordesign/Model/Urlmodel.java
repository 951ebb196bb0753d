package com.alvaza.mirrordesign.Model;

/**
 * One category: its id (the database key) and the url of its JSON image index.
 */
public class Urlmodel {
    String id;
    String url;

    public Urlmodel() {
    }

    /**
     * The id comes first, then the url. The test checks that cached rows come back in these
     * places.
     */
    public Urlmodel(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
