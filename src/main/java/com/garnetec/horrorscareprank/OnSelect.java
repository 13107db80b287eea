/*
 * Callbacks the host activity implements; fragments cast getActivity() to this type and report
 * choices as integer indexes.
 */
package com.garnetec.horrorscareprank;

public interface OnSelect {
    public void onStartFragment(int index);
    public void onSelectFragment(int index, int mode);
    public void takePictures();
    public void onDialogSelect(int index);
    public void onGameFragment(int index);

    public void onDialogRatingSelected(int index);

    public void onAnalytics(String page);
}
