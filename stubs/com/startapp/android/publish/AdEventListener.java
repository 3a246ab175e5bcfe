package com.startapp.android.publish;

/**
 * Stand-in for the ad SDK's load callback, which is not served here.
 */
public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
