/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: only the members that Contact Cloud
 * calls. There is never an ad on this machine.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    private final String state;

    public InitializationStatus(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return state;
    }
}
