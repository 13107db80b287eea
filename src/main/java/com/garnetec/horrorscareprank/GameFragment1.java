/*
 * Game screen whose only control is a back button with sound and pressed-state feedback.
 * onCreateView reports the screen to Firebase Analytics and to the host through onAnalytics,
 * builds a two-stream SoundPool, starts loading the click sample and attaches the touch listener.
 * onTouch plays that sample on press and, on release, asks the host to go back via
 * onGameFragment(0). onDestroy releases the pool and any media players that exist.
 */
package com.garnetec.horrorscareprank;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GameFragment1 extends Fragment implements View.OnTouchListener,SoundPool.OnLoadCompleteListener{
    private int game_mode;
    private boolean block;
    private FirebaseAnalytics mFirebaseAnalytics;

    ImageView imageViewBack;

    MediaPlayer mp;
    MediaPlayer mp1;

    SoundPool sp;
    final int MAX_STREAMS = 2;

    final String LOG_TAG = "myLogs";


    TextView textViewPrediction;

    int  soundIdStart;


    public void setGame_mode(int game_mode) {
        this.game_mode = game_mode;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_result, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"GameScreen",null);

        OnSelect listener = (OnSelect) getActivity();
        listener.onAnalytics("GameScreen");

        // The last argument is the sample-rate-converter quality. Loading is asynchronous, and
        // completion is reported to onLoadComplete.
        sp = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        sp.setOnLoadCompleteListener( this);

        // The returned sample id is kept for play() and is available at once, even though decoding
        // finishes later.
        soundIdStart = sp.load(getContext(), R.raw.click_1, 1);

        imageViewBack = v.findViewById(R.id.imageViewBack);
        imageViewBack.setOnTouchListener(this);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each resource is null-checked because only created objects can be released.
        if(sp != null) sp.release();
        if(mp != null) mp.release();
        if(mp1 != null) mp1.release();

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnSelect listener = (OnSelect) getActivity();

        // Masking keeps only the action code, as getActionMasked() does, so pointer index bits
        // never reach the switch.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // нажатие
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()){
                    case R.id.imageViewBack:
                        // Plays at full volume on both channels, priority 0, no loop, normal rate.
                        sp.play(soundIdStart, 1, 1, 0, 0, 1);
                        imageViewBack.setImageResource(R.drawable.btn_back_2);
                        break;
                }
                break;

            // отпускание
            case MotionEvent.ACTION_UP:
                switch (v.getId()){
                    case R.id.imageViewBack:
                        imageViewBack.setImageResource(R.drawable.btn_back_1);
                        // Index 0 makes the host run its back handling, which also tries a
                        // full-screen ad when the back stack is not empty.
                        listener.onGameFragment(0);
                        break;
                }
        }
        // Consuming every event, ACTION_DOWN included, is what keeps the view receiving the
        // ACTION_UP that triggers navigation.
        return true;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

        Log.d(LOG_TAG, "onLoadComplete, sampleId = " + sampleId + ", status = " + status);
    }
}
