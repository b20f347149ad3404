package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener; as no ad is served, nothing calls it here.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
