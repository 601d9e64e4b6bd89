/*
 * Runs an online match by bridging the board adapter, which raises board events, and
 * RealTimeMachine, which handles the room, opponent search, moves and restarts. Setup starts after
 * an ad, or at once when an invitation was passed. onSetUpBoard then either offers friend or
 * auto-match selection, or accepts that invitation. Once an opponent is found, the local level
 * list is sent as JSON, and onStartConnection picks the starter's levels and starts the board.
 * Local moves leave through onMovePlayer, onWinner and onFullBoard, and opponent moves arrive
 * through onArriveOpponentMove. Winners, draws, resets and timeouts call waitRestart and then
 * schedule a delayed restart. Two flags carry a request to show the menu again, one across
 * onResume and one across sign-in, and onStop leaves the room.
 */
package com.solderix.supertriqui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.solderix.robotconnectlib.connect.Level;
import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.AdiManager;
import com.solderix.supertriqui.control.AdapterGameOnline;
import com.solderix.supertriqui.games.GamesHelper;
import com.solderix.supertriqui.games.InfoMessage;
import com.solderix.supertriqui.games.Message;
import com.solderix.supertriqui.games.PlayerManager;
import com.solderix.supertriqui.games.RealTimeMachine;
import com.solderix.supertriqui.games.RealTimeManager;
import com.solderix.supertriqui.levels.OnlineLevels;
import com.solderix.supertriqui.views.AdapterGame;

import java.util.ArrayList;
import java.util.List;

public class AgainOppOnline extends BaseGameFragment implements
        GamesHelper.OnStatusConnectionListener,
        RealTimeManager.OnRTConnectionEventListener,
        RealTimeMachine.OnGameMachineEventListener,
        AdapterGameOnline.OnBoardEventsListener {

    /**
     * The button indexes 0 and 1 come from the mode dialog. Any other index closes the fragment in
     * onSetUpBoard.
     */
    private static final int SELECT_FRIEND = 0;
    private static final int SELECT_AUTO_MATCH = SELECT_FRIEND + 1;
    /**
     * An inactivity count above 2 ends the match instead of restarting the round. For example, a
     * count of 3 leaves the room.
     */
    private static final int MAX_TIMEOUTS = 2;
    private AdapterGameOnline mAdapterGame;

    private boolean     mRequestMenuByIntentCancel;// manage the case of intent selection player
                                                   // was called incorreclty and user cancel it.
    private boolean     mRequestMenuBySignIn;      // manage the case of give up play, by sign in
                                                   // in cases it requires be signed in.

    private Invitation  mInvitation;
    /**
     * Created in onCreateView and used for every room action. onStop always calls leaveRoom on it.
     */
    private RealTimeMachine mRTMachine;
    /**
     * This counter feeds only the analytics labels. onStartBoard resets it to 0 and each
     * onStartNextBoard adds 1.
     */
    private int         mLevelId;
    /**
     * Holds the milliseconds timestamp set in onWaitByOpponent. onFoundOpponent subtracts it and
     * converts the result to whole seconds.
     */
    private long        mTimeWaitOpponent;
    /**
     * An arguments bundle is set even without an invitation, so getArguments in onCreateView is
     * not null.
     */
    public static AgainOppOnline factoryAndShow(FragmentManager fManager,Invitation invitation) {
        AgainOppOnline home = new AgainOppOnline();
        Bundle arg = new Bundle();
        if (invitation != null) {
            arg.putParcelable("invitation",invitation);
        }
        home.setArguments(arg);
        home.show(fManager);
        return home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The tag is switched to the class name further down, once the adapter and levels are set
        // up.
        log.setTag("AdapterGame");
        mAdapterGame = new AdapterGameOnline(getAppActivity(),this, R.layout.fragment_board);

        ArrayList<Level> levelList = OnlineLevels.getLevels(getActivity());
        log.debug("Levels: " + levelList.size());
        View view = mAdapterGame.inflate(inflater, container, levelList);

        mAdapterGame.setOnBoardEventsListener(this);

        mRTMachine = new RealTimeMachine(getAppActivity());
        mRTMachine.setOnRTConnectionEventListener(this);
        mRTMachine.setOnGameMachineListener(this);

        // The invitation is kept only until onSetUpBoard consumes it and clears it to null.
        mInvitation = getArguments().getParcelable("invitation");
        log.setTag( this.getClass().getSimpleName());
        // Without an invitation, setup waits for the ad to close. An accepted invitation skips the
        // ad and sets up at once.
        if (mInvitation == null) {
            getLauncherActivity().getIAdManager().show(new AdiManager.OnAdClose() {
                @Override
                public void onAdClosed() {
                    mAdapterGame.startSetUpBoard();
                }
            });

        } else {
            mAdapterGame.startSetUpBoard();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        log.debug("OnStart");
        getAppActivity().getGamesHelper().addConnectionListener(this);
        mAdapterGame.onStart();
        getAppActivity().getAnalytics().setScreen("screen_online");
    }

    @Override
    public void onPause() {
        super.onPause();
        log.debug("OnPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        log.debug("OnResume");
        // onIntentCanceled set this flag. Setup runs again here once the fragment is visible, and
        // the flag is cleared so it runs only once per cancel.
        if (mRequestMenuByIntentCancel) {
            mAdapterGame.startSetUpBoard();
            mRequestMenuByIntentCancel = false;
            getAppActivity().getAnalytics().sendEventFindOpponent("found_error", "intent_canceled");
        }

    }

    @Override
    public void onStop() {
        log.debug("OnStop");
        getAppActivity().getGamesHelper().removeConnectionListener(this);
        mAdapterGame.onStop();
        // The room is left whenever the fragment stops, so a match does not continue while this
        // screen is not started.
        mRTMachine.leaveRoom();
        super.onStop();
    }

    @Override
    public boolean onBackPressed()
    {
        // Returning true tells the caller that back was handled here, after popping this fragment.
        getFragmentManager().popBackStack();
        return true;
    }
    /**
     * Signal start mode selection
     */
    @Override
    public void onSetUpBoard() {

        log.debug("onSetUpBoard");
        // When an invitation is pending, the mode dialog is skipped and that invitation is
        // accepted instead.
        if (mInvitation == null) {

            AdapterGameOnline.showDialogMode(getFragmentManager(), new DialogMode.OnSelectedMode() {
                @Override
                public void onSelectedMode(DialogMode dialog, int whichButton) {

                    // The choice is reported before acting on it, so cancels and closes are
                    // counted too.
                    notifyOnSelectMode(whichButton);
                    if (whichButton == SELECT_FRIEND) {
                        mRTMachine.startIntentSelectOpponent();

                    } else if (whichButton == SELECT_AUTO_MATCH) {
                        mRTMachine.startAutoMatch();
                    } else {
                        // Any index other than friend or auto-match (for example -2, which
                        // notifyOnSelectMode logs as a close) pops this fragment.
                        getFragmentManager().popBackStack();
                    }
                }

                @Override
                public void onSelectedLockMode(DialogMode dialog, int whichButton) {

                }
            });

        } else {
            mRTMachine.startInvitationAccept(mInvitation);
            mInvitation = null;
        }

    }

    @Override
    public void onStartBoard(int playerToStart) {
        log.debug("onStartBoard " + AdapterGame.getPlayerLetter(playerToStart));

        // A fresh board restarts level numbering, so the first start always logs "level_0".
        mLevelId = 0;
        String strLevel = "level_" + mLevelId;

        if (getAppActivity() != null)  {
            getAppActivity().getAnalytics().sendEventFindOpponent("start_level", strLevel);
        }
    }

    @Override
    public void onRestartBoard(int playerToStart) {
        log.debug("onRestartBoard: " + AdapterGame.getPlayerLetter(playerToStart));
        String strLevel = "level_" + mLevelId;
        // Passes true when the player chosen to start is the local player.
        mRTMachine.startRestart(playerToStart == mAdapterGame.getPlayer());
        if (getAppActivity() != null)  {
            getAppActivity().getAnalytics().sendEventFindOpponent("restart_level", strLevel);
        }
    }

    @Override
    public void onStartNextBoard(Level mode, int playerToStart) {
        mRTMachine.startRestart(playerToStart == mAdapterGame.getPlayer());
        // The counter is raised after the restart request. For example, the first next level after
        // a start logs "level_1".
        mLevelId++;
        String strLevel = "level_" + mLevelId;
        if (getAppActivity() != null)  {
            getAppActivity().getAnalytics().sendEventFindOpponent("start_next_level", strLevel);
        }
    }

    /**
     * Signal the player to have the turn to play
     */
    @Override
    public void onMovePlayer(int player) {
        log.debug("onMovePlayer "+ AdapterGame.getPlayerLetter(player));

        // The last move is sent only when the local player made it, as tracked by getLastPlayer,
        // so each move is sent by the side that played it.
        if (mAdapterGame.getPlayer() == mAdapterGame.getLastPlayer()) {
            int move = mAdapterGame.getLastMovement();
            mRTMachine.sendUserMove(move);
        }

    }

    @Override
    public void onWinner(int player) {
        log.debug("onLevelWinner " + AdapterGame.getPlayerLetter(player));
        mAdapterGame.showWinner(player);
        // waitRestart comes before any send or schedule. Only the local winner also sends its last
        // move, and both sides start the next game after 5000 ms.
        mRTMachine.waitRestart();
        if (mAdapterGame.getPlayer() == player) {
            int move = mAdapterGame.getLastMovement();
            mRTMachine.sendUserMove(move);
            mAdapterGame.startNextGameAfter(5000);
        } else {
            mAdapterGame.startNextGameAfter(5000);
        }

    }


    @Override
    public void onFullBoard() {
        log.debug("onFullBoard ");
        // A full board is a draw. The side that played last sends its move, and the round restarts
        // after 3000 ms.
        mRTMachine.waitRestart();
        if (mAdapterGame.getPlayer() == mAdapterGame.getLastPlayer()) {
            int move = mAdapterGame.getLastMovement();
            mRTMachine.sendUserMove(move);
        }
        mAdapterGame.startRestartGameAfter(3000);
    }

    @Override
    public void onUserReset() {
        log.debug("onUserReset:");
        // A local reset tells the opponent through sendRestart, and the opponent handles it in
        // onArriveRestart.
        mRTMachine.waitRestart();
        mAdapterGame.showUserReset();
        mRTMachine.sendRestart();
        mAdapterGame.startRestartGameAfter(3000);
    }


    @Override
    public void onTimeoutOpponent(int player) {
        log.debug("onTimeout opponent: "+ mAdapterGame.getOppInactivity());
        // Losing the connection always ends the match. With a connection, an opponent inactivity
        // of 3 ends it, while 2 or fewer only restarts the round after 3000 ms and sends nothing.
        if (!mRTMachine.hasInternetConnection() || mAdapterGame.getOppInactivity() > MAX_TIMEOUTS) {
             solveTimeOut(false);
        } else {
            mRTMachine.waitRestart();
            mAdapterGame.showTimeout(false);
            mAdapterGame.startRestartGameAfter(3000);
        }
    }

    @Override
    public void onTimeoutPlayer(int player) {
        log.debug("onTimeout player: "+ mAdapterGame.getUserInactivity());
        // Unlike the opponent case, a forgiven local timeout also sends a restart, so the opponent
        // restarts as well.
        if (!mRTMachine.hasInternetConnection() || mAdapterGame.getUserInactivity() > MAX_TIMEOUTS) {
            solveTimeOut(true);
        } else {
            mRTMachine.waitRestart();
            mAdapterGame.showTimeout(true);
            mRTMachine.sendRestart();
            mAdapterGame.startRestartGameAfter(3000);
        }
    }

    @Override
    public void onSubmitScore(int score) {

        // The score is submitted only when the games client is connected. Otherwise it is not
        // sent.
        GamesHelper  gHelper = getAppActivity().getGamesHelper();
        if (gHelper.isConnected()) {
            PlayerManager.submitScore(gHelper.getClient(),getString(R.string.leaderboard_ranking),score);
        }
    }

    /**
     * The room is always left here. If there is no internet, the network dialog is shown. If there
     * is internet and the opponent timed out, the max-timeout dialog is shown. A local timeout
     * with internet shows only the timeout on the board.
     */
    private void solveTimeOut(boolean userTimeout) {
        mAdapterGame.showTimeout(userTimeout);
        mRTMachine.leaveRoom();
        /// Is there internet?
        if (!mRTMachine.hasInternetConnection()) {
            showNetworkProblems();
        } else {
            /// the opponent ran out of allowed timeouts
            if (!userTimeout) {
                showLeftRoomByTimeouts();
            }
        }
    }

    /**
     * Searching for an opponent.
     */
    @Override
    public void onWaitByOpponent() {
        log.debug("onWaitByOpponent..");
        // This stamp is the start point for the wait time reported in onFoundOpponent.
        mTimeWaitOpponent = System.currentTimeMillis();
        if (getAppActivity() != null)  {
            getAppActivity().getAnalytics().sendEventFindOpponent("wait_opponent");
        }
    }
    /**
     * Opponent found: send the own level settings.
     */

    @Override
    public void onFoundOpponent(Participant oppParticipant) {
        log.debug("onFoundOpponent: ");
        // The local levels are sent as JSON. A non-starter opponent then plays these levels in its
        // own onStartConnection.
        mRTMachine.sendSettings(OnlineLevels.getJsonFromLevels(getActivity()));
        // The wait is converted with integer division. For example, 12500 ms gives 12 seconds.
        long  timeWait = (System.currentTimeMillis() - mTimeWaitOpponent) / 1000;
        if (getAppActivity() != null)  {
            getAppActivity().getAnalytics().sendEventFindOpponent("found_opponent",timeWait);
        }
    }

    @Override
    public void onLeftRoom() {
        log.debug("onLeftRoom:");
    }

    @Override
    public void onOpponentLeftRoom(List<String> participantIds) {
        log.debug("onOpponentLeftRoom: ");
        mAdapterGame.showOpponentLeftRoom();
        // After the opponent leaves, the local side leaves the room too.
        mRTMachine.leaveRoom();
    }

    @Override
    public void onIntentCanceled(int requestCode) {
        log.debug("onIntentCanceled");
        // The flag is read in onResume, which starts board setup again.
        mRequestMenuByIntentCancel = true;
        // user did not confirm the invitation or closed the
        // selection; the menu is shown again on resume
    }


    /**
     * Handle real time errors: network problems, sign in required,
     * or report the error code.
     */

    @Override
    public void onErrorRealTime(int requestCode, String message) {
        log.error(message);
        // Running board work is stopped before the error is handled.
        mAdapterGame.stopRunStuffs();

        // Codes 5 and 7 show the network dialog. Code 6 starts sign-in and sets a flag so
        // onConnected starts setup again. Any other code is only reported to analytics.
        if (requestCode == 5 || requestCode == 7) {
            showNetworkProblems();
        } else if (requestCode == 6) {
            getAppActivity().getGamesHelper().signIn();
            mRequestMenuBySignIn = true;
        } else {
            getAppActivity().getAnalytics().sendEventFindOpponent("found_error", String.valueOf(requestCode));
        }
    }

    /**
     *  Find opponent completed. Start the opponent match
     */

    @Override
    public void onStartConnection(Message oppSettings, boolean starter, Player gPlayer, Participant opponent) {
        log.debug("RTonStartRealTimeGame starter: " +starter);

        String strOpp;
        if (opponent != null) {
            strOpp = opponent.getDisplayName();
        } else {
            strOpp = getString(R.string.label_disconnected);
        }

        String strPlayer;

        if (gPlayer != null) {
            strPlayer = gPlayer.getDisplayName();
        } else {
            strPlayer = getString(R.string.label_you);
        }
        // The first online level is the fallback, and it stays when the opponent's JSON is missing
        // or cannot be parsed, with multiLevels left false.
        ArrayList<Level> levelList = new ArrayList<>();
        levelList.add(OnlineLevels.getLevels(getActivity()).get(0));
        mAdapterGame.setLevels(levelList);


        boolean multiLevels =  false;
        String oppJsonLevels = oppSettings.getJsonLevel();
        // The non-starter takes the opponent's levels and the starter keeps its own, so both sides
        // play the starter's list.
        if (!starter && oppJsonLevels != null) {
            /// Get opponent settings
            ArrayList<Level> levelsOpp = OnlineLevels.getLevelsFromJson(oppJsonLevels);
            if (levelsOpp != null) {
                mAdapterGame.setLevels(levelsOpp);
                multiLevels = true;
                log.debug("Levels opponent loaded");
            }
        } else if (starter && oppJsonLevels != null){
            mAdapterGame.setLevels(OnlineLevels.getLevels(getActivity()));
            multiLevels = true;
            log.debug("Levels user loaded");
        }
        // The game is started before the player labels are set, using the names worked out above
        // with their fallbacks.
        mAdapterGame.startStartGame(starter,multiLevels);
        mAdapterGame.setUpPlayer(strPlayer,strOpp);
    }

    @Override
    public void onRestartRealTimeGame(boolean starter) {
        log.debug("RTonRestartRealTimeGame: " + starter);

    }

    @Override
    public void onArriveInfo(InfoMessage message) {
        log.debug("RTonArriveInfo:"+ message.toJson());
    }

    @Override
    public void onArriveRestart(Message message) {
        log.debug("RTonArriveRestart:"+ message.toJson());
        // A reset from the opponent restarts the board after 2000 ms. A local reset waits 3000 ms.
        mRTMachine.waitRestart();
        mAdapterGame.showOpponentReset();
        mAdapterGame.startRestartGameAfter(2000);
    }

    @Override
    public void onArriveOpponentMove(Message message) {
        log.debug("RTonArriveOpponentMove: " + message.getMovement());
        // The opponent's move is applied to the board and is not sent back.
        mAdapterGame.setSoftMove(message.getMovement());
    }


    @Override
    public void onConnecting()
    {
    }
    @Override
    public void onConnected( Bundle connectionHint) {

        // onErrorRealTime set this flag when code 6 started sign-in. Setup runs again once sign-in
        // succeeds, and the flag is cleared.
        if (mRequestMenuBySignIn) {
            mAdapterGame.startSetUpBoard();
            mRequestMenuBySignIn = false;
        }
        updateConnectionStatus();
    }

    /**
     * The score loads asynchronously. The name is read before the load and kept final so the
     * callback can use it, and the callback sets the player whatever the status code.
     */
    private void updateConnectionStatus() {

        final GamesHelper   gHelper = getAppActivity().getGamesHelper();
        if (gHelper.isConnected()) {


            final String playerName = PlayerManager.getDisplayName(gHelper.getClient());
            PlayerManager.loadScore(gHelper.getClient(),getString(R.string.leaderboard_ranking), new PlayerManager.OnLoadedScore() {
                @Override
                public void onLoadedScore(int statusCode, int score) {
                    mAdapterGame.setUserPlayer(playerName,score,true);
                }
            });
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSignInFailed(int errorCode) {
        // Failed sign-in stops the InvBox listener. Unlike onConnected, it does not clear
        // mRequestMenuBySignIn.
        mAdapterGame.getInvBox().onStopListener();

    }


    /**
     * Button 1 starts setup again only if the internet is back. Any other button, or still being
     * offline, pops this fragment.
     */
    private void showNetworkProblems() {
        log.error("showNetworkProblems");
        DialogYesNot.recycle(getFragmentManager())
                .setTitle(getString(R.string.dialog_network_problems_title))
                .setMessage(getString(R.string.dialog_network_problems_message), 35)
                .setPositive(true)
                .setOnEventListener(new DialogGameAlert.OnEventDialogGameAlert() {
                    @Override
                    public void onEventDialogGameAlert(DialogGameAlert dialog, int whichButton) {

                        if (whichButton == 1 && mRTMachine.hasInternetConnection()) {
                            onSetUpBoard();
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                }).show(getFragmentManager());
    }

    /**
     * Every button in this dialog starts setup again, so the player returns to mode selection.
     */
    private void showLeftRoomByTimeouts() {
        log.error("showLeftRoomByTimeouts: ");
        String strMessage = getString(R.string.dialog_message_max_timeout);

        DialogYesNot.recycle(getFragmentManager())
                .setTitle(getString(R.string.dialog_title_max_timeout))
                .setMessage(strMessage, 35)
                .setPositive(true)
                .setOnEventListener(new DialogGameAlert.OnEventDialogGameAlert() {
            @Override
            public void onEventDialogGameAlert(DialogGameAlert dialog, int whichButton) {
                    onSetUpBoard();
            }
        }).show(getFragmentManager());
    }

    /**
     * Indexes 0 and 1 map to friend and auto-match and -2 maps to close. Every other value is
     * logged as a cancel.
     */
    private void notifyOnSelectMode(int whichButton) {
        String strEvent;
        if (whichButton == SELECT_FRIEND) {
            strEvent = "select_friend";
        } else if (whichButton == SELECT_AUTO_MATCH) {
            strEvent = "select_auto";
        } else if (whichButton == -2) {
            strEvent = "select_close";
        } else {
            strEvent = "select_cancel";
        }
        if (getAppActivity() != null)  {
            getAppActivity().getAnalytics().sendEventFindOpponent(strEvent);
        }
    }

}
