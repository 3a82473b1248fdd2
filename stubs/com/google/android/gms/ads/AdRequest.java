/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: only the members that Contact Cloud
 * calls. There is never an ad on this machine.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
