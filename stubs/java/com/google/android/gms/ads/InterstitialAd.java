// Stand-in for AdMob's InterstitialAd, an ad service: loadAd makes the ad loaded at once and tells the
// listener; show puts it on screen, where the user taps it (click) or closes it (close).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private static InterstitialAd onScreen;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** The ad that the user sees now, or null. */
    public static InterstitialAd onScreen() {
        return onScreen;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            onScreen = this;
            listener.onAdOpened();
        }
    }

    /** The user taps the ad, which opens the advertiser's page outside the app. */
    public void click() {
        listener.onAdLeftApplication();
    }

    /** The user closes the ad. */
    public void close() {
        onScreen = null;
        listener.onAdClosed();
    }
}
