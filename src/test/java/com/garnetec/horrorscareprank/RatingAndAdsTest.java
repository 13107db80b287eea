/*
 * Tests the rating prompt's counter and the ads shown while moving between screens. Each test
 * starts from Host.launchToSelect and counts actions toward the prompt. The answer given in
 * DialogRaitingFragment decides what is stored under mCountShowRaiting in
 * MainActivity.APP_PREFERENCES. Interstitials are counted as log lines under the InterstitialAd
 * tag. The AppAche dialog ad is reached through activity.appacheADS and closed by dismissing the
 * latest shadow dialog.
 */
package com.garnetec.horrorscareprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.appache.appacheads.AdsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RatingAndAdsTest {

    /** Opens the camera in mode 1, which counts one ad opportunity, and returns the rating dialog if it came. */
    private static Fragment openCamera(MainActivity activity) {
        Host.tap(activity, R.id.textViewMode1);
        // Returns null when no prompt came, which lets a test assert the prompt's absence.
        return shownRating(activity);
    }

    /** A removed dialog stays known to the back stack, so only an added one counts as shown. */
    private static Fragment shownRating(MainActivity activity) {
        Fragment rating = activity.getSupportFragmentManager().findFragmentByTag("dialog_rating");
        return rating != null && rating.isAdded() ? rating : null;
    }

    private static void back(MainActivity activity) {
        activity.onBackPressed();
        Host.idle();
    }

    private static int storedCount(MainActivity activity) {
        // 0 is returned when nothing is stored yet.
        return activity.getSharedPreferences(MainActivity.APP_PREFERENCES, Context.MODE_PRIVATE)
                .getInt("mCountShowRaiting", 0);
    }

    private static int interstitialsShown() {
        // The count builds up across the whole test, so each assert compares against a running
        // total.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void ratingPromptComesAfterFourOpportunitiesAndLaterStartsOver() {
        MainActivity activity = Host.launchToSelect().get();
        // Example: launching to select, one camera opening and one back leave 3 stored. So the
        // second opening is the fourth and brings the prompt.
        assertNull(openCamera(activity));
        back(activity);

        Fragment rating = openCamera(activity);
        assertTrue(rating instanceof DialogRaitingFragment);
        // The prompt must sit in the dialog container and not replace the screen in R.id.layout.
        assertEquals(R.id.dialogLayout, rating.getId());
        Host.tap(activity, R.id.textViewLater);
        assertNull(shownRating(activity));
        // Later stores 0, so the count starts over instead of stopping.
        assertEquals(0, storedCount(activity));
    }

    @Test
    public void ratingYesOpensTheStoreAndNeverAsksAgain() {
        MainActivity activity = Host.launchToSelect().get();
        openCamera(activity);
        back(activity);
        openCamera(activity);

        Host.tap(activity, R.id.textViewYes);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.garnetec.horrorscareprank", intent.getDataString());
        assertNull(shownRating(activity));
        // These six more actions would pass four again, so no prompt proves that Yes stopped it
        // for good.
        for (int i = 0; i < 3; i++) {
            back(activity);
            assertNull(openCamera(activity));
        }
    }

    @Test
    public void ratingCountSurvivesARestartAndNoStopsIt() {
        MainActivity activity = Host.launchToSelect().get();
        openCamera(activity);
        back(activity);
        assertEquals(3, storedCount(activity));

        // A second launch in the same test keeps the preferences, so the stored 3 carries over and
        // the first opening brings the prompt.
        MainActivity restarted = Host.launchToSelect().get();
        assertTrue(openCamera(restarted) instanceof DialogRaitingFragment);
        Host.tap(restarted, R.id.textViewNo);
        assertNull(shownRating(restarted));
        // No stores -1, unlike Later's 0.
        assertEquals(-1, storedCount(restarted));
    }

    @Test
    public void adsAlternateOnBackAndShowOnStartAndCameraWhenLoaded() {
        MainActivity activity = Host.launchToSelect().get();
        assertEquals(0, interstitialsShown());

        // Over the four backs in this test, the dialog ad shows on the first and the fourth. The
        // second and third add one interstitial between them.
        back(activity);
        AdsDialog dialogAd = activity.appacheADS;
        assertTrue(dialogAd.isVisible());
        // Dismissing runs the stub's onDismiss, which uses the ad up and calls onAdClosed.
        ShadowDialog.getLatestDialog().dismiss();
        Host.idle();
        assertFalse(dialogAd.isAdded());

        Host.tap(activity, R.id.textViewMore);
        Host.tap(activity, R.id.textViewStart);
        // The start tap made during launchToSelect showed none, while this one after More shows
        // the first.
        assertEquals(1, interstitialsShown());
        openCamera(activity);
        assertEquals(2, interstitialsShown());
        back(activity);
        back(activity);
        assertEquals(3, interstitialsShown());

        Host.tap(activity, R.id.textViewStart);
        back(activity);
        assertTrue(dialogAd.isVisible());
        assertEquals(3, interstitialsShown());
    }
}
