package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point, which is not served here. It reaches no network and
 * needs no set-up, so init only takes the ids it is given.
 */
public class StartAppSDK {

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
