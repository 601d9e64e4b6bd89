/*
 * Main game screen: on creation it sets up interstitial and rewarded ads, fixes the screen to
 * landscape either way round, keeps the screen on, reports network status, listens for
 * game-service connection changes and shows the main menu. Each launch method passes the support
 * fragment manager to one mode's factoryAndShow, and the two ad managers it builds are handed out
 * through getIAdManager and getRAdManager. Sounds are loaded in onStart and unloaded in onStop, so
 * they are held only while the activity is started.
 */
package com.solderix.supertriqui;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.games.multiplayer.Invitation;
import com.solderix.supertriqui.commont.AdiManager;
import com.solderix.supertriqui.commont.AdrManager;
import com.solderix.supertriqui.commont.AnalyticsHelper;
import com.solderix.supertriqui.commont.AppActivity;
import com.solderix.supertriqui.commont.RateManager;
import com.solderix.supertriqui.fragment.AgainHuman;
import com.solderix.supertriqui.fragment.AgainOppOnline;
import com.solderix.supertriqui.fragment.AgainRobot;
import com.solderix.supertriqui.fragment.AgainSurvivor;
import com.solderix.supertriqui.fragment.MainMenu;
import com.solderix.supertriqui.games.GamesHelper;
import com.solderix.supertriqui.views.HelperSound;

public class MainActivity extends AppActivity implements GamesHelper.OnStatusConnectionListener {

    private AdiManager mAdiManager;
    private AdrManager mAdrManager;
    /**
     * Set on the first onConnected, so the sign-up event goes out at most once per activity
     * instance while the status event is sent on every connection.
     */
    private boolean mFlagSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited flags are assigned before super.onCreate, so anything reading them during
        // that call already sees these values.
        sFlagHideNavigation = true;
        sFlagEnableLog = false;
        sFlagDisableAnalytics = false;
        super.onCreate(savedInstanceState);

        mAdiManager = new AdiManager(this, getString(R.string.adi_ch_supertriqui_one));
        mAdrManager = new AdrManager(this, getString(R.string.adr_es_rewarded));
        // AdrManager's constructor already starts a load; while that load is pending, its loading
        // guard turns this call into a no-op.
        mAdrManager.loadRewardedVideoAd();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        RateManager.putEventLike(this);

        // Reports connected or disconnected once per creation, depending on hasInternetConnection
        // at that moment.
        sendStatusNetWork();

        getGamesHelper().addConnectionListener(this);

        launchMainMenu();
    }

    @Override
    public void launchMainMenu() {
        MainMenu.factoryAndShow(getSupportFragmentManager());
    }


    @Override
    public void launchVsHuman() {
        AgainHuman.factoryAndShow(getSupportFragmentManager());
    }

    @Override
    public void launchVsRobot() {
        AgainRobot.factoryAndShow(getSupportFragmentManager());
    }

    @Override
    public void launchSurvivor() {
        AgainSurvivor.factoryAndShow(getSupportFragmentManager());
    }

    @Override
    public void launchVsOppOnline(Invitation option) {
        AgainOppOnline.factoryAndShow(getSupportFragmentManager(), option);
    }


    @Override
    public AdiManager getIAdManager() {
        return mAdiManager;
    }

    @Override
    public AdrManager getRAdManager() {
        return mAdrManager;
    }

    @Override
    protected void onStart() {
        HelperSound.loadSound(this, HelperSound.gameSounds);
        super.onStart();
    }

    @Override
    protected void onStop() {
        HelperSound.unloadSound();
        super.onStop();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2909 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 2909:
                // an interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "Granted");
                } else {
                    Log.e("Permission", "Denied");
                }
                break;
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (!mFlagSignUp) {
            getAnalytics().sendEventSignUp();
            mFlagSignUp=true;
        }
        getAnalytics().sendEventStatusNetwork(AnalyticsHelper.ACTION_STATUS_SIGN_UP);
    }

    /**
     * The other connection states need no action here.
     */
    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSignInFailed(int statusCode) {

    }

    private void sendStatusNetWork() {
        if (hasInternetConnection()) {
            getAnalytics().sendEventStatusNetwork(AnalyticsHelper.ACTION_STATUS_CONNECTED);
        } else {
            getAnalytics().sendEventStatusNetwork(AnalyticsHelper.ACTION_STATUS_DISCONNECTED);
        }
    }
}
