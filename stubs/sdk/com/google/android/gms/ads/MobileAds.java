package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK (not served by any registry here): no ad is ever served.
 */
public class MobileAds {
    /**
     * Does nothing here, where the SDK starts its ad services.
     */
    public static void initialize(Context context) {
    }
}
