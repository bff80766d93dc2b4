/*
 * Holds a process-wide instance and a single interstitial ad. onCreate initializes the mobile ads
 * library, creates the ad and loads it. Closing a shown ad triggers the next load, so a new ad is
 * fetched after each display. Other code reaches showAds through getInstance.
 */
package com.ralvanix.dhs.info;

import android.app.Application;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SimpleApplication extends Application {

    /**
     * Set in onCreate; it is null until then.
     */
    private static SimpleApplication sInstance;

    public static SimpleApplication getInstance() {
        return sInstance;
    }


    InterstitialAd interstitialAd;
    String fullscreen_Ad="ca-app-pub-0000000000000000/0000000000";
    /**
     * Created while the application object is built on the main thread, so work posted to it runs
     * on that thread.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(fullscreen_Ad);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAds();
            }
        });

        loadAds();
    }

    public void loadAds(){

        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    public void showAds(){
        // Posting runs show on the main thread, whatever thread calls this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                interstitialAd.show();
            }
        });
    }

}
