/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: only the members that Contact Cloud
 * calls. There is never an ad on this machine.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner place that layouts can hold. It stays empty. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
