package com.startapp.android.publish;

/**
 * Stand-in for a received ad of the ad SDK, which is not served here. It carries nothing.
 */
public class Ad {
}
