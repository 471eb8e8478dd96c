/*
 * Stand-in for the AdMob SDK (com.google.android.gms:play-services-ads, not served here); no network.
 * loadAd reports onAdLoaded later on the main looper, and show() reports onAdClosed the same way.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        main.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        main.post(new Runnable() {
            @Override
            public void run() {
                loaded = false;
                adListener.onAdClosed();
            }
        });
    }
}
