/*
 * The stub dialog never calls onFailed.
 */
package com.appache.appacheads;

/**
 * Stand-in for the AppAche ad listener: the three callbacks the app implements.
 */
public interface AppAcheAdsListener {
    void onFailed();

    void onAdLoaded();

    void onAdClosed();
}
