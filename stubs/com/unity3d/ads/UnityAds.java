/*
 * Unlike the SDK, show ignores readiness and initialization, and the gameId is unused.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Unity video ads SDK. initialize posts the video's load to the main looper, so
 * a video is ready once the looper has run it; show logs the video and shows nothing. No network
 * call is made.
 */
public final class UnityAds {
    private static boolean initialized;
    private static boolean ready;

    private UnityAds() {
    }

    /** The app passes no listener, so any listener object is taken and not called. */
    public static void initialize(Activity activity, String gameId, Object listener) {
        initialized = true;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        Log.i("UnityAds", "video ad shown");
    }
}
