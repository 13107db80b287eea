/*
 * LoadAd ignores its id and context and always succeeds on the next main looper pass. Nothing here
 * ever calls onFailed.
 */
package com.appache.appacheads;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the AppAche dialog ad. A load completes when the main looper runs it; shown, it is
 * a plain dialog saying it is an ad, and dismissing it uses the ad up and calls onAdClosed. No
 * network call is made.
 */
public class AdsDialog extends DialogFragment {
    private AppAcheAdsListener listener;
    private boolean loaded;

    public void setListener(AppAcheAdsListener listener) {
        this.listener = listener;
    }

    public void LoadAd(String id, Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setText("Ad");
        textView.setPadding(48, 48, 48, 48);
        return textView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
