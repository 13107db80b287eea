/*
 * Shows a yes/no dialog screen and passes each tap to the host activity as a number. Taps on the
 * yes, no and back images, and on the dialog layout itself, all go through onClick. onClick maps
 * the view id to an index and calls onDialogSelect on the activity, which must implement OnSelect.
 */
package com.garnetec.horrorscareprank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener {
    ImageView imageViewBack;
    TextView textViewDial;
    RelativeLayout dialogLayout;
    ImageView imageViewYES,imageViewNO;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_dialog, container, false);
        dialogLayout= rootView.findViewById(R.id.dialogLayout);
        dialogLayout.setOnClickListener(this);
        imageViewNO= rootView.findViewById(R.id.imageViewNo);
        imageViewYES= rootView.findViewById(R.id.imageViewYes);
        imageViewBack= rootView.findViewById(R.id.imageViewBack);
        textViewDial = rootView.findViewById(R.id.textViewMark);
        // The back image starts hidden, and an invisible view receives no clicks.
        imageViewBack.setVisibility(View.INVISIBLE);
        imageViewNO.setOnClickListener(this);
        imageViewYES.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        return rootView;
    }
    @Override
    public void onClick(View v) {
        final OnSelect listener = (OnSelect) getActivity();
        listener.onDialogSelect(translateIdToIndex(v.getId()));
    }
    /**
     * Maps yes to 1, no to 2 and back to 0. Any other id, such as the dialog layout's, keeps -1,
     * so taps outside the buttons still reach onDialogSelect as -1.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.imageViewNo:
                index = 2;
                break;
            case R.id.imageViewYes:
                index = 1;
                break;
            case R.id.imageViewBack:
                index = 0;
                break;
        }
        return index;}
}
