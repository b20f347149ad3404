/*
 * Wraps the Google Mobile Ads SDK for one Activity. It initializes the SDK on construction, fills
 * the layout's banner, and keeps two interstitial ads. interstitialAd serves plain and count-based
 * displays, while interstitialAdEvent is tied to moving to another screen through an Intent. Call
 * loadInterstitial before any show method, because it is the only place that creates both
 * interstitial fields.
 */
package com.fenririo.maxcinema.Utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.fenririo.maxcinema.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdmobHandler {
    private Activity activity;
    private InterstitialAd interstitialAd, interstitialAdEvent;
    /**
     * Number of calls to showInterstitialWithTimes, made while an ad is loaded, needed for each
     * display. It stays 0 with the one-argument constructor.
     */
    private int times = 0;
    private int counter = 0;

    public AdmobHandler(Activity activity) {
        this.activity = activity;
        MobileAds.initialize(this.activity);
    }

    public AdmobHandler(Activity activity, int times) {
        this.activity = activity;
        this.times = times;
        MobileAds.initialize(this.activity);
    }

    /**
     * Needs a view with id adView in the activity's current layout.
     */
    public void banner() {
        AdView adView = activity.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAdEvent = new InterstitialAd(activity);
        interstitialAdEvent.setAdUnitId(activity.getResources().getString(R.string.interstitial_id));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAdEvent.loadAd(adRequest1);
    }

    /**
     * Shows the ad only if it is ready, then requests a new one on both paths, so a later call has
     * a fresh ad to show.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Example: with times 3, the first two calls made while an ad is loaded only raise counter,
     * and the third shows the ad and resets counter to 0. With times 0, every such call shows the
     * ad. A call made while no ad is loaded does not count and requests a new ad instead.
     */
    public void showInterstitialWithTimes() {
        if (interstitialAd.isLoaded()) {
            counter++;
            if (counter >= times) {
                interstitialAd.show();
                counter = 0;
            }
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * When the ad is shown, this method does not start the Intent; the onAdClosed listener set by
     * interstitialEvent starts it, so call interstitialEvent first with the same Intent. With no
     * ad loaded, the Intent starts at once.
     */
    public void showInterstitial(final Intent myIntent) {
        if (interstitialAdEvent.isLoaded()) {
            interstitialAdEvent.show();
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdEvent.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAdEvent.loadAd(adRequest);
            activity.startActivity(myIntent);
        }
    }

    /**
     * Registers the close listener on interstitialAdEvent only, and a later call replaces the
     * Intent it starts.
     */
    public void interstitialEvent(final Intent myIntent) {
        interstitialAdEvent.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                activity.startActivity(myIntent);
            }
        });
    }

    private AdView createBanner() {
        AdView adView = new AdView(activity);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.CENTER_HORIZONTAL;
        adView.setLayoutParams(adParams);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(activity.getResources().getString(R.string.banner_id));
        return adView;
    }
}
