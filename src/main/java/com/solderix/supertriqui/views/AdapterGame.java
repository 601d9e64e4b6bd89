/*
 * Runs one game screen and acts as the board's GameListener: it inflates the layout once and
 * caches it, wires the buttons, and sequences each game through chained animation callbacks.
 * Control flows from inflate to startSetUpBoard, which reveals the board and players and then
 * calls onSetUpBoard. From there startStartGame picks a level and a start player, shows the board
 * and resets it, and the reset callback reaches onStartBoard. The Play and Reset buttons lead to
 * startRestartGame, which swaps the start player before resetting the board again. The methods
 * share the level list, the level index, the start player and a pending timer, so inflate must run
 * before any method that touches views, and a start must come before any restart.
 */
package com.solderix.supertriqui.views;

import android.os.CountDownTimer;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.solderix.robotconnectlib.connect.Level;
import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.AdrManager;
import com.solderix.supertriqui.commont.AppActivity;
import com.solderix.supertriqui.commont.LogHelper;
import com.solderix.supertriqui.commont.RateManager;
import com.solderix.supertriqui.control.InvitationManager;
import com.solderix.supertriqui.fragment.DialogMode;
import com.solderix.supertriqui.levels.GamePreferences;

import java.util.ArrayList;

/**
 * Hook methods with empty bodies (onInflate, iniViews, beforeStartGame, onClickButtonMode) are the
 * extension points for subclasses; methods marked CallSuper must keep the base behaviour.
 */
public class AdapterGame implements BoardGameView.GameListener {
    public static final String TAG = "AdapterGame";
    /**
     * Player code for O, the same as AdapterGrid.CHIP_O; onStartBoard logs these codes cast to
     * char.
     */
    public final static int O = 111;
    private final static int STATUS_WAITING_START_PLAYER = 3;
    private final static int STATUS_WAITING_MOVE_PLAYER = 4;
    private final static int STATUS_WAITING_RESTART_PLAYER = 5;
    private final AppActivity mActivity;
    /**
     * Used only to reach its FragmentManager, which the back button pops.
     */
    private final Fragment mFragmentTarget;
    private final int mLayoutId;
    private final GamePreferences mPreferences;
    private final RateManager mRateManager;
    protected LogHelper log;
    private PlayerView mPlayerX, mPlayerO;
    private StatusView mStatusView;
    private GameButton mButtonPlay;
    private GameButton mButtonReset;
    private GameButton mButtonMode;
    private FastButton mButtonBack;
    private FastButton mButtonMute;

    private BoardGameView mGameBoard;
    private View mView;

    /**
     * Set by setLevels or by every call to inflate; the index methods below read it and throw if
     * it is still null.
     */
    private ArrayList<Level> mListLevels;
    /**
     * Index into mListLevels for the level being played; getCurrentLevel reads it.
     */
    private int mIndexLevels = 0;
    /**
     * Holds only the timer from the latest doAfter call, so stopRunStuffs can cancel that one.
     */
    private CountDownTimer mCountDownTimer;
    private InvitationManager mInvBox;
    /**
     * Holds O or AdapterGrid.CHIP_X once a game has started; before that it keeps the int default
     * of 0, which switchStartPlayer rejects.
     */
    private int mStartPlayer;
    private OnGamePlayEvents mOnGamePlayEventsListener;

    public AdapterGame(AppActivity activity, Fragment fragment, int layoutId) {
        this.mActivity = activity;
        this.mFragmentTarget = fragment;
        this.mLayoutId = layoutId;
        this.log = new LogHelper(this, TAG);
        this.mPreferences = new GamePreferences(activity);
        this.mRateManager = new RateManager(this.getActivity());
    }

    // Activity State
    public void onStart() {
        // Turns the board's touch listener back on, which onStop disabled, and keeps the screen
        // awake while the game is visible.
        getGameBoard().setDisableListener(false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onStop() {
        // Pending timers and board work are stopped before input is disabled, so nothing fires
        // into a screen that is no longer shown.
        stopRunStuffs();
        getGameBoard().setDisableListener(true);
        getInvBox().onStopListener();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected StatusView getStatusView() {
        return mStatusView;
    }

    public GameButton getButtonMode() {
        return mButtonMode;
    }

    public GameButton getButtonPlay() {
        return mButtonPlay;
    }

    public GameButton getButtonReset() {
        return mButtonReset;
    }

    protected AppActivity getActivity() {
        return mActivity;
    }

    public BoardGameView getGameBoard() {
        return mGameBoard;
    }

    public PlayerView getPlayerX() {
        return mPlayerX;
    }

    public PlayerView getPlayerO() {
        return mPlayerO;
    }

    public final String getString(int res) {
        return getActivity().getString(res);
    }

    public final ArrayList<Level> getLevels() {
        return mListLevels;
    }

    public GamePreferences getPreferences() {
        return mPreferences;
    }

    /**
     * Unlike setIndexLevel, this does no bounds check, so a bad value only fails later in
     * getCurrentLevel.
     */
    protected void setMode(int mode) {
        mIndexLevels = mode;
    }

    public InvitationManager getInvBox() {
        return mInvBox;
    }

    /**
     * Returns -1 past the last level instead of wrapping; with 3 levels and index 2, 2 + 1 = 3 >=
     * 3 gives -1.
     */
    protected int getNextLinealIndex() {
        int nextLevel = mIndexLevels + 1;
        if (nextLevel >= mListLevels.size()) {
            nextLevel = -1;
        }
        return nextLevel;
    }

    /**
     * Wraps to the first level; with 3 levels and index 2 it returns 0.
     */
    protected int getNextCircularIndex() {
        int nextLevel = mIndexLevels + 1;
        if (nextLevel >= mListLevels.size()) {
            nextLevel = 0;
        }
        return nextLevel;
    }

    protected Level getCurrentLevel() {
        return mListLevels.get(mIndexLevels);
    }

    protected FragmentManager getFragmentManager() {
        return mFragmentTarget.getFragmentManager();
    }

    public int getLastMovement() {
        return mGameBoard.getLastMovement();
    }

    public int getLastPlayer() {
        return mGameBoard.getLastPlayer();
    }

    protected int getStartPlayer() {
        return mStartPlayer;
    }

    public OnGamePlayEvents getOnGamePlayEventsListener() {
        return mOnGamePlayEventsListener;
    }
    public void setOnGamePlayEventsListener(OnGamePlayEvents onGamePlayEventsListener) {
        mOnGamePlayEventsListener = onGamePlayEventsListener;
    }

    public void setLevels(ArrayList<Level> levels) {
        mListLevels = levels;
    }

    protected void setStartPlayer(int startPlayer) {
        mStartPlayer = startPlayer;
    }

    /**
     * The level list is replaced on every call, even when the cached view is returned unchanged.
     */
    public View inflate(LayoutInflater inflater, ViewGroup container, ArrayList<Level> listLevels) {
        mListLevels = listLevels;

        // inflate
        if (mView != null) {
            // Only this view leaves its old parent, if it still has one.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            // A reused view keeps its buttons, listeners and InvitationManager, so the setup below
            // runs once per adapter.
            return mView;
        } else {

            // attachToRoot is false, so the caller attaches the returned view to the container.
            mView = inflater.inflate(mLayoutId, container, false);

            mGameBoard = (BoardGameView) mView.findViewById(R.id.game_board);
            // The board, players and status start hidden; startSetUpBoard and startStartGame
            // reveal them through show animations.
            mGameBoard.setVisibility(View.INVISIBLE);
            mGameBoard.invalidate(); // Force onDraw()

            mPlayerX = (PlayerView) mView.findViewById(R.id.player_x);
            mPlayerO = (PlayerView) mView.findViewById(R.id.player_o);
            mPlayerX.setVisibility(View.INVISIBLE);
            mPlayerO.setVisibility(View.INVISIBLE);

            mStatusView = (StatusView) mView.findViewById(R.id.status);
            mStatusView.setVisibility(View.INVISIBLE);

            // Creates mInvBox, which onStop uses, so inflate must run before onStop.
            setUpNotification();

            setUpButtonMode();
            setUpButtonPlay();
            setUpButtonReset();
            setUpButtonBack();
            setUpButtonMute();
            // The listener is registered only after all view fields are set, so board callbacks
            // find them non-null.
            mGameBoard.setGameListener(this);
            onInflate();
            return mView;
        }
    }

    /**
     * Injects a move as if the cell had been touched, synchronized on this adapter so calls from
     * other threads don't overlap.
     */
    public synchronized void setSoftMove(int moveCell) {
        log.debug("software movement robot");
        mGameBoard.onTouchCell(moveCell);
    }

    /**
     * Only the first resource from defineResources is used, as the score icon of the O player.
     */
    protected void setIconModeOpponent(Level level) {
        int[] iconRes = level.defineResources();
        mPlayerO.setResourcesIconScore(iconRes[0]);
    }

    protected void playSoundResources(int id) {
        HelperSound.playSoundResources(id);
    }

    private void setUpButtonMode() {
        mButtonMode = (GameButton) mView.findViewById(R.id.button_mode);
        mButtonMode.setAnimationResources(R.anim.button_board_in, R.anim.button_board_out);
        mButtonMode.setVisibility(View.INVISIBLE);
        mButtonMode.setOnTouchUpListener(new GameButton.OnTouchUp() {
            @Override
            public void onTouchUp(GameButton button) {
                onClickButtonMode();
            }

            @Override
            public void onTouchLock(GameButton button) {
            }
        });
        mButtonMode.setLabel(R.string.label_mode);
    }

    private void setUpButtonPlay() {
        mButtonPlay = (GameButton) mView.findViewById(R.id.button_next);
        mButtonPlay.setAnimationResources(R.anim.button_board_in, R.anim.button_board_out);
        mButtonPlay.setVisibility(View.INVISIBLE);

        // OnTouch restart
        mButtonPlay.setOnTouchUpListener(new GameButton.OnTouchUp() {
            @Override
            public void onTouchUp(GameButton button) {
                onClickButtonPlay();
            }

            @Override
            public void onTouchLock(GameButton button) {
            }
        });
        mButtonPlay.setLabel(R.string.label_play);
    }

    private void setUpButtonReset() {
        mButtonReset = (GameButton) mView.findViewById(R.id.button_reset);
        mButtonReset.setAnimationResources(R.anim.button_board_in, R.anim.button_board_out);

        mButtonReset.setVisibility(View.INVISIBLE);
        // OnTouch reset
        mButtonReset.setOnTouchUpListener(new GameButton.OnTouchUp() {
            @Override
            public void onTouchUp(GameButton button) {
                onClickButtonReset();
            }

            @Override
            public void onTouchLock(GameButton button) {
            }
        });

        mButtonReset.setLabel(R.string.label_again);
    }

    private void setUpButtonBack() {
        mButtonBack = (FastButton) mView.findViewById(R.id.button_back);
        mButtonBack.setVisibility(View.INVISIBLE);
        mButtonBack.invalidate();
        mButtonBack.setOnTouchUpListener(new GameButton.OnTouchUp() {
            @Override
            public void onTouchUp(GameButton button) {
                // Leaves the screen by popping the fragment back stack at once rather than
                // scheduling the pop.
                getFragmentManager().popBackStackImmediate();
            }

            @Override
            public void onTouchLock(GameButton button) {
            }
        });
    }

    private void setUpButtonMute() {
        // The persisted mute flag picks the first icon, so the button matches the stored setting.
        boolean isMute = HelperSound.getKeyMuteSounds(mActivity);

        mButtonMute = (FastButton) mView.findViewById(R.id.button_mute);
        mButtonMute.setVisibility(View.INVISIBLE);
        setButtonMuteResources(isMute);
        mButtonMute.setOnTouchUpListener(new GameButton.OnTouchUp() {
            @Override
            public void onTouchUp(GameButton button) {
                // The stored flag is read again on every tap instead of being cached, then
                // inverted and saved, and the icon follows the new value.
                boolean isMuteRemove = HelperSound.getKeyMuteSounds(mActivity);
                HelperSound.setKeyMuteSounds(mActivity, !isMuteRemove);
                setButtonMuteResources(!isMuteRemove);
            }

            @Override
            public void onTouchLock(GameButton button) {
            }
        });
    }

    private void setUpNotification() {
        InvitationBoxView buttonNotify = (InvitationBoxView) mView.findViewById(R.id.button_invitation);
        buttonNotify.setNotificationResources(
                R.drawable.menu_button_invitation_alert_on_y,
                R.drawable.menu_button_invitation_alert_off_y);

        // GONE keeps the invitation button from taking space; InvitationManager controls it from
        // here and hides it while the screen is locked.
        buttonNotify.setVisibility(View.GONE);

        mInvBox = new InvitationManager(getActivity(), buttonNotify);
        mInvBox.setHideForLock(true);
    }

    /**
     * The back and mute buttons appear without an end callback and are unlocked so they take
     * touches at once.
     */
    private void showMenu() {
        mButtonBack.show(null);
        mButtonMute.show(null);
        mButtonBack.setLock(false);
        mButtonMute.setLock(false);
    }

    private void setButtonMuteResources(boolean isMute) {
        if (isMute) {
            mButtonMute.setButtonResources(
                    R.drawable.button_mute_on,
                    R.drawable.button_mute_press,
                    R.drawable.button_fast_disable);
        } else {
            mButtonMute.setButtonResources(
                    R.drawable.button_mute_off,
                    R.drawable.button_mute_press,
                    R.drawable.button_fast_disable);
        }
    }

    protected void onInflate() {
    }

    protected void onClickButtonMode() {
    }

    protected void onClickButtonPlay() {
        // The other two buttons hide straight away, but the restart waits for the Play button's
        // hide animation to end.
        mButtonReset.hide();
        mButtonMode.hide();
        mButtonPlay.hide(new AdapterGrid.OnEventEnd() {

            @Override
            public void onAnimationEnd() {
                startRestartGame();
            }
        });
    }

    protected void onClickButtonReset() {
        // The board timer stops first so a turn timeout can't fire while the Reset button animates
        // out.
        getGameBoard().stopTimer();
        mButtonPlay.hide();
        mButtonMode.hide();
        mButtonReset.hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                startRestartGame();
            }
        });
    }

    protected void iniViews() {
    }

    protected void iniLevel(Level level) {
        // The status icon shows the connection count taken from the level's connect logic.
        int nConnect = level.getConnectLogic().getNumberConnections();
        mStatusView.setIconMode(nConnect);
    }

    protected void afterStartGame(int startPlayer) {
        // Highlights only the starting player; startRestartGame clears both highlights before
        // resetting.
        if (startPlayer == O) {
            mPlayerO.setSelected(true);
        } else {
            mPlayerX.setSelected(true);
        }
    }

    protected void setIndexLevel(int indexLevel) {
        // Valid indexes run from 0 to size - 1; with 4 levels, index 4 or -1 throws with the
        // message "The Mode 4 is unknown" or "The Mode -1 is unknown", as does any index while the
        // list is null.
        if (mListLevels == null
                || indexLevel < 0
                || indexLevel >= mListLevels.size()) {
            String strError = "The Mode " + indexLevel + " is unknown";
            throw new ExceptionInInitializerError(strError);
        }
        mIndexLevels = indexLevel;
    }

    @CallSuper
    public void startSetUpBoard() {
        log.debug("startSetUpBoard");

        // Order: the subclass hook runs first, then the menu buttons appear, then the board's show
        // animation starts the chain below.
        iniViews(); // delegate

        showMenu();

        mGameBoard.requestLayout();
        mGameBoard.invalidate(); //Enforce(): onDraw()

        // 1. Show GameBoard
        mGameBoard.show(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {

                // Runs after the board has finished appearing: progress is turned on and the
                // loading label is shown while the players appear.
                getGameBoard().setProgress(true);
                mStatusView.showStatus(R.string.label_loading_board);


                // 2. After showing views X and O: onSetUpBoard
                mPlayerO.show(null);

                // Only the X player's animation has a callback, so onSetUpBoard waits for X alone,
                // not for O.
                mPlayerX.show(new AdapterGrid.OnEventEnd() {
                    @Override
                    public void onAnimationEnd() {
                        onSetUpBoard();
                    }
                });
            }
        });

        // The status view is laid out right away, without waiting for the board animation.
        mStatusView.requestLayout();
        mStatusView.invalidate(); // Enforce(): onDraw()
    }

    /**
     * New mode events
     */
    protected void startNextMode() {
        // No wrap-around: from the last level, index + 1 fails the check in setIndexLevel and
        // throws.
        startStartGame(mIndexLevels + 1);
    }

    public void startStartGame(int indexLevel) {
        setIndexLevel(indexLevel);
        startStartGame(getCurrentLevel());
    }

    private void startStartGame(final Level level) {
        // r is between 0 and 9; five even values give O and five odd ones give X, so each side
        // starts half the time. For example, 0.37 gives r = 3, which is odd, so X starts.
        int r = (int) (Math.random() * 10);
        final int startPlayer = (r % 2 == 0) ? O : AdapterGrid.CHIP_X;
        startStartGame(level, startPlayer);
    }

    protected void startStartGame(final Level level, final int startPlayer) {
        int column = level.getConnectLogic().getColumn();
        int row = level.getConnectLogic().getRows();
        // Progress is turned off and the grid sized from the level's columns and rows before
        // anything is shown.
        mGameBoard.setProgress(false);
        mGameBoard.setGrid(column, row);
        // Stored before the hooks run, so iniLevel and beforeStartGame see the new start player.
        mStartPlayer = startPlayer;

        iniLevel(level); // delegate

        beforeStartGame(); // delegate

        // Chain: the status animation ends, then the board appears, then start resets it and the
        // players appear, and the reset callback later reaches onStartBoard.
        mStatusView.showStatus(mActivity.getString(R.string.label_loading_board), new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                mGameBoard.show(new AdapterGrid.OnEventEnd() {
                    @Override
                    public void onAnimationEnd() {
                        // after Show Gameboard: Start game
                        start(level, startPlayer);

                        // show information players
                        mPlayerO.show(null);
                        mPlayerX.show(null);
                    }
                });
            }
        });
    }

    protected synchronized void startRestartGame() {
        // Each restart passes the first move to the other side: X then O, then X again.
        int startPlayer = switchStartPlayer(mStartPlayer);
        startRestartGame(startPlayer);
    }


    private synchronized void startRestartGame(int startPlayer) {
        mPlayerX.setSelected(false);
        mPlayerO.setSelected(false);
        mStartPlayer = startPlayer;

        beforeStartGame();
        // Restarts the current level, reached through mIndexLevels, with the new start player.
        restart(getCurrentLevel(), mStartPlayer);
    }

    /**
     * start and restart both reset the board; they differ only in which listener method the reset
     * callback calls.
     */
    private void start(final Level level, final int startPlayer) {
        // start
        mGameBoard.reset(level, startPlayer, new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                onStartBoard(level, startPlayer);
            }
        });
    }

    private void restart(final Level level, final int startPlayer) {
        // restart
        mGameBoard.reset(level, startPlayer, new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                onRestartBoard(level, startPlayer);
            }
        });
    }

    /**
     * Any code other than X or O throws, such as the 0 held before the first startStartGame.
     */
    protected int switchStartPlayer(int lastStartPlayer) {
        if (lastStartPlayer == AdapterGrid.CHIP_X) {
            lastStartPlayer = O;
        } else if (lastStartPlayer == O) {
            lastStartPlayer = AdapterGrid.CHIP_X;
        } else {
            throw new IllegalStateException("The board has not not been started, startPlayer=0. " +
                    "Use start() before restart()");
        }
        return lastStartPlayer;
    }

    protected void beforeStartGame() {
    }

    @Override
    public void onSetUpBoard() {
        log.info("onSetUpBoard() ");
    }

    @Override
    @CallSuper
    public void onStartBoard(Level level, int movementPlayer) {
        log.info("onStartBoard start: " + ((char) movementPlayer));
        // Each start and each restart counts one game event for the rating manager.
        mRateManager.plusEventGame();
        afterStartGame(movementPlayer);
    }

    @Override
    @CallSuper
    public void onRestartBoard(Level level, int movementPlayer) {
        log.info("onRestartBoard, restart: " + ((char) movementPlayer));
        mRateManager.plusEventGame();
        afterStartGame(movementPlayer);
    }

    @Override
    public void onMovePlayer(Level level, int movementNext) {
    }

    @Override
    @CallSuper
    public void onWinner(int movePlayer) {
        // Highlights the winner; any code other than CHIP_X highlights O.
        boolean selectedX = (movePlayer == AdapterGrid.CHIP_X);
        mPlayerX.setSelected(selectedX);
        mPlayerO.setSelected(!selectedX);
    }

    /**
     * Draw: a sound and a message play, both highlights clear, and the Reset button hides before
     * Play and Mode are shown.
     */
    @Override
    public void onFullBoard() {
        playSoundResources(R.raw.sound_status_full);
        mStatusView.showMessage(R.string.human_full_board);

        mPlayerO.setSelected(false);
        mPlayerX.setSelected(false);

        mButtonReset.hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                mButtonPlay.show();
                mButtonMode.show();
            }
        });
    }

    @Override
    public void onMaxMovements(Level level) {
        // Reaching the move limit passes the turn to the next player.
        mGameBoard.notifyNextPlayer();
    }

    @Override
    public void onTouchLockBoard() {
    }

    @Override
    public void onTimeOut(Level level, int movePlayer) {
    }

    @Override
    public void onWarningForTime(Level level, int movePlayer) {
        playSoundResources(R.raw.warnning);
    }

    public void setLabelPlayerX(String label) {
        mPlayerX.setLabelPlayer(label);
    }

    public void setStatusConnected(boolean isConnect) {
        mStatusView.setIconConnected(isConnect);
    }

    /**
     * onTick does nothing; only onFinish matters. For example, doAfter(2000, 1000, cb) calls cb
     * about two seconds later.
     */
    public void doAfter(long timeOut, long interval, final AdapterGrid.OnEventEnd onEventEnd) {
        mCountDownTimer = new CountDownTimer(timeOut, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The field is cleared before the callback, so a doAfter called inside the
                // callback keeps its new timer in the field.
                mCountDownTimer = null;
                if (onEventEnd != null) {
                    onEventEnd.onAnimationEnd();
                }
            }
        };
        mCountDownTimer.start();
    }

    public LogHelper getLog() {
        return log;
    }

    public static String getPlayerLetter(int startPlayer) {
        // Any code other than CHIP_X, including 0, yields "O".
        return (startPlayer == AdapterGrid.CHIP_X) ? "X" : "O";
    }

    public void stopRunStuffs() {
        // Catching Throwable keeps onStop going if the board or timer fails, such as the
        // NullPointerException thrown when the board was never inflated.
        try {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            getGameBoard().stopTimer();
            getGameBoard().setProgress(false);
            getGameBoard().stopAdapter();

        } catch (Throwable e) {
            log.error("Attempt setDisableListener all", e);
        }
    }

    public RateManager getRateManager() {
        return mRateManager;
    }

    /**
     * Plays a rewarded video. On reward, the level at index mode is unlocked through the activity,
     * the dialog's buttons refresh, and a listener, if set, gets the level id. On failure a short
     * toast is shown.
     */
    protected void solveAttemptingOpenLockMode(final DialogMode dialogMode, final int mode) {
        log.error("User Attempts un lock mode: " + mode);
        getActivity().getRAdManager().showVideo(new AdrManager.OnRewarded() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                Level dialogLevel = getLevels().get(mode);
                dialogLevel.setUnlock(getActivity(), true);
                dialogMode.updateButtonResources();
                // Log Events
                if(getOnGamePlayEventsListener()!=null){
                    getOnGamePlayEventsListener().onLevelUnlock(dialogLevel.getId());
                }
            }

            @Override
            public void onFail(int code) {
                Toast toast = Toast.makeText(mActivity, R.string.toast_fail_rewarded, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Game event callbacks for an outside listener; in this class only onLevelUnlock is called,
     * from the rewarded-video unlock.
     */
    public interface OnGamePlayEvents {
        void onLevelRestartGame(Level level);
        void onLevelStartGame(Level level);
        void onLevelOver(Level level);
        void onLevelWinner(Level level, int[] movements);
        void onLevelUnlock(int levelId);
    }
}
