/*
 * Runs a local two-player board. onCreateView builds an AdapterGameHuman over the human modes and
 * defers board setup until the shown ad reports it has closed. Between onStart and onStop the
 * fragment is registered with the games helper, so sign-in changes start or stop the adapter's
 * InvBox listener. Gameplay callbacks from the adapter become analytics events, and a level unlock
 * becomes an ad.
 */
package com.solderix.supertriqui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderix.robotconnectlib.connect.Level;
import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.AdiManager;
import com.solderix.supertriqui.control.AdapterGameHuman;
import com.solderix.supertriqui.games.GamesHelper;
import com.solderix.supertriqui.levels.HumanModes;
import com.solderix.supertriqui.views.AdapterGame;

import java.util.ArrayList;

public class AgainHuman extends BaseGameFragment implements
        AdapterGame.OnGamePlayEvents,
        GamesHelper.OnStatusConnectionListener {

    private AdapterGame mAdapterGame;


    /**
     * No arguments bundle is attached, because this screen reads nothing from getArguments.
     */
    public static AgainHuman factoryAndShow(FragmentManager fManager) {
        AgainHuman home = new AgainHuman();
        home.show(fManager);
        return home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        // onStart, onStop and the connection callbacks all use mAdapterGame, so they rely on
        // onCreateView having built it first.
        mAdapterGame = new AdapterGameHuman(getAppActivity(), this, R.layout.fragment_board);
        ArrayList<Level> listModes = HumanModes.getModes(getActivity());
        View view = mAdapterGame.inflate(inflater, container, listModes);
        mAdapterGame.setOnGamePlayEventsListener(this);
        // Board setup is started from the ad's close callback instead of directly, so the board is
        // not set up before the ad has finished.
        getLauncherActivity().getIAdManager().show(new AdiManager.OnAdClose() {
            @Override
            public void onAdClosed() {
                mAdapterGame.startSetUpBoard();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This registration is paired with the removal in onStop, so connection callbacks reach
        // only a started fragment.
        getAppActivity().getGamesHelper().addConnectionListener(this);
        mAdapterGame.onStart();
        getAppActivity().getAnalytics().setScreen("screen_human");
    }

    @Override
    public void onStop() {
        // The teardown mirrors onStart: the listener is removed and the adapter stopped before
        // super.onStop.
        getAppActivity().getGamesHelper().removeConnectionListener(this);
        mAdapterGame.onStop();
        super.onStop();
    }

    @Override
    public void onLevelUnlock(int levelUnlock) {
        getLauncherActivity().getIAdManager().show();
    }

    @Override
    public void onLevelWinner(Level mode, int[] arrayWinner) {

    }

    @Override
    public void onLevelOver(Level mode) {

    }

    @Override
    public void onLevelStartGame(Level mode) {
        // The event label joins a prefix with the mode id. For example, mode id 2 gives
        // "s_mode_2".
        String strMode = "s_mode_" + mode.getId();
        // The check skips the event when no activity is available, rather than failing.
        if (getAppActivity() != null)  {
            getAppActivity().getAnalytics().sendEventHumanGamePlay("start_level", strMode);
        }
    }

    @Override
    public void onLevelRestartGame(Level mode) {
        // The "r_mode_" prefix separates restarts from starts under the same mode id.
        String strMode = "r_mode_" + mode.getId();
        if (getAppActivity() != null)  {
            getAppActivity().getAnalytics().sendEventHumanGamePlay("restart_level", strMode);
        }
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected( Bundle connectionHint) {
        // A connected games client turns on the adapter's InvBox listener, and onDisconnected or
        // onSignInFailed turns it off.
        mAdapterGame.getInvBox().onStartListener();
    }

    @Override
    public void onDisconnected() {
        mAdapterGame.getInvBox().onStopListener();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSignInFailed(int errorCode) {
        mAdapterGame.getInvBox().onStopListener();
    }

}
