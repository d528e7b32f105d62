// Stand-in for AdMob's InterstitialAd, an ad service: loadAd makes the ad loaded, as soon as the main thread
// is free, and tells the listener; show puts it on screen, where the user taps it (click) or closes it (close).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static InterstitialAd onScreen;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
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

    /**
     * Always succeeds here, even with no ad unit id, which the SDK requires before loadAd.
     */
    public void loadAd(AdRequest request) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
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

    /** The user taps the ad: the click is recorded, then the advertiser's page opens outside the app. */
    public void click() {
        listener.onAdClicked();
        listener.onAdLeftApplication();
    }

    /** The user closes the ad. */
    public void close() {
        onScreen = null;
        listener.onAdClosed();
    }
}
