/*
 * Process-wide static counters and flags with getters and setters, plus one shared list of
 * ModelFileRead entries. Every value starts at zero, or as an empty list, when the process starts.
 * Each keeps its value across screens until it is set again. IntFrgment sets backpress to 1 when
 * it opens FlipbuttonFragment.
 */
package com.alvaza.mirrordesign.Check;

import com.alvaza.mirrordesign.Model.ModelFileRead;

import java.util.ArrayList;

public class CheckArraylist
{
    static int adshow;

    public static void setAdshow(int adshow) {
        CheckArraylist.adshow = adshow;
    }

    public static int getBackpress() {
        return backpress;
    }

    public static void setBackpress(int backpress) {
        CheckArraylist.backpress = backpress;
    }

    public static int getBackpress1() {
        return backpress1;
    }

    public static void setBackpress1(int backpress1) {
        CheckArraylist.backpress1 = backpress1;
    }

    static  int backpress;
    static  int backpress1;


    public static int getAdshow()
    {
        return adshow;
    }
    /**
     * Unlike the overload that takes an int, this one adds one instead of assigning. Past
     * Integer.MAX_VALUE the count wraps around to a negative number.
     */
    public static void setAdshow()
    {
        adshow++;
    }
    static int cachecheck;

    public static int getCachecheck() {
        return cachecheck;
    }

    public static void setCachecheck(int cachecheck) {
        CheckArraylist.cachecheck = cachecheck;
    }


    static int Favcheck;

    public static int getFavcheck() {
        return Favcheck;
    }

    public static void setFavcheck(int favcheck) {
        Favcheck = favcheck;
    }

    static int Taskcheck;

    public static int getTaskcheck() {
        return Taskcheck;
    }

    public static void setTaskcheck(int taskcheck) {
        Taskcheck = taskcheck;
    }

    static int click;
    public static int getClick() {
        return click;
    }

    public static void setClick(int click) {
        CheckArraylist.click = click;
    }
    static int promotioncheck =0;

    public static int getPromotioncheck() {
        return promotioncheck;
    }

    public static void setPromotioncheck(int promotioncheck) {
        CheckArraylist.promotioncheck = promotioncheck;
    }

    /**
     * The setter swaps in the caller's list reference, and the getter returns that stored list
     * itself, so edits made through either are seen by every caller.
     */
    static ArrayList<ModelFileRead> fileReads=new ArrayList<>();

    public static ArrayList<ModelFileRead> getFileReads() {
        return fileReads;
    }

    public static void setFileReads(ArrayList<ModelFileRead> fileReads) {
        CheckArraylist.fileReads = fileReads;
    }

}
