/*
 * Stand-in for the AdMob SDK (com.google.android.gms:play-services-ads, not served here); no network.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
