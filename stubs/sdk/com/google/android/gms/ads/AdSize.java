package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's banner sizes.
 */
public class AdSize {
    /**
     * Carries no width or height here, unlike the SDK's SMART_BANNER, which spans the screen
     * width.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
