// Stand-in for the ad SDK: the callbacks that the app overrides.
package com.google.android.gms.ads;

public class AdListener {

    /** Called when a shown interstitial is closed. */
    public void onAdClosed() {
    }
}
