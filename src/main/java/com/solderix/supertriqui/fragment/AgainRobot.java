/*
 * Runs a game against the robot. onCreateView builds an AdapterGameRobot over the robot levels and
 * starts board setup once the shown ad closes. A games-helper connection labels player X with the
 * signed-in name, marks the adapter as connected and starts the InvBox listener, while disconnect
 * or failed sign-in stops that listener. Gameplay callbacks unlock achievements: level unlocks 3
 * and 6 unlock achievements 1 and 2, and wins unlock achievements 3, 4 and 5. mWinInLine tracks
 * consecutive wins and onLevelOver clears it. Start and restart callbacks send analytics events.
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
import com.solderix.supertriqui.control.AdapterGameRobot;
import com.solderix.supertriqui.games.GamesHelper;
import com.solderix.supertriqui.games.PlayerManager;
import com.solderix.supertriqui.levels.RobotLevels;
import com.solderix.supertriqui.views.AdapterGame;

import java.util.ArrayList;

public class AgainRobot extends BaseGameFragment implements
        GamesHelper.OnStatusConnectionListener,
        AdapterGame.OnGamePlayEvents {

    private AdapterGame mAdapterGame;
    /**
     * Counts consecutive wins. It is set to 0 in onCreateView and onLevelOver, and raised in
     * onLevelWinner.
     */
    private int mWinInLine;

    public static AgainRobot factoryAndShow(FragmentManager fManager) {
        AgainRobot home = new AgainRobot();
        home.show(fManager);
        return home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdapterGame = new AdapterGameRobot(getAppActivity(), this, R.layout.fragment_board);

        ArrayList<Level> levelList = RobotLevels.getRobotLevels(getActivity());
        View view = mAdapterGame.inflate(inflater, container, levelList);

        mAdapterGame.setOnGamePlayEventsListener(this);

        // The streak starts at 0 for each new view.
        mWinInLine = 0;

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
        getAppActivity().getGamesHelper().addConnectionListener(this);
        mAdapterGame.onStart();
        getAppActivity().getAnalytics().setScreen("screen_robot");
    }

    @Override
    public void onStop() {
        getAppActivity().getGamesHelper().removeConnectionListener(this);
        mAdapterGame.onStop();
        super.onStop();
    }

    @Override
    public boolean onBackPressed()
    {
        // Returning true tells the caller that back was handled here, after popping this fragment.
        getFragmentManager().popBackStack();
        return true;
    }

    // GooglePlay services connection

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected( Bundle connectionHint) {
        // The name and connected status are set only when the client reports a connection, but the
        // InvBox listener is started either way.
        String playerName;

        final GamesHelper gHelper = getAppActivity().getGamesHelper();
        if (gHelper.isConnected()) {
            playerName = PlayerManager.getDisplayName(gHelper.getClient());
            mAdapterGame.setLabelPlayerX(playerName);
            mAdapterGame.setStatusConnected(true);
        }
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
    // GamePLay listener

    @Override
    public void onLevelUnlock(int modeId) {
        // Only mode ids 3 and 6 unlock achievements. Every other unlocked mode shows an ad
        // instead.
        if (modeId == 3) {
            log.debug("Beginner");
            PlayerManager.unlock(getAppActivity().getGamesHelper().getClient(), getString(R.string.achievement_level1));
        } else if (modeId == 6) {
            log.debug("Four in line skills");
            PlayerManager.unlock(getAppActivity().getGamesHelper().getClient(), getString(R.string.achievement_level2));
        } else {
            getLauncherActivity().getIAdManager().show();
        }
    }

    @Override
    public void onLevelWinner(Level mode, int[] linePlayerWinner) {

        // The counter rises before the checks, so the fifth straight win sees exactly 5. A sixth
        // win sees 6, so this check never matches again until the counter is reset.
        mWinInLine++;
        // Super winner: a line longer than the connections the level asks for
        if (linePlayerWinner.length > mode.getConnectLogic().getNumberConnections()) {
            log.debug("Super winner");
            PlayerManager.unlock(getAppActivity().getGamesHelper().getClient(), getString(R.string.achievement_level3));
        }
        // Winning streak: 5 in a row
        if (mWinInLine == 5) {
            log.debug("Winning Streak");
            PlayerManager.unlock(getAppActivity().getGamesHelper().getClient(), getString(R.string.achievement_level4));
        }
        // Level Robot: level id 14
        if (mode.getId() == 14) {
            log.debug("Level Robot");
            PlayerManager.unlock(getAppActivity().getGamesHelper().getClient(), getString(R.string.achievement_level5));
        }
    }

    @Override
    public void onLevelOver(Level mode) {
        // Any lost level ends the streak, so the five wins must come without a loss between them.
        mWinInLine = 0;
    }

    @Override
    public void onLevelStartGame(Level mode) {
        // The label carries the mode id. For example, mode 4 gives "start_level_4".
        String strMode = "start_level_" + mode.getId();
        if (getAppActivity() != null)  {

            getAppActivity().getAnalytics().sendEventRobotGamePlay("start_level", strMode);
        }
    }

    @Override
    public void onLevelRestartGame(Level mode) {
        // The "restart_level_" prefix in the label is what separates restarts here, because the
        // event action is "start_level" in both methods.
        String strMode = "restart_level_" + mode.getId();
        if (getAppActivity() != null)  {

            getAppActivity().getAnalytics().sendEventRobotGamePlay("start_level", strMode);
        }
    }


}
