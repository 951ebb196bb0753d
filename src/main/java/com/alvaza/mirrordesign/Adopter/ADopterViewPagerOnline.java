/*
 * Pager adapter that builds one ImageView per url in data when the pager asks for a page, and
 * removes it when the page is dropped. Each picture loads through the shared image loader with
 * memory and disk caching on. The list is held by reference, so the page count follows the
 * caller's list.
 */
package com.alvaza.mirrordesign.Adopter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One page a picture url. Pictures are cached in memory and on disk, where the viewer's download()
 * copies them from.
 */
public class ADopterViewPagerOnline extends PagerAdapter {
    Context context;
    ArrayList<String> data;
    /**
     * Built once per adapter and shared by every page's displayImage call.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public ADopterViewPagerOnline(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Loads asynchronously, so the page is added at once and the picture shows when it
        // arrives.
        ImageLoader.getInstance().displayImage(data.get(position), imageView, options);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view here lets the pager keep only the pages near the current one.
        container.removeView((View) object);
    }
}
