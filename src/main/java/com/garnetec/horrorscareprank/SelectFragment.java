/*
 * Shows the three choices of the select screen and passes each tap to the host activity as an
 * (index, mode) pair. The host activity must implement OnSelect. openMode1 holds the lock state so
 * it can be set before the view exists, and onCreateView applies it to the lock label once the
 * layout is inflated.
 */
package com.garnetec.horrorscareprank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Mode selection. Reports onSelectFragment(index, mode) through OnSelect: 0 = back, 1 = open the
 * camera in that mode, 2 = mode 2 is locked and its dialog should open.
 */
public class SelectFragment extends Fragment implements View.OnClickListener {
    /**
     * This survives view recreation, because it lives in the fragment and not in the view. onClick
     * reads it to choose between opening mode 2 and asking for the lock dialog.
     */
    private boolean openMode1;
    TextView textViewLock;

    /**
     * True once mode 2 is unlocked. May be called before the view exists or while it is shown.
     */
    public void setOpenMode1(boolean openMode1) {
        this.openMode1 = openMode1;
        if (textViewLock != null) {
            // INVISIBLE rather than GONE, so the label keeps its space in the layout when mode 2
            // is unlocked.
            textViewLock.setVisibility(openMode1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_select, container, false);
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(this);
        rootView.findViewById(R.id.textViewMode1).setOnClickListener(this);
        rootView.findViewById(R.id.textViewMode2).setOnClickListener(this);
        textViewLock = rootView.findViewById(R.id.textViewLock);
        // This applies a value that was set before the view existed. Without it, the label would
        // keep whatever visibility the layout gives it.
        setOpenMode1(openMode1);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The cast throws if the activity does not implement OnSelect, and getActivity is null
        // once the fragment is detached.
        OnSelect listener = (OnSelect) getActivity();
        switch (v.getId()) {
            case R.id.imageViewBack:
                listener.onSelectFragment(0, 0);
                break;
            case R.id.textViewMode1:
                listener.onSelectFragment(1, 1);
                break;
            case R.id.textViewMode2:
                // Example: when unlocked, a tap sends (1, 2), the same open request as mode 1 but
                // for mode 2. When locked, it sends (2, 2).
                listener.onSelectFragment(openMode1 ? 1 : 2, 2);
                break;
        }
    }
}
