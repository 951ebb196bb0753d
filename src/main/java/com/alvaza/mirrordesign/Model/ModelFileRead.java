/*
 * Holds one image id as an int, set when the object is built and changeable later through the
 * setter.
 */
package com.alvaza.mirrordesign.Model;

public class ModelFileRead {
    int imgid;

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public ModelFileRead(int imgid) {
        this.imgid = imgid;
    }
}
