// Stand-in for the ad SDK: no ad network is reached here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** The real SDK starts its ad network connection here; the stand-in has none to start. */
    public static void initialize(Context context, String applicationId) {
    }
}
