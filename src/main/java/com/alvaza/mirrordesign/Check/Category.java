/*
 * Process-wide holder for the category list; getCategory returns the live list, so clearing it
 * empties it for every reader.
 */
package com.alvaza.mirrordesign.Check;

import com.alvaza.mirrordesign.Model.Urlmodel;

import java.util.ArrayList;

public class Category
{
    public static ArrayList<Urlmodel> getCategory() {
        return category;
    }

    public static void setCategory(ArrayList<Urlmodel> category) {
        Category.category = category;
    }

    public static ArrayList<Urlmodel> category=new ArrayList<>();
}
