/*
 * Has only onAdClosed, unlike the Google Mobile Ads AdListener, which also has load and failure
 * callbacks.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's listener: only the close callback the app uses.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
