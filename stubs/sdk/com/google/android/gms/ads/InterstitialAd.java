package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial: no ad is ever served, so it is never loaded and
 * show() does nothing.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false here. In the SDK it is true once an ad has loaded.
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}
