/*
 * Launches MainActivity with no permission granted. It prints the tag of the fragment in each of
 * the two containers, then walks the visible view tree depth first. Each view with an id is
 * printed by its resource entry name, plus its text for a TextView, indented one more level per
 * depth.
 */
package com.garnetec.horrorscareprank;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, with no permission granted yet, and prints the screen.
 * Run by the README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Host.launch().get();
        System.out.println("layout: " + tag(activity.getSupportFragmentManager().findFragmentById(R.id.layout)));
        System.out.println("dialogLayout: " + tag(activity.getSupportFragmentManager().findFragmentById(R.id.dialogLayout)));
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static String tag(Fragment fragment) {
        // A container with no fragment prints "(empty)" instead of a null tag.
        return fragment == null ? "(empty)" : fragment.getTag();
    }

    private static void print(View view, String indent) {
        // An invisible or gone view stops the walk, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view without an id is not printed, but its children are still walked one level deeper.
        if (view.getId() != View.NO_ID) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
