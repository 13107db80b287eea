/*
 * Tests the start screen just after launch: StartFragment in R.id.layout, a banner request on
 * adView, and a request for the three Host.PERMISSIONS under MY_PERMISSIONS_REQUEST_CAMERA. Start
 * opens the select screen only when all three are granted, and each earlier tap asks again. More
 * and rate open ACTION_VIEW intents, read back as the next activity the shadow activity recorded.
 */
package com.garnetec.horrorscareprank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launchShowsStartScreenLoadsBannerAndAsksForPermissions() {
        MainActivity activity = Host.launch().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout) instanceof StartFragment);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("start_fragment"));
        // A non-null request shows the banner was asked to load at launch.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getRequest());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(activity.MY_PERMISSIONS_REQUEST_CAMERA, request.requestCode);
        assertArrayEquals(Host.PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void startWaitsForAllThreePermissions() {
        MainActivity activity = Host.launch().get();
        ShadowActivity.PermissionsRequest atLaunch = shadowOf(activity).getLastRequestedPermission();

        Host.tap(activity, R.id.textViewStart);
        // A different request object proves the tap asked again instead of opening select.
        assertNotSame(atLaunch, shadowOf(activity).getLastRequestedPermission());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("select_fragment"));

        // One denial among the three is enough to keep start closed.
        activity.onRequestPermissionsResult(activity.MY_PERMISSIONS_REQUEST_CAMERA, Host.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Host.tap(activity, R.id.textViewStart);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("select_fragment"));

        // Host.grant both grants the permissions in the shadow application and reports the result
        // to the activity.
        Host.grant(activity);
        Host.tap(activity, R.id.textViewStart);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout) instanceof SelectFragment);
        // Exactly one back stack entry, so back from select returns to start.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        MainActivity activity = Host.launch().get();

        Host.tap(activity, R.id.textViewMore);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The developer page address comes from the developin string resource.
        assertEquals(activity.getString(R.string.developin), intent.getDataString());
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() {
        MainActivity activity = Host.launch().get();

        Host.tap(activity, R.id.textViewRate);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.garnetec.horrorscareprank", intent.getDataString());
    }
}
