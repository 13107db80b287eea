/*
 * Shows the start screen's three actions and passes each tap to the host activity, which must
 * implement OnSelect. The tap is turned into a plain index by translateIdToIndex, so the activity
 * never sees view ids.
 */
package com.garnetec.horrorscareprank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Start screen. Each tap is reported to the host activity as an index through OnSelect.
 */
public class StartFragment extends Fragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_start, container, false);
        rootView.findViewById(R.id.textViewStart).setOnClickListener(this);
        rootView.findViewById(R.id.textViewMore).setOnClickListener(this);
        rootView.findViewById(R.id.textViewRate).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        OnSelect listener = (OnSelect) getActivity();
        // The activity decides what each index does. A view id with no case here would reach it as
        // -1.
        listener.onStartFragment(translateIdToIndex(v.getId()));
    }

    /**
     * Start maps to 1, more apps to 2, rate to 3, and any other id to -1.
     */
    int translateIdToIndex(int id) {
        // The switch has no default, so -1 stays for any id that matches no case.
        int index = -1;
        switch (id) {
            case R.id.textViewStart:
                index = 1;
                break;
            case R.id.textViewMore:
                index = 2;
                break;
            case R.id.textViewRate:
                index = 3;
                break;
        }
        return index;
    }
}
