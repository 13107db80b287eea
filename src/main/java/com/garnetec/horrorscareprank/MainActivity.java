/*
 * Hosts every screen in R.id.layout and acts as the OnSelect hub that fragments call back into.
 * onCreate restores the unlock flags and the rating counter, starts banner, interstitial,
 * AdsDialog and Unity Ads loading, adds the start screen and asks for camera, storage and audio
 * permissions. Navigation callbacks swap fragments and drive two counters along the way: countADS
 * paces full-screen ads, and mCountShowRaiting decides when the rating dialog appears, with -1
 * meaning never again. Unlock state is kept in the activity's own preferences, separate from the
 * mysettings file.
 */
package com.garnetec.horrorscareprank;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.appache.appacheads.AdsDialog;
import com.appache.appacheads.AppAcheAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;

public class MainActivity extends AppCompatActivity implements OnSelect{
    private int game_mode;
    private InterstitialAd mInterstitialAd;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String page;

    /**
     * Set once all three permissions are granted; it gates the start button in onStartFragment.
     */
    boolean isPermission = false;
    boolean isPermission1 = false;
    final int MY_PERMISSIONS_REQUEST_CAMERA = 10;
    final int MY_PERMISSIONS_REQUEST_AUDIO = 15;

    /**
     * ads picks the network for a full-screen slot (odd means AdsDialog, even means interstitial).
     * countADS counts navigation events since the last slot and must exceed 1 before another slot
     * is tried.
     */
    int ads = 1;
    int countADS = 1;


    /**
     * Writes locked1=true to this activity's private preferences. commit() writes synchronously,
     * so the unlock is stored before the method returns.
     */
    void saveLocked() {
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("locked1", true);
        ed.commit();
    }

    private boolean AdVideo1;
    SharedPreferences sPref;

    SharedPreferences sPref1;

    void loadLocked() {
        sPref = getPreferences(MODE_PRIVATE);
        AdVideo1 = sPref.getBoolean("locked1",false);
    }

    /**
     * Same as saveLocked, but under the key locked2.
     */
    void saveLocked_2() {
        sPref1 = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref1.edit();
        ed.putBoolean("locked2", true);
        ed.commit();
    }

    private boolean AdVideo2;

    void loadLocked_2() {
        sPref1 = getPreferences(MODE_PRIVATE);
        AdVideo2 = sPref1.getBoolean("locked2",false);
    }

    private SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "mysettings";
    /**
     * Counts full-screen ad attempts toward the rating prompt; it stays at -1 once the user
     * answers No or Rate.
     */
    private int mCountShowRaiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The launcher theme must be set before super.onCreate and setContentView so the window is
        // built with it.
        setTheme(R.style.AppTheme_Launcher);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);

                // load
        loadLocked();
        loadLocked_2();

        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Reads 0 on first launch; a stored -1 survives restarts and keeps the prompt off.
        mCountShowRaiting = mSettings.getInt("mCountShowRaiting",0);

        AdView mAdView = findViewById(R.id.adView);
        // Builds the banner request, with the emulator and the listed devices registered as test
        // devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .addTestDevice(getString(R.string.ID_DEVICE_1))
                .addTestDevice(getString(R.string.ID_DEVICE_2))
                .addTestDevice(getString(R.string.ID_DEVICE_3))
                .addTestDevice(getString(R.string.ID_DEVICE_4))
                .addTestDevice(getString(R.string.ID_DEVICE_6))
                .addTestDevice("EB10E3E62C20A031547CECF2001B24FE")
                .addTestDevice("13D696AF95751CD45403E28FD312AF36")
                .addTestDevice(getString(R.string.ID_DEVICE_5))
                .build();
        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        // Reloading on close keeps an interstitial ready for the next showADS or showGoogleADS
        // call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //Закрытое baner full
                requestNewInterstitial();

            }
        });
                // First load, so an ad can be ready before any navigation happens.
                requestNewInterstitial();

        appacheADS = new AdsDialog();
        // Only onAdClosed loads the next AdsDialog ad; the other callbacks do nothing.
        appacheADS.setListener(new AppAcheAdsListener() {
            public void onFailed() {
                // Action to perform when ad is failed to load
            }
            public void onAdLoaded() {
                // Action to perform when ad is loaded
            }
            public void onAdClosed() {
                // Action to perform when ad closes

                requestNewAppacheADS();
            }
        });
        requestNewAppacheADS();



        //Init Unity Ads
        UnityAds.initialize (this, getString(R.string.Unity_ID),null);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // The start screen is added without a back stack entry, so back on it finishes the
        // activity. A recreated activity gets its screens back from the saved state instead.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            StartFragment startFragment =  new StartFragment();
            fragmentTransaction.add(R.id.layout,startFragment,"start_fragment");
            fragmentTransaction.commit();
        }

        // Runs on every creation, so a rotation asks again only if a permission is still missing.
        CheckPermissionsAndStart();

    }

    public void CheckPermissionsAndStart(){

        // One missing permission is enough to request all three again in a single dialog.
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MainActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||

                ContextCompat.checkSelfPermission(MainActivity.this,
                        android.Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED
        ) {


            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.RECORD_AUDIO
                            }, MY_PERMISSIONS_REQUEST_CAMERA);
            // MY_PERMISSIONS_REQUEST_CAMERA is an
            // app-defined int constant

        } else {
            // All three are already granted, so no permission callback will arrive.
            isPermission = true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int reqCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Log.i("3201", reqCode+" reqCode");
        // Results for the combined request come in the order of the requested array: camera,
        // storage, audio.
        switch (reqCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // GRANTED
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        &&grantResults[1] == PackageManager.PERMISSION_GRANTED
                        &&grantResults[2] == PackageManager.PERMISSION_GRANTED
                        ) {

                    // Only full success sets the flag. After a denial it stays false, and the next
                    // start tap requests again.
                    isPermission = true;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // page holds the last screen name reported through onAnalytics, or null if none has been
        // reported yet.
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", page);
        mFirebaseAnalytics.logEvent("exit_app", bundle);
    }

    AdsDialog appacheADS;
    private void requestNewAppacheADS() {
        appacheADS.LoadAd(getString(R.string.AppacheAd),getApplicationContext());
    }

    /**
     * Called on back navigation. Each call first adds one to the rating counter unless it is -1,
     * then tries a full-screen ad when countADS > 1. Example: with ads=1 and countADS=2, the
     * AdsDialog ad is tried, countADS resets to 0 and ads becomes 2. The final increment leaves
     * countADS=1, so the next try needs one more navigation event and goes to the interstitial.
     */
    public void showADS() {
        //Аналитика рейтинг
        if (mCountShowRaiting >= 0) {
            mCountShowRaiting++;
            SharedPreferences.Editor e = mSettings.edit();
            e.putInt("mCountShowRaiting", mCountShowRaiting);
            e.apply();
        }

        if (countADS > 1) {
            if (ads % 2 == 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            } else {
                if (appacheADS.isLoaded()) {
                    appacheADS.show(getSupportFragmentManager(), "tag");
                }
            }

            // Both counters advance whether or not an ad was loaded, so a missed slot is skipped
            // rather than retried.
            countADS = 0;
            ads++;
        }
        countADS++;

    }

    /**
     * The load result arrives asynchronously, which is why isLoaded() is checked before each show.
     */
    private void requestNewInterstitial() {
        AdRequest adRequestI = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .addTestDevice(getString(R.string.ID_DEVICE_1))
                .addTestDevice(getString(R.string.ID_DEVICE_2))
                .addTestDevice(getString(R.string.ID_DEVICE_3))
                .addTestDevice(getString(R.string.ID_DEVICE_4))
                .addTestDevice(getString(R.string.ID_DEVICE_6))
                .addTestDevice("EB10E3E62C20A031547CECF2001B24FE")
                .addTestDevice("13D696AF95751CD45403E28FD312AF36")
                .addTestDevice(getString(R.string.ID_DEVICE_5))
                .build();
        mInterstitialAd.loadAd(adRequestI);
    }

    /**
     * Interstitial-only variant used on forward navigation. Unlike showADS, it resets countADS
     * only when an ad actually shows. With nothing loaded the counter keeps growing, so the next
     * loaded interstitial is shown at once.
     */
    public void showGoogleADS(){
        //Аналитика рейтинг
        if (mCountShowRaiting >= 0) {
            mCountShowRaiting++;
            SharedPreferences.Editor e = mSettings.edit();
            e.putInt("mCountShowRaiting", mCountShowRaiting);
            e.apply();
        }
        if (mInterstitialAd.isLoaded() && countADS > 1) {
            mInterstitialAd.show();
            countADS = 0;
        }
        countADS++;
    }

    @Override
    public void onStartFragment(int index) {
        // Index 1 is start, 2 opens the link in R.string.developin, and 3 opens this package's
        // Play Store listing; the two link taps only bump countADS.
        switch (index){
            case 1:// start

                if (!isPermission) {
                    // Requests permissions instead of navigating, so the user must tap start again
                    // once they are granted.
                    CheckPermissionsAndStart();
                } else {
                    showGoogleADS();
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();


                    SelectFragment selectFragment =  new SelectFragment();
                    // Passes the stored unlock flag so the select screen knows whether the
                    // rewarded mode is open.
                    selectFragment.setOpenMode1(AdVideo1);
                    fragmentTransaction.replace(R.id.layout, selectFragment,"select_fragment");


                    // The back-stack entry lets back return to the start screen and lets
                    // onBackPressed try an ad on the way.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                break;
            case 2:
                countADS++;
                Intent i1 = new Intent(Intent.ACTION_VIEW);
                i1.setData(Uri.parse(getString(R.string.developin)));
                startActivity(i1);
                break;

            case 3://rate
                countADS++;
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                i2.setData(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
                startActivity(i2);
                break;
        }
    }

    @Override
    public void onSelectFragment(int index, int mode) {
        // Kept for onDialogSelect, which unlocks only when this is 2, and for takePictures.
        game_mode = mode;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        CameraFragment cameraFragment = new CameraFragment();
        DialogFragment dialogFragment = new DialogFragment();
        switch (index){
            case 0://back
                onBackPressed();
                break;
            case 1://camera
                // showGoogleADS adds its own increment on top of this one, and countADS never
                // drops below 1 between calls. So the check sees at least 2, and an interstitial
                // shows on every camera entry if one is loaded.
                countADS++;
                showGoogleADS();
                // Checked after showGoogleADS has incremented the counter. Starting from 0, the
                // fourth counted attempt (value 4) adds the rating dialog over the camera screen
                // in the same transaction, and the reset to 0 restarts the cycle.
                if (mCountShowRaiting > 3) {
                    mCountShowRaiting = 0;
                    SharedPreferences.Editor e = mSettings.edit();
                    e.putInt("mCountShowRaiting", mCountShowRaiting);
                    e.apply();
                    DialogRaitingFragment dialogRaitingFragment = new DialogRaitingFragment();
                    fragmentTransaction.add(R.id.dialogLayout,dialogRaitingFragment,"dialog_rating");
                }

                cameraFragment.setGame_mode(game_mode);
                fragmentTransaction.replace(R.id.layout, cameraFragment, "camera_fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case 2://lock
                countADS++;
                // Added as an overlay without a back-stack entry; onBackPressed and onDialogSelect
                // remove it by its tag.
                fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onDialogSelect(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        switch (index){
            case 0://back
                onBackPressed();
                break;
            case 1://ads
                // Check if ad is ready
                if ( UnityAds.isInitialized() & UnityAds.isReady()) {
                    // Show video ad
                    UnityAds.show(MainActivity.this);


                    // The unlock is saved as soon as the video is shown, not when it ends. The
                    // flag is pushed into the existing select screen so that screen updates
                    // without being recreated.
                    SelectFragment selectFragment = (SelectFragment) fm.findFragmentByTag("select_fragment");
                    if(game_mode == 2){
                        AdVideo1 = true;
                        saveLocked();
                        selectFragment.setOpenMode1(AdVideo1);
                    }
                    fragmentTransaction.remove(fm.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction.commit();
                } else {
                    // When no video is ready, the lock dialog stays up and a toast asks the user
                    // to wait.
                    Toast.makeText(MainActivity.this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;

            case 2://cancel
                fragmentTransaction.remove(fm.findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onGameFragment(int index) {
        switch (index){
            case 0://back
                onBackPressed();
                break;
        }
    }

    @Override
    public void onDialogRatingSelected(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // No and Rate both store -1, which stops both ad methods from counting and keeps the > 3
        // check from passing. Later leaves the count at 0, so the prompt returns after four more
        // attempts. Every index, including -1 from a background tap, ends by removing the rating
        // dialog.
        switch (index){
            case 1://cancel
                mCountShowRaiting = -1;
                SharedPreferences.Editor e = mSettings.edit();
                e.putInt("mCountShowRaiting", mCountShowRaiting);
                e.apply();
                break;
            case 2://rate us
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                i2.setData(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
                startActivity(i2);
                mCountShowRaiting = -1;
                SharedPreferences.Editor e1 = mSettings.edit();
                e1.putInt("mCountShowRaiting", mCountShowRaiting);
                e1.apply();
                break;
            case 3://later
                break;
        }
        fragmentTransaction.remove(fm.findFragmentByTag("dialog_rating"));
        fragmentTransaction.commit();
    }

    @Override
    public void takePictures() {
        countADS++;
        GameFragment1 gameFragment1 = new GameFragment1();
        gameFragment1.setGame_mode(game_mode);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Replaces the camera screen without recording a back-stack entry. countADS was already
        // bumped, so the next showADS call finds it above 1.
        fragmentTransaction.replace(R.id.layout, gameFragment1 ,"game_fragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onAnalytics(String page) {
        // Only stores the name; onStop reads it for the exit event.
        this.page = page;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // An open lock dialog takes the back press: it is removed and nothing else happens.
        DialogFragment dialogFragment =  (DialogFragment) fm.findFragmentByTag("dialog_fragment");
        if(dialogFragment != null) {
            if (dialogFragment.isVisible()) {
                fragmentTransaction.remove(dialogFragment);
                fragmentTransaction.commit();
            }
        }else {
            // An ad is tried only when there is a screen to return to. On the start screen, back
            // goes straight to the default handling.
            if (fm.getBackStackEntryCount() != 0) {
                showADS();
            }
            super.onBackPressed();
        }
    }


}
