/*
 * Plain ViewPager subclass with only the layout-inflation constructor, so it is created from XML
 * layouts with attributes.
 */
package com.alvaza.mirrordesign.Momery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager of pictures.
 */
public class ImageViewTouchViewPager extends ViewPager {
    public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
