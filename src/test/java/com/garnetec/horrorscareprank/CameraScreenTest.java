/*
 * Robolectric tests of the camera screen's two-tap scare. Each test reaches the select screen
 * through Host, opens a mode, then drives the light button with presses and clock advances. Along
 * the way it checks which sound each player was given, the recorder's state and output path, the
 * animation set on the background, and the result layout. The main looper only moves when
 * Host.idle or Host.wait runs it, so an animation's end callback fires only after Host.wait has
 * covered its getTotalDuration_2. scare runs the whole sequence and returns the fragment so a test
 * can go on from the playback.
 */
package com.garnetec.horrorscareprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    /**
     * The tests create this file themselves before checking that save keeps it and that back
     * without save removes it.
     */
    private static final File RECORDING = new File(CameraFragment.BASE_PATH, "scare.mp4");

    /**
     * Taps the mode view and returns whatever now fills R.id.layout. The cast fails if the tap did
     * not open the camera.
     */
    private static CameraFragment openCamera(MainActivity activity, int modeView) {
        Host.tap(activity, modeView);
        return (CameraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    /**
     * The raw resource id the shadow player got as its data source, which is how each sound is
     * identified.
     */
    private static int sound(android.media.MediaPlayer player) {
        return shadowOf(player).getSourceResId();
    }

    /** Both taps of the scare in one mode, checked step by step up to the playback of the recording. */
    private static CameraFragment scare(int modeView, int background, int scream, int finish) {
        // Every call launches a fresh activity, so saved state such as the mode 2 unlock must
        // already be stored when it runs.
        MainActivity activity = Host.launchToSelect().get();
        CameraFragment camera = openCamera(activity, modeView);
        assertEquals(background, sound(camera.mp));
        assertTrue(camera.mp.isPlaying());

        // The first press plays the torch sound on mp1, shows the surface view and starts
        // recording to RECORDING.
        Host.press(camera.imageViewLight);
        assertEquals(R.raw.torch, sound(camera.mp1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.surfaceView).getVisibility());
        MediaRecorder recorder = camera.mediaRecorder;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertEquals(RECORDING.getAbsolutePath(), shadowOf(recorder).getOutputPath());
        // Captured now because mp later points at the scream player, while this old player must be
        // seen reaching END.
        ShadowMediaPlayer backgroundPlayer = shadowOf(camera.mp);

        Host.press(camera.imageViewLight);
        // cad1 stays null, which shows that a press during the first animation starts nothing.
        assertNull("a second tap during the first animation does nothing", camera.cad1);

        // Advancing by the first animation's full length lets its end callback run. That callback
        // plays flame_off and releases the background player.
        Host.wait(camera.cad.getTotalDuration_2());
        assertEquals(R.raw.flame_off, sound(camera.mp1));
        assertEquals(ShadowMediaPlayer.State.END, backgroundPlayer.getState());

        Host.press(camera.imageViewLight);
        // The second press sets cad1 as the background drawable and loads the mode's scream into a
        // new mp.
        assertSame(camera.cad1, camera.imageViewBackground.getBackground());
        assertEquals(scream, sound(camera.mp));

        Host.wait(camera.cad1.getTotalDuration_2());
        // cad2 is the finish animation, and its frames come from the mode's anim_finish drawable.
        assertEquals(finish, shadowOf(camera.cad2.allAnim).getCreatedFromResId());
        Host.wait(camera.cad2.getTotalDuration_2());
        // After the finish animation, the recorder is released, lay1 is swapped for lay2, and the
        // video view starts playing the recorded path.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(View.INVISIBLE, camera.lay1.getVisibility());
        assertEquals(View.VISIBLE, camera.lay2.getVisibility());
        ShadowVideoView video = shadowOf(camera.videoView);
        assertEquals(CameraFragment.BASE_PATH + "/scare.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return camera;
    }

    @Test
    public void womanScareRecordsAndPlaysItBack() {
        scare(R.id.textViewMode1, R.raw.woman, R.raw.torch_scream_woman, R.drawable.anim_finish_1);
    }

    @Test
    public void kittyScareRecordsAndPlaysItBack() {
        // This activity only stores the unlock. The activity that scare launches then reads it, so
        // mode 2 opens directly.
        Host.launch().get().saveLocked();
        scare(R.id.textViewMode2, R.raw.kitty, R.raw.torch_scram_kitty, R.drawable.anim_finish_2);
    }

    @Test
    public void savedRecordingIsKeptAndCanBeSharedAndRated() throws IOException {
        CameraFragment camera = scare(R.id.textViewMode1, R.raw.woman, R.raw.torch_scream_woman, R.drawable.anim_finish_1);
        MainActivity activity = (MainActivity) camera.getActivity();
        // Stands in for the file the recorder would write, because save, share and the delete
        // check all look at it on disk.
        RECORDING.getParentFile().mkdirs();
        // createNewFile returns false when an earlier test left the file, so exists covers that
        // case.
        assertTrue(RECORDING.createNewFile() || RECORDING.exists());

        Host.press(camera.imageViewSave);
        Host.press(camera.imageViewShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        // The share intent must carry the recording as a file URI inside an ACTION_CHOOSER titled
        // with R.string.share.
        assertEquals(Uri.fromFile(RECORDING), share.getParcelableExtra(Intent.EXTRA_STREAM));
        Host.press(camera.imageViewRate);
        assertEquals("https://play.google.com/store/apps/details?id=com.garnetec.horrorscareprank",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Leaving after save returns to the select screen and keeps the file.
        // leavingWithoutSaveDeletesTheRecording checks the opposite.
        Host.press(camera.imageViewBack2);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout) instanceof SelectFragment);
        assertTrue(RECORDING.exists());
    }

    @Test
    public void leavingWithoutSaveDeletesTheRecording() throws IOException {
        MainActivity activity = Host.launchToSelect().get();
        CameraFragment camera = openCamera(activity, R.id.textViewMode1);
        RECORDING.getParentFile().mkdirs();
        assertTrue(RECORDING.createNewFile() || RECORDING.exists());

        // Back without saving returns to the select screen and removes the recording.
        Host.press(camera.imageViewBack);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout) instanceof SelectFragment);
        assertFalse(RECORDING.exists());
    }

    @Test
    public void scareStillWorksAfterPauseAndResume() {
        ActivityController<MainActivity> controller = Host.launchToSelect();
        CameraFragment camera = openCamera(controller.get(), R.id.textViewMode1);
        // The full scare runs after the pause and resume, so any player or recorder the pause
        // released must be set up again.
        controller.pause().resume();

        Host.press(camera.imageViewLight);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(camera.mediaRecorder).getState());
        Host.wait(camera.cad.getTotalDuration_2());
        Host.press(camera.imageViewLight);
        Host.wait(camera.cad1.getTotalDuration_2());
        Host.wait(camera.cad2.getTotalDuration_2());
        assertEquals(View.VISIBLE, camera.lay2.getVisibility());
    }

    @Test
    public void animationsThatEndAfterPauseOrBackDoNotCrash() {
        ActivityController<MainActivity> controller = Host.launchToSelect();
        CameraFragment camera = openCamera(controller.get(), R.id.textViewMode1);
        Host.press(camera.imageViewLight);
        int first = camera.cad.getTotalDuration_2();

        // The first animation ends while the activity is paused, and the second ends after back
        // has left the camera. The test passes if neither end callback throws.
        controller.pause();
        Host.wait(first);
        controller.resume();
        Host.press(camera.imageViewLight);
        int second = camera.cad1.getTotalDuration_2();

        Host.press(camera.imageViewBack);
        Host.wait(second);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.layout) instanceof SelectFragment);
    }
}
