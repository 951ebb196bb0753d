// Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener); since no ad
// loads, onAdClosed is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
