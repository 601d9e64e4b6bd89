package com.solderix.supertriqui.commont;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solderix.supertriqui.fragment.LauncherActivity;
import com.solderix.supertriqui.games.GamesHelper;

import java.util.ArrayList;

/**
 * Base activity that owns the analytics and games helpers and fans out back-press and
 * activity-result events to registered listeners.
 */
public abstract class AppActivity  extends AppCompatActivity  implements LauncherActivity{

    /**
     * Code request for rate us.
     */
    public static final int INTENT_RATE_US=1000*51;

    /*
     * Flag to set preferences
     */
    public static boolean sFlagHideNavigation=false;
    /**
     * These static flags are read when an activity is created or gains focus, so set them before
     * the activity starts.
     */
    public static boolean sFlagEnableLog=true;
    public static boolean sFlagDisableAnalytics=false;
    public static boolean sFlagAutoConnectGamePlay=true;


    /**
     * Created in onCreate; null until then, so lifecycle calls before onCreate would fail.
     */
    private GamesHelper mGameHelper;

    /**
     * Analytics helper.
     */
    private AnalyticsHelper mAnalytics;

    /**
     * BackPreesed listeners.
     */
    private ArrayList<OnBackPressed> mOnBackPressedListener = new ArrayList<>();

    /**
     * onActivityResultListener.
     */
    private ArrayList<OnActivityResultListener> mOnActivityResultListener = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set up Helper.
        // --------------

        // analytics
        mAnalytics = new AnalyticsHelper(this);
        // The flag is copied once here; changing sFlagDisableAnalytics later does not affect an
        // activity already created.
        mAnalytics.setDisableAnalytics(sFlagDisableAnalytics);

        // game play
        mGameHelper = new GamesHelper(this);
        mGameHelper.setAutoConnect(sFlagAutoConnectGamePlay);
        // onCreate must run after setAutoConnect so the auto-connect choice is in place when the
        // helper starts.
        mGameHelper.onCreate();



    }

    @Override
    protected void onStart() {
        // The helper is started before super.onStart, and stopped after super.onStop, so it is
        // active for the whole visible span.
        mGameHelper.onStart();
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        mGameHelper.onStop();
    }

    @Override
    public void onBackPressed() {

        // Counts listeners that did not consume the event; the default back action runs only if
        // every listener returned false.
        int backPressed =0;
        // the back event reaches the activity only if no listener consumed it
        if(mOnBackPressedListener.size() > 0) {

            int i;
            // Every listener is called even after one consumes the event, so all of them see each
            // back press.
            for ( i = 0; i < mOnBackPressedListener.size(); i++) {
                if(!mOnBackPressedListener.get(i).onBackPressed()){
                    backPressed++;
                }
            }
            // Example: with 3 listeners, if one returns true, backPressed is 2, not 3, so the
            // activity ignores the press.
            if( i  != backPressed ){
                return;
            }

        }

        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Guarded because a result can arrive before onCreate has built the helper.
        if(mGameHelper !=null) {
            mGameHelper.onActivityResult(requestCode, resultCode, data);
        }


        // Size is read once, so a listener added during the loop is not called for this result,
        // and removing one during the loop can throw an index error.
        int size = mOnActivityResultListener.size();
        for (int i = 0; i < size; i++) {
            mOnActivityResultListener.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars reappear when focus is lost, so they are hidden again each time focus returns.
        if (hasFocus && sFlagHideNavigation) {
            hideNavigation();
        }
    }

    /**
     * Get the Analytics Helper.
     * @return Analytics.
     */
    public AnalyticsHelper getAnalytics() {
        return mAnalytics;
    }

    /**
     * Add a listener for backePressed event.
     * @param onBackPressedListener listener
     */
    public void addOnBackPressedListener(OnBackPressed onBackPressedListener) {
        // A listener is added at most once; registering it again has no effect.
        if (mOnBackPressedListener.indexOf(onBackPressedListener) < 0) {
            mOnBackPressedListener.add(onBackPressedListener);
        }
    }

    /**
     * Remove the listener of backPressed Event.
     * @param onBackPressedListener Remove the set listener.
     */
    public void removeOnBackPressedListener(OnBackPressed onBackPressedListener) {
        mOnBackPressedListener.remove(onBackPressedListener);
    }

    /**
     * Add a Listener for Activity Result.
     * @param listener listener
     */
    public void addOnActivityResultListener(OnActivityResultListener listener) {
        if (mOnActivityResultListener.indexOf(listener) < 0) {
            mOnActivityResultListener.add(listener);
        }
    }

    /**
     * Remove a ActivityResult listener.
     * @param listener listener.
     */
    public void removeOnActivityResultListener(OnActivityResultListener listener) {
        mOnActivityResultListener.remove(listener);
    }

    /**
     * Get GamesHelper
     * @return GamesHelper
     */
    public GamesHelper getGamesHelper(){
        return mGameHelper;
    }

    /**
     * BackButton interface.
     */
    public interface OnBackPressed extends  OnActivityResultListener{
        /**
         * Return true to consume the back press and keep the activity from handling it.
         */
        boolean onBackPressed();
    }


    /**
     * OnActivityResult.
     */
    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    /**
     *  To hide the navigation bar.
     */
    private void hideNavigation(){
        // Immersive sticky mode needs KitKat or newer; older versions keep the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |

                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Return true if device is connected to internet.
     * @return true if there is internet.
     */
    public boolean hasInternetConnection(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts a network still connecting as available, so a later request can still fail.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Open the store page of this app to rate it.
     */
    public void startIntentRate() {

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        final String appPackageName = getPackageName();
        String strUri = "market://details?id=" + appPackageName;
        intent.setData(Uri.parse(strUri));
        try {
            // Started for a result with INTENT_RATE_US so the caller can recognise the return from
            // the store.
            startActivityForResult(intent, AppActivity.INTENT_RATE_US);
        } catch (ActivityNotFoundException e) {
            // no store app available, nothing to do.
        }
    }
}
