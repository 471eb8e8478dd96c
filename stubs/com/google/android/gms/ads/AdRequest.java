/*
 * Stand-in for the AdMob SDK (com.google.android.gms:play-services-ads, not served here); no network.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
