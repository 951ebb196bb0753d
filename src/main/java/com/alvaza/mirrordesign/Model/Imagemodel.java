package com.alvaza.mirrordesign.Model;

/**
 * One picture of a grid, by its path (an image url or a local file uri).
 */
public class Imagemodel {
    String path;

    public Imagemodel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
