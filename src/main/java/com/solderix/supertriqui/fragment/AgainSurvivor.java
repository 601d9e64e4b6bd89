package com.solderix.supertriqui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderix.robotconnectlib.connect.Level;
import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.AdiManager;
import com.solderix.supertriqui.control.AdapterGameSurvivor;
import com.solderix.supertriqui.games.GamesHelper;
import com.solderix.supertriqui.games.PlayerManager;
import com.solderix.supertriqui.levels.GamePreferences;
import com.solderix.supertriqui.levels.SurvivorLevels;
import com.solderix.supertriqui.views.AdapterGame;

import java.util.ArrayList;

/**
 * Fragment of the game in survivor mode
 */
public class AgainSurvivor extends BaseGameFragment
        implements GamesHelper.OnStatusConnectionListener,
        AdapterGameSurvivor.OnSubmitScore,
        AdapterGame.OnGamePlayEvents {


    /**
     * Adds the new fragment to the back stack through show(), so back pops it and returns to the
     * previous screen.
     */
    public static AgainSurvivor factoryAndShow(FragmentManager fm) {
        AgainSurvivor fragment = new AgainSurvivor();
        fragment.show(fm);
        return fragment;
    }
    /**
     * Controller of this Game (Presenter).
     * Handle the game for local (this device).
     * Add a decorat layer on AdapterGame.
     */
    private AdapterGameSurvivor mAdapterGame;

    /**
     * Methods and attributes for inflate levels from  resources.
     */
    private ArrayList<Level> mLevelList ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // adapter controller mvc
        mAdapterGame = new AdapterGameSurvivor(
                getAppActivity() ,
                this,
                R.layout.fragment_board);

        // create all levels that will be used by the adapterGame,
        // to access to the definition of font game levels
        mLevelList = SurvivorLevels.getLevels();


        // The adapter inflates the board from the level list, so mLevelList must be loaded before
        // this call.
        View inflate = mAdapterGame.inflate( inflater, container, mLevelList);

        mAdapterGame.setOnSubmitScoreListener(this);

        mAdapterGame.setOnGamePlayEventsListener(this);

        // The board set-up waits until the ad is closed, so play does not start behind the ad.
        getLauncherActivity().getIAdManager().show(new AdiManager.OnAdClose() {
            @Override
            public void onAdClosed() {
                // event called when the ad has been hidden.
                mAdapterGame.startSetUpBoard();
            }
        });

        return inflate;
    }


    /**
     * The listener is added on start and removed on stop, so connection events reach this fragment
     * only while it is visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        getAppActivity().getGamesHelper().addConnectionListener(this);
        mAdapterGame.onStart();
        getAppActivity().getAnalytics().setScreen("screen_survivor");
    }

    @Override
    public void onStop() {

        getAppActivity().getGamesHelper().removeConnectionListener(this);
        // The adapter is stopped before super.onStop(), the reverse of the order used in
        // onStart().
        mAdapterGame.onStop();
        super.onStop();
    }

    @Override
    public boolean onBackPressed(){
        // Pops this fragment and returns true, so the activity does not also handle the back
        // press.
        getFragmentManager().popBackStack();
        return true;
    }


    @Override
    public void onSubmitScore(long score) {

        GamesHelper gamesHelper = getAppActivity().getGamesHelper();
        // The score is submitted only while the games client is connected. Otherwise it is dropped
        // and not queued.
        if(gamesHelper.isConnected()){

            PlayerManager.submitScoreImmediate(
                    gamesHelper.getClient(),
                    getString(R.string.leaderboard_ranking_timebot),
                    score);
        }


    }


    //*---------------------------------------------------------------
    // ConnectionListener Google+ API
    //
    //----------------------------------------------------------------

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected( Bundle connectionHint) {

        GamesHelper gamesHelper = getAppActivity().getGamesHelper();

        // The inventory box listener below is started on every connected callback, even when
        // isConnected() is false.
        if(gamesHelper.isConnected()){

            // update the high score
        PlayerManager.loadScore(gamesHelper.getClient(),
                getString(R.string.leaderboard_ranking_timebot),
                new PlayerManager.OnLoadedScore(){
                    @Override
                    public void onLoadedScore( int statusCode, int score) {
                        GamePreferences mGamePreference  = mAdapterGame.getPreferences();
                        // The local high score only ever goes up. A remote score lower than or
                        // equal to the stored one leaves it unchanged.
                        if(mGamePreference.getTimeBotHighScore()< score){
                            mGamePreference.setTimeBotHighScore(score);
                        }
                    }
                }
            );

            // update displayName of player

            String str = PlayerManager.getDisplayName(gamesHelper.getClient());
            // Player X takes the display name of the signed-in player.
            mAdapterGame.setLabelPlayerX(str);


            // call this method to update the player skins
            // only when the button state change
            mAdapterGame.setStatusConnected(true);
        }

        // start listener of events of the games inventory box

        mAdapterGame.getInvBox().onStartListener();
    }

    @Override
    public void onDisconnected() {

        // stop listener of events of the games inventory box
        mAdapterGame.getInvBox().onStopListener();
    }

    @Override
    public void onCancel() {


    }

    /**
     * A failed sign-in stops the inventory listener, the same as a disconnect does.
     */
    @Override
    public void onSignInFailed(int responseCode) {

        // stop listener of events of the games inventory box
        mAdapterGame.getInvBox().onStopListener();


    }






    //====================================================
    // IMPLEMENT  OnGamePlayEvents
    //====================================================

    @Override
    public void onLevelStartGame( Level level) {

    }

    @Override
    public void onLevelRestartGame( Level level) {

    }

    @Override
    public void onLevelWinner( Level currentLevel, int[] winnerLine) {

    }


    @Override
    public void onLevelOver( Level currentLevel) {

    }

    @Override
    public void onLevelUnlock(int levelIndex) {

    }




}
