/*
 * Runs a two-tap scare screen that films the player with the front camera and plays the clip back
 * once the scare ends. onCreateView opens the camera and starts a background sound chosen by
 * game_mode, and the surface callbacks and refreshCamera attach the camera preview. The first tap
 * on the light button starts recording and the first animation. Once that animation's finish
 * clears block, a second tap plays the scream and a second animation. That animation's end runs a
 * mode-specific last animation, which stops recording, swaps lay1 for lay2 and plays the file in
 * the VideoView, where save, share and rate act on it.
 */
package com.garnetec.horrorscareprank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * Registers itself as the listener for the surface, touches and camera callbacks; onPreviewFrame,
 * onShutter and onClick do nothing.
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback,View.OnClickListener, Camera.PictureCallback,Camera.PreviewCallback,Camera.AutoFocusCallback,Camera.ShutterCallback,View.OnTouchListener {
    private Camera camera;
    /**
     * Set only by saveResultVideo; while it is false, onDestroy deletes videoFile and the pictures
     * path.
     */
    private boolean save;
    /**
     * Set once the share chooser opens. After that, onResume no longer reopens the camera and
     * surfaceCreated skips the preview setup, so coming back from the chooser leaves the camera
     * closed.
     */
    private boolean selectShare;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True while the first animation runs, so further taps on the light button are ignored until
     * that animation's finish callback clears it.
     */
    private boolean block;
    /**
     * Counts light-button steps: 0 before the first tap, 1 after it and 2 after the second, after
     * which taps do nothing more.
     */
    private int gameCounter;
    ImageView imageViewRate,imageViewSave,imageViewShare,imageViewBack2,imageViewPhoto,imageViewLight,imageViewBackground, imageViewBack;
    RelativeLayout lay1,lay2;
    boolean isInit;
    /**
     * mp holds the background sound and later the scream; mp1 holds the torch-on sound and later
     * the off sound.
     */
    MediaPlayer mp,mp1;
    private MediaPlayer mMediaPlayer;
    /**
     * The first, second and finishing animations, drawn one after another as the background of
     * imageViewBackground.
     */
    CustomAnimationDrawableNew cad,cad1,cad2;
    /**
     * Posts the animations' finish callbacks, so that onDestroy can drop those still pending.
     */
    private final Handler animationHandler = new Handler();
    private SurfaceHolder surfaceHolder;
    /**
     * The recorder also shows its preview on this view's surface.
     */
    private SurfaceView preview;
    MediaRecorder mediaRecorder;
    /**
     * The public movies folder on external storage; the recording is written to scare.mp4 inside
     * it.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES;
    /**
     * pictures is the external storage root; videoFile is the recorder's output, which both the
     * playback and the share use.
     */
    File pictures,videoFile,path;
    /**
     * Read only by makeResultPic to pick the rotation direction; nothing here changes it from
     * front-facing.
     */
    int currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    String currentPath;
    private int game_mode;
    private static final String TAG = "cam";
    /**
     * Only 1 and 2 select a sound and a finish animation. Set this before the view is created,
     * because onCreateView already starts the background sound. A recreated fragment reads it
     * back from its saved state.
     */
    public void setGame_mode(int game_mode) {
        this.game_mode = game_mode;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("game_mode", game_mode);
    }
    VideoView videoView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        if (savedInstanceState != null) {
            game_mode = savedInstanceState.getInt("game_mode");
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "CameraScreen", null /* class override */);
        ((OnSelect)getActivity()).onAnalytics("CameraScreen");
        lay1 = rootView.findViewById(R.id.lay1);
        lay2 = rootView.findViewById(R.id.lay2);
        // The result screen stays hidden until the last animation finishes.
        lay2.setVisibility(View.INVISIBLE);
        imageViewLight = rootView.findViewById(R.id.imageViewLight);
        imageViewBackground = rootView.findViewById(R.id.imageViewBackground);
        imageViewBack = rootView.findViewById(R.id.imageViewBack);
        imageViewSave = rootView.findViewById(R.id.imageViewSave);
        imageViewShare = rootView.findViewById(R.id.imageViewShare);
        imageViewBack2 = rootView.findViewById(R.id.imageViewBack2);
        imageViewRate = rootView.findViewById(R.id.imageViewRate);
        imageViewPhoto = rootView.findViewById(R.id.photo1);
        preview = rootView.findViewById(R.id.surfaceView);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
        // Opens the camera that surfaceCreated will attach to the preview once the surface exists.
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // The preview stays hidden until the first light tap starts recording.
        preview.setVisibility(View.INVISIBLE);
        pictures = Environment.getExternalStorageDirectory();
        videoFile = new File(BASE_PATH,"scare.mp4");
        videoView = rootView.findViewById(R.id.videoView1);
        MediaStartAndInitializeBack();
        // All buttons go through onTouch, which swaps in their pressed image on ACTION_DOWN and
        // acts on ACTION_UP.
        imageViewBack.setOnTouchListener(this);
        imageViewLight.setOnTouchListener(this);
        imageViewBack2.setOnTouchListener(this);
        imageViewShare.setOnTouchListener(this);
        imageViewSave.setOnTouchListener(this);
        imageViewRate.setOnTouchListener(this);
        return rootView;
    }
    /**
     * Replaces mp with the scream for game_mode, a player that releases itself on completion. By
     * the second tap, the first animation's finish has already released the background player that
     * mp held.
     */
    public void MediaStartAndInitializeScream() {
        if(game_mode==1) {
            mp = MediaPlayer.create(getActivity(), R.raw.torch_scream_woman);
        }
        if(game_mode==2) {
            mp = MediaPlayer.create(getActivity(), R.raw.torch_scram_kitty);
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                arg0.release();
            }
        });
        mp.start();
    }
    /**
     * Plays the torch-on sound once through mp1; the player releases itself when it ends.
     */
    public void MediaStartAndInitializeOn() {
        mp1 = MediaPlayer.create(getActivity(), R.raw.torch);
        mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                arg0.release();
            }
        });
        mp1.start();
    }
    public void MediaStartAndInitializeOff() {
        // Plays the off sound only if mp1 was set first by the on sound, replacing it with a new
        // self-releasing player.
        if(mp1!=null){
            mp1 = MediaPlayer.create(getActivity(), R.raw.flame_off);
            mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    arg0.release();
                }
            });
            mp1.start();}
    }
    /**
     * Creates the background sound for game_mode and starts it, then lowers it to 0.3 of full
     * volume on both channels. It too releases itself when it ends.
     */
    public void MediaStartAndInitializeBack() {
        if(game_mode==1) {
            mp = MediaPlayer.create(getActivity(), R.raw.woman);
        }
        if(game_mode==2) {
            mp = MediaPlayer.create(getActivity(), R.raw.kitty);
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                arg0.release();
            }
        });
        mp.start();
        mp.setVolume(0.3f,0.3f);
    }
    /**
     * Stops any recording first, as the recorder uses the camera, then frees the camera so other
     * apps can use it while this fragment is paused. The camera is reopened in onResume through
     * refreshCamera.
     */
    @Override
    public void onPause() {
        super.onPause();
        onClickStopRecord();
        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (mp != null){
            mp.release();
        }
        if (mp1 != null){
            mp1.release();
        }
        if(cad!=null){
            cad=null;}
        if(cad1!=null){
            cad1=null;}
        if(cad2!=null){
            cad2=null;}
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (mp != null){
            mp.release();
        }
        if (mp1 != null){
            mp1.release();
        }
        // Unless the user saved, the recording and the pictures path are deleted when the fragment
        // goes away; the non-short-circuit & evaluates all three operands.
        if(!save & pictures != null & videoFile !=null){
            pictures.delete();
            videoFile.delete();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        animationHandler.removeCallbacksAndMessages(null);
        if(cad!=null){
            cad=null;}
        if(cad1!=null){
            cad1=null;}
        if(cad2!=null){
            cad2=null;}
        // Stops any recording still running. After onPause has stopped one, releaseMediaRecorder
        // has already cleared the field, so this does nothing.
        onClickStopRecord();}
    @Override
    public void onResume() {
        super.onResume();
        // Reopens and attaches the camera unless the share chooser was opened; after sharing, the
        // holder and preview fields are cleared instead and the camera stays closed.
        if (!selectShare) {
            refreshCamera();
        }
        if(selectShare) {
            surfaceHolder = null;
            preview = null;
        }}
    /**
     * Releases any open camera, then opens it again, sets its orientation and starts the preview
     * on surfaceHolder. A failure in any step is only printed; if the open itself fails, camera
     * stays null.
     */
    public void refreshCamera() {
        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            setCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();    }}
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            if (!selectShare) {
                camera.setPreviewDisplay(surfaceHolder);
                camera.setPreviewCallback(this);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!selectShare) {
            // The orientation is set before the preview starts, so the first frames already show
            // turned.
            setCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT);
            camera.startPreview();
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
    }
    @Override
    public void onClick(View view) {
        view.getId();
    }
    /**
     * Returns the recorder's orientation hint: the front camera's mounting angle minus the screen
     * rotation, kept in 0 to 359. For example, a camera mounted at 270 on a screen turned 90 gives
     * (270 − 90 + 360) % 360 = 180.
     */
    protected int getRotationDegrees() {
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return (info.orientation - degrees + 360) % 360;
    }
    /**
     * Starts recording only if the recorder prepared. On failure it releases again, which does
     * nothing, because prepareVideoRecorder already released it and cleared the field.
     */
    public void onClickStartRecord(){
        if(prepareVideoRecorder()){
            mediaRecorder.start();
        } else {
            releaseMediaRecorder();
        }}
    /**
     * Unlocks the camera so the recorder can use it, then sets the recorder up in the order
     * MediaRecorder requires: camera, sources, profile, output, preview and hint, all before
     * prepare. Writes to videoFile with the high-quality camcorder profile, and returns false
     * after releasing the recorder if prepare throws.
     */
    private boolean prepareVideoRecorder(){
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
        mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
        mediaRecorder.setPreviewDisplay(preview.getHolder().getSurface());
        // The hint is stored in the file so players show it turned; the recorded frames themselves
        // are not rotated.
        mediaRecorder.setOrientationHint(getRotationDegrees());
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaRecorder();
            return false;
        }
        return true;}
    /**
     * Resets, then releases the recorder. Clearing the field lets onClickStopRecord and the
     * lifecycle methods tell that nothing is recording.
     */
    private void releaseMediaRecorder(){
        if(mediaRecorder != null){
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }}
    /**
     * Does nothing unless a recorder exists; otherwise stops it, which finalises the file, and
     * releases it.
     */
    public void onClickStopRecord(){
        if(mediaRecorder != null){
            mediaRecorder.stop();
            releaseMediaRecorder();
        }}
    /**
     * Turns the preview to match the screen; camera must already be open. For a front camera,
     * orientation 270 at rotation 0 gives (360 − 0 − 270 + 360) % 360 = 90. A back camera uses
     * (360 − degrees + orientation) % 360, and any other facing leaves 0.
     */
    void setCameraDisplayOrientation(int cameraId) {
        int degrees = 0;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result = 0;
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            result = ((360 - degrees) + info.orientation);
        } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = ((360 - degrees) - info.orientation);
            result += 360;
        }
        result = result % 360;
        camera.setDisplayOrientation(result);
    }
    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        makeResultPic(bytes);
    }
    @Override
    public void onShutter() {}
    /**
     * Decodes the JPEG bytes and turns the image 90 degrees for a back camera or −90 otherwise. It
     * then stretches the image to the screen size without keeping its aspect ratio and hands it to
     * SaveBitmap.
     */
    private void makeResultPic(byte[] bytes) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            bitmap = RotateBitmap(bitmap, 90);
        } else {
            bitmap = RotateBitmap(bitmap, -90);
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        SaveBitmap(bitmap);
    }
    /**
     * Returns a new bitmap of the whole source turned by angle degrees, with filtering on. The
     * result is sized to the rotated bounds, so a 640×480 source turned 90 becomes 480×640.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * Writes the bitmap as PNG at quality 100 to the path BASE_PATH, creating the parent folders
     * first. Any failure shows a short Save ERROR toast instead of throwing.
     */
    private void SaveBitmap(Bitmap bitmap) {
        File pic = new File(BASE_PATH);
        try {
            if (!pic.getParentFile().exists()) {
                pic.getParentFile().mkdirs();
            }
            pic.createNewFile();
            FileOutputStream fos = new FileOutputStream(pic);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), "Save ERROR", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            camera.takePicture(this, null, this);
        } else {
            camera.takePicture(this, null, this);
        }
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final OnSelect listener = (OnSelect) getActivity();
        // Masking strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN and
        // is ignored.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                switch(view.getId()) {
                    case R.id.imageViewBack:
                        imageViewBack.setImageResource(R.drawable.btn_back_2);
                        break;
                    case R.id.imageViewLight:
                        // First step: plays the torch sound, shows the preview and starts
                        // recording, then locks the button with block until the first animation
                        // ends.
                        if (gameCounter == 0 && !block) {
                            MediaStartAndInitializeOn();
                            preview.setVisibility(View.VISIBLE);
                            onClickStartRecord();
                            gameCounter++;
                            block = true;
                            // On finish, the button shows its lit image, the off sound plays and
                            // block is cleared, which lets the second step run.
                            cad = new CustomAnimationDrawableNew((AnimationDrawable) getResources().getDrawable(R.drawable.first_click_animation)) {
                                @Override
                                void onAnimationFinish() {
                                    imageViewLight.setImageResource(R.drawable.btn_light_on_1);
                                    MediaStartAndInitializeOff();
                                    stop();
                                    // mp still refers to the background player at this point, so
                                    // this stops and frees the background sound.
                                    mp.release();
                                    block = false;
                                }
                            };
                            imageViewBackground.setBackgroundDrawable(cad);
                            cad.start();
                            imageViewLight.setImageResource(R.drawable.btn_light_off_2);
                        }
                        // Checked right after the first step in the same touch, but that step has
                        // just set block, so one touch never runs both steps.
                        if (gameCounter == 1 && !block) {
                            gameCounter++;
                            block = false;
                            // Second step: the scream plays alongside the second animation. When
                            // that animation ends, the finishing animation for game_mode runs, and
                            // its end shows the result screen.
                            cad1 = new CustomAnimationDrawableNew((AnimationDrawable) getResources().getDrawable(R.drawable.second_click_animation)) {
                                @Override
                                void onAnimationFinish() {
                                    stop();
                                    imageViewLight.setImageResource(R.drawable.btn_light_on_1);
                                    if (game_mode == 1) {
                                        cad2 = new CustomAnimationDrawableNew((AnimationDrawable) getResources().getDrawable(R.drawable.anim_finish_1)) {
                                            @Override
                                            void onAnimationFinish() {
                                                stop();
                                                imageViewLight.setImageResource(R.drawable.btn_light_on_1);
                                                // Stopping the recorder finalises scare.mp4 before
                                                // the VideoView opens it from the same path that
                                                // videoFile names.
                                                onClickStopRecord();
                                                block = false;
                                                lay1.setVisibility(View.INVISIBLE);
                                                lay2.setVisibility(View.VISIBLE);
                                                imageViewPhoto.setVisibility(View.INVISIBLE);
                                                preview.setVisibility(View.INVISIBLE);
                                                videoView.setVideoPath(CameraFragment.BASE_PATH + "/scare.mp4");
                                                videoView.setMediaController(new MediaController(getContext()));
                                                videoView.requestFocus(0);
                                                videoView.start();
                                            }
                                        };
                                    }
                                    if (game_mode == 2) {
                                        cad2 = new CustomAnimationDrawableNew((AnimationDrawable) getResources().getDrawable(R.drawable.anim_finish_2)) {
                                            @Override
                                            void onAnimationFinish() {
                                                imageViewLight.setImageResource(R.drawable.btn_light_on_1);
                                                stop();
                                                onClickStopRecord();
                                                block = false;
                                                lay1.setVisibility(View.INVISIBLE);
                                                lay2.setVisibility(View.VISIBLE);
                                                imageViewPhoto.setVisibility(View.INVISIBLE);
                                                preview.setVisibility(View.INVISIBLE);
                                                videoView.setVideoPath(CameraFragment.BASE_PATH + "/scare.mp4");
                                                videoView.setMediaController(new MediaController(getContext()));
                                                videoView.requestFocus(0);
                                                videoView.start();
                                            }
                                        };
                                    }
                                    imageViewBackground.setBackgroundDrawable(cad2);
                                    cad2.start();
                                }
                            };
                            imageViewBackground.setBackgroundDrawable(cad1);
                            cad1.start();
                            MediaStartAndInitializeScream();
                            imageViewLight.setImageResource(R.drawable.btn_light_on_2);
                        }
                        break;
                    case R.id.imageViewBack2:
                        imageViewBack2.setImageResource(R.drawable.btn_back_2);
                        break;
                    case R.id.imageViewSave:
                        imageViewSave.setImageResource(R.drawable.btn_result_screen_save_2);
                        break;
                    case R.id.imageViewShare:
                        imageViewShare.setImageResource(R.drawable.btn_result_screen_share_2);
                        break;
                    case R.id.imageViewRate:
                        imageViewRate.setImageResource(R.drawable.btn_result_screen_rate_2);
                        break;}
                break;}
            case MotionEvent.ACTION_POINTER_DOWN: {
                break;}
            case MotionEvent.ACTION_UP: {
                switch(view.getId()) {
                    case R.id.imageViewBack:
                        imageViewBack.setImageResource(R.drawable.btn_back_1);
                        // Asks the host activity for onGameFragment(0); the second back button
                        // does the same.
                        listener.onGameFragment(0);
                        break;
                    case R.id.imageViewLight:
                        // Restores the button image for the current step; after the first step the
                        // lit image shows.
                        if (gameCounter == 0) {
                            imageViewLight.setImageResource(R.drawable.btn_light_off_1);
                        }
                        if (gameCounter == 1) {
                            imageViewLight.setImageResource(R.drawable.btn_light_on_1);
                        }
                        break;
                    case R.id.imageViewBack2:
                        imageViewBack2.setImageResource(R.drawable.btn_back_1);
                        listener.onGameFragment(0);
                        break;
                    case R.id.imageViewSave:
                        imageViewSave.setImageResource(R.drawable.btn_result_screen_save_1);
                        saveResultVideo();
                        break;
                    case R.id.imageViewShare:
                        imageViewShare.setImageResource(R.drawable.btn_result_screen_share_1);
                        shareResultVideo();
                        break;
                    case R.id.imageViewRate:
                        imageViewRate.setImageResource(R.drawable.btn_result_screen_rate_1);
                        Rate();
                        break; }
                break; }
            case MotionEvent.ACTION_MOVE: {
                break; }}
        return true;}
    /**
     * Makes the recording readable by all apps, as the receiving app gets a file Uri to it, and
     * opens a chooser to send it as video/mp4 with the share text. Setting selectShare first keeps
     * onResume from reopening the camera when the user comes back.
     */
    private void shareResultVideo() {
        selectShare = true;
        videoFile.setReadable(true, false);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        share.setType("video/mp4");
        Log.e(TAG,videoFile.getPath());
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));}
    /**
     * Copies nothing: it only sets save, which keeps onDestroy from deleting the recording, and
     * shows a short confirmation toast.
     */
    private void saveResultVideo() {
        save=true;
        Toast.makeText(getActivity().getApplicationContext(), "Видео сохранено", Toast.LENGTH_SHORT).show(); }
    /**
     * Opens this app's Google Play page, found by its package name, in any app that handles the
     * web link.
     */
    private void Rate() {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));startActivity(intent1);}
    // Copy of an AnimationDrawable that calls onAnimationFinish once all frames have played
    public abstract class CustomAnimationDrawableNew extends AnimationDrawable {
        AnimationDrawable allAnim;
        abstract void onAnimationFinish();
        /**
         * Copies every frame and its duration, in order, from the given drawable, so this drawable
         * plays the same sequence.
         */
        public CustomAnimationDrawableNew(AnimationDrawable aniDrawable) {
            for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++) {
                this.addFrame(aniDrawable.getFrame(i), aniDrawable.getDuration(i));}allAnim = aniDrawable;}
        @Override
        public void start() {
            super.start();
            // Each start adds a new post, and stop() does not cancel it. A finish that is still
            // pending when the fragment is destroyed is dropped there.
            animationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onAnimationFinish();}},getTotalDuration_2());}
        /**
         * Sums the frame durations in milliseconds, the delay after which start calls
         * onAnimationFinish; for example, 10 frames of 100 ms give 1000 ms. Only one pass is
         * counted.
         */
        public int getTotalDuration_2() {
            int iDuration = 0;
            for (int i = 0; i < this.getNumberOfFrames(); i++) {
                iDuration += this.getDuration(i);}
            return iDuration;}}}
