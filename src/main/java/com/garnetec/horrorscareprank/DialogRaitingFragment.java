/*
 * Shows the rating prompt inflated from layout_dialog_4 and forwards every tap to the hosting
 * activity. The three text buttons and the surrounding dialog layout share one click handler. That
 * handler maps the tapped view's id to an index and passes it to onDialogRatingSelected, so the
 * host must implement OnSelect or the cast fails.
 */
package com.garnetec.horrorscareprank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogRaitingFragment extends Fragment implements View.OnClickListener{


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_dialog_4, container, false);
        RelativeLayout dialogLayout = v.findViewById(R.id.dialogLayout);
        dialogLayout.setOnClickListener(this);
        TextView textViewNO = v.findViewById(R.id.textViewNo);
        TextView textViewYES = v.findViewById(R.id.textViewYes);
        TextView textViewREMIND = v.findViewById(R.id.textViewLater);
        textViewNO.setOnClickListener(this);
        textViewYES.setOnClickListener(this);
        textViewREMIND.setOnClickListener(this);


        return v;
    }

    @Override
    public void onClick(View v) {

        OnSelect listener = (OnSelect) this.getActivity();
        listener.onDialogRatingSelected(translateIdToIndex(v.getId()));

    }

    /**
     * No maps to 1, Yes to 2 and Later to 3. A tap on the background layout falls through to -1,
     * which the host treats as dismiss only: it removes the dialog without changing the saved
     * count.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch(id){

            case  R.id.textViewNo:
                index = 1;
                break;
            case  R.id.textViewYes:
                index = 2;
                break;
            case  R.id.textViewLater:
                index = 3;
                break;
        }
        return  index;
    }

}
