// Stand-in for the Google Mobile Ads interstitial (com.google.android.gms.ads.InterstitialAd): no ad
// is ever loaded, so isLoaded() answers false and every caller takes its direct path.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, even after loadAd.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
