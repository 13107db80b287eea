/*
 * Sets up a fake device and drives the UI for every test. launch registers a back and a front
 * camera and a high-quality recording profile for camera 0. It also gives every media source 60 s
 * of length, then starts MainActivity from a launcher intent. Every input helper idles the main
 * looper after acting, so posted work such as fragment transactions and the ad stub's load has run
 * before the next assertion. wait instead moves the clock, which is how animations reach their
 * ends.
 */
package com.garnetec.horrorscareprank;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The device under Robolectric: cameras, a recording profile and media players that open the
 * app's sounds, then MainActivity started from the launcher as Android starts it.
 */
final class Host {
    /**
     * The order matches the request StartScreenTest expects, and grant reports results in this
     * same order.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private Host() {
    }

    static ActivityController<MainActivity> launch() {
        // With this provider, every data source the app sets gets media info: 60 s long, with no
        // prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Camera ids 0 and 1 are registered for the back and front cameras, each with a sensor
        // orientation.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // A 1280 by 720 QUALITY_HIGH profile for camera 0, so the recorder can be configured from
        // CamcorderProfile.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_HIGH, 2, 2, 5_000_000, 30, 1280, 720, 3, 96_000, 44_100, 1));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        // setup drives the activity through create, start, resume and visible before the looper is
        // idled.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Launches, grants the permissions and starts: the select screen is shown. */
    static ActivityController<MainActivity> launchToSelect() {
        ActivityController<MainActivity> controller = launch();
        // Granting must come before the start tap. Without the grant, start only asks for
        // permissions again, as StartScreenTest shows.
        grant(controller.get());
        tap(controller.get(), R.id.textViewStart);
        return controller;
    }

    /** Grants the three permissions as the user does in the dialog asked for at launch. */
    static void grant(MainActivity activity) {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // new int[3] is all zeros, which is PERMISSION_GRANTED for each of the three. The shadow
        // grant makes later permission checks pass as well.
        activity.onRequestPermissionsResult(activity.MY_PERMISSIONS_REQUEST_CAMERA, PERMISSIONS, new int[3]);
    }

    static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A finger down, then up, on a view that listens to touches. */
    static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    static void touch(View view, int action) {
        // Times and coordinates are zero, and the event goes straight to the view without hit
        // testing through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due in that span.
     */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
