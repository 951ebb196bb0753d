// Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads.AdView), which no registry
// here serves: an empty view group usable in layouts, which never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
