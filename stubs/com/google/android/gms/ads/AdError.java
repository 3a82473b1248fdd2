/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: only the members that Contact Cloud
 * calls. There is never an ad on this machine.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
