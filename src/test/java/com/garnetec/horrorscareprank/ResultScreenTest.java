/*
 * Tests the result screen reached through takePictures and the analytics lines logged on the way.
 * takePictures is called directly on the activity while the camera screen is showing. The looper
 * is then idled so the transaction to GameFragment1 has run before the fragment is looked up by
 * its tag.
 */
package com.garnetec.horrorscareprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    private static int image(ImageView view) {
        // The drawable's source resource id tells the pressed and released back images apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void backButtonClicksAndGoesBack() {
        MainActivity activity = Host.launchToSelect().get();
        Host.tap(activity, R.id.textViewMode1);

        activity.takePictures();
        Host.idle();
        GameFragment1 result = (GameFragment1) activity.getSupportFragmentManager().findFragmentByTag("game_fragment");
        // Down alone plays click_1 through the sound pool sp and swaps in the pressed image.
        // Navigation waits for up.
        Host.touch(result.imageViewBack, MotionEvent.ACTION_DOWN);
        assertTrue(shadowOf(result.sp).wasResourcePlayed(R.raw.click_1));
        assertEquals(R.drawable.btn_back_2, image(result.imageViewBack));

        Host.touch(result.imageViewBack, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.btn_back_1, image(result.imageViewBack));
        // One back stack entry with select_fragment added shows that up returned to the select
        // screen.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("select_fragment").isAdded());
    }

    @Test
    public void screensAreReportedAndTheLastIsLoggedOnExit() {
        ActivityController<MainActivity> controller = Host.launchToSelect();
        Host.tap(controller.get(), R.id.textViewMode1);
        controller.get().takePictures();
        Host.idle();

        // Stopping after the result screen must log exit_app with the last screen reported.
        controller.pause().stop();

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) logged.add(item.msg);
        // The order matters: the two screen reports first, then the exit event carrying the last
        // screen's name.
        assertEquals(List.of("screen CameraScreen", "screen GameScreen", "event exit_app Bundle[{screen_name=GameScreen}]"),
                logged);
    }
}
