/*
 * Stand-in for the AdMob SDK (com.google.android.gms:play-services-ads, not served here): a banner
 * view that the layout sizes and colours; it loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
