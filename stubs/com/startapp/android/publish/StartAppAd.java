package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the ad SDK's interstitial, which is not served here. It reaches no network: a load
 * hands its listener a received ad on the main looper, the ad is ready from then until showAd()
 * takes it, and showing it is a plain "Ad" toast.
 */
public class StartAppAd {
    private final Context context;
    private Ad ad;

    public StartAppAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ad = new Ad();
                if (listener != null) {
                    listener.onReceiveAd(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        if (ad != null) {
            ad = null;
            Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
