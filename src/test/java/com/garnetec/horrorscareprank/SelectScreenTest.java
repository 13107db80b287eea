/*
 * Tests the select screen. Mode 1 opens the camera with the woman sound. The camera screen and its
 * mode survive recreating the activity. Mode 2 stays behind DialogFragment until the dialog's yes
 * is used with Unity Ads initialised: the first press shows a wait toast and keeps the dialog, the
 * next closes it, unlocks mode 2 and hides the lock label. The unlock persists into later
 * launches.
 */
package com.garnetec.horrorscareprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectScreenTest {

    private static int backgroundSound(MainActivity activity) {
        // The cast fails if R.id.layout does not hold the camera screen.
        CameraFragment camera = (CameraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout);
        return shadowOf(camera.mp).getSourceResId();
    }

    @Test
    public void modeOneOpensTheCameraAndBackReturnsToStart() {
        MainActivity activity = Host.launchToSelect().get();

        Host.tap(activity, R.id.textViewMode1);
        assertEquals(R.raw.woman, backgroundSound(activity));

        // Back goes from the camera to select, then the select screen's back image goes on to
        // start.
        activity.onBackPressed();
        Host.idle();
        Host.tap(activity, R.id.imageViewBack);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout) instanceof StartFragment);
    }

    @Test
    public void recreatingTheActivityKeepsTheCameraScreenAndItsMode() {
        ActivityController<MainActivity> controller = Host.launchToSelect();
        Host.tap(controller.get(), R.id.textViewMode1);

        // recreate destroys and rebuilds the activity. The restored fragment must still play the
        // mode 1 sound.
        MainActivity activity = controller.recreate().get();
        Host.idle();
        assertEquals(R.raw.woman, backgroundSound(activity));
        activity.onBackPressed();
        Host.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout) instanceof SelectFragment);
    }

    @Test
    public void lockedModeTwoUnlocksWithAVideoAndStaysUnlocked() {
        MainActivity activity = Host.launchToSelect().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewLock).getVisibility());

        Host.tap(activity, R.id.textViewMode2);
        assertTrue(fm.findFragmentById(R.id.dialogLayout) instanceof DialogFragment);

        // Initialised with the app's Unity id resource and no listener, before yes is pressed.
        UnityAds.initialize(activity, activity.getString(R.string.Unity_ID), null);
        // No idle yet, so the toast is checked before any posted work runs.
        activity.findViewById(R.id.imageViewYes).performClick();
        assertEquals(activity.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        Host.idle();
        // Yes during the wait leaves the dialog open.
        assertNotNull(fm.findFragmentByTag("dialog_fragment"));

        Host.tap(activity, R.id.imageViewYes);
        // The second yes closes the dialog and unlocks mode 2.
        assertNull(fm.findFragmentByTag("dialog_fragment"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textViewLock).getVisibility());
        Host.tap(activity, R.id.textViewMode2);
        assertEquals(R.raw.kitty, backgroundSound(activity));

        // A fresh launch reads the stored unlock, so the label starts hidden.
        MainActivity restarted = Host.launchToSelect().get();
        assertEquals(View.INVISIBLE, restarted.findViewById(R.id.textViewLock).getVisibility());
    }

    @Test
    public void noAndBackCloseTheLockDialog() {
        MainActivity activity = Host.launchToSelect().get();
        FragmentManager fm = activity.getSupportFragmentManager();

        Host.tap(activity, R.id.textViewMode2);
        Host.tap(activity, R.id.imageViewNo);
        assertNull(fm.findFragmentByTag("dialog_fragment"));

        Host.tap(activity, R.id.textViewMode2);
        // Back closes only the lock dialog and leaves the select screen in place.
        activity.onBackPressed();
        Host.idle();
        assertNull(fm.findFragmentByTag("dialog_fragment"));
        assertTrue(fm.findFragmentById(R.id.layout) instanceof SelectFragment);
        // Closing by no or back leaves mode 2 locked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewLock).getVisibility());
    }
}
