/*
 * Runs a game of one person (chip X) against a robot (chip O), reacting to the board events the
 * base controller passes on: start, restart, each move, a win, a full board, too many moves and a
 * timeout. When it is the robot's turn it locks the board, starts a ticking sound timer and asks
 * the level's RobotGamer for a move in the background, then plays that move softly once it
 * returns. The one field, mTicTocRobot, holds that ticking timer and is cleared when a move
 * arrives, when a new board begins and when the controller stops. After each game end the buttons
 * are hidden and shown again, and "next" is only unlocked if the following level is already open.
 */
package com.solderix.supertriqui.control;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderix.robotconnectlib.connect.Level;
import com.solderix.robotconnectlib.tree.RobotGamer;
import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.AppActivity;
import com.solderix.supertriqui.fragment.DialogMode;
import com.solderix.supertriqui.levels.GamePreferences;
import com.solderix.supertriqui.levels.RobotLevels;
import com.solderix.supertriqui.views.AdapterGame;
import com.solderix.supertriqui.views.AdapterGrid;
import com.solderix.supertriqui.views.AdapterMode;
import com.solderix.supertriqui.views.DialogModeView;
import com.solderix.supertriqui.views.HelperSound;

import java.util.ArrayList;

/**
 * Control: Control for mode player against robot
 */
public class AdapterGameRobot extends AdapterGame {

    /**
     * Timer for ticks robot
     */
    private TicTocRobot mTicTocRobot;

    /**
     * Creates the robot mode controller
     *
     * @param activity activity for this controller
     * @param fragment fragment used for this controller
     * @param layoutId layout resource id
     */
    public AdapterGameRobot(AppActivity activity, Fragment fragment, int layoutId) {
        super(activity, fragment, layoutId);
    }


    @Override
    public void onStop() {
        // Cancelling here keeps the robot tick sound from running on after the controller stops;
        // the null check covers a stop while it is the person's turn.
        if (mTicTocRobot != null) {
            mTicTocRobot.cancel();
            mTicTocRobot = null;
        }
        super.onStop();
    }

    /**
     * Init Player score
     */
    @Override
    protected void iniViews() {
        // Neither side is highlighted until the first move event selects one.
        getPlayerX().setSelected(false);
        getPlayerO().setSelected(false);

        getButtonPlay().setLabel(R.string.label_next);
        getButtonReset().setLabel(R.string.label_again);


        // The X score icon is set again by setPlayerMovements after every move, so it stays the
        // movements icon.
        getPlayerX().setResourcesIconScore(R.drawable.icon_movements_y);
        getPlayerO().setResourcesIconScore(R.drawable.main_icon_robot_g);

        // 120: player X, 111: player O (robot)
        getPlayerX().setPlayer(AdapterGrid.CHIP_X, getString(R.string.label_you));
        getPlayerO().setPlayer(AdapterGrid.CHIP_O, getString(R.string.label_robot));

        getPlayerX().setScore(0);
        getPlayerO().setScore(0);

    }

    /**
     * Set level values in views
     * a- Set Label level
     * b- Set max time
     *
     * @param level
     */
    @Override
    protected void iniLevel(Level level) {
        // Runs after the base setup, so the labels, stored level, timer and sounds below apply to
        // this level.
        super.iniLevel(level);
        int levelId = level.getId();

        // update views
        getPlayerO().setLabelScore(getString(R.string.label_level) + " " + (levelId + 1));
        // Storing the id lets the mode dialog preselect it and lets a negative choice fall back to
        // it.
        getPreferences().setLevel(levelId);
        // A time of zero or less leaves the board timer as it was; otherwise the last argument is
        // 0.5 under 4000 ms and 0.35 from there up, so 3000 gives 0.5 and 5000 gives 0.35.
        if (level.getTime() > 0) {
            long timeout = level.getTime();
            getGameBoard().setTimer(timeout, 200,
                    ((timeout < 4000) ? 0.5f : 0.35f));
        }
        getGameBoard().setResSoundChips(R.raw.sound_timebot_x, R.raw.sound_timebot_robot);
        getGameBoard().setResSoundWinner(R.raw.sound_triqui_one_point, R.raw.sound_chip_win);
    }


    // ----------------------------------------------------------------------------------------
    // Controller Game-logic
    // ----------------------------------------------------------------------------------------


    /**
     * Before start game, show toast whit information about game
     */
    @Override
    protected void beforeStartGame() {
        // A new or restarted board ends the robot's thinking ticks of the board before.
        if (mTicTocRobot != null) {
            mTicTocRobot.cancel();
            mTicTocRobot = null;
        }
        Level level = getCurrentLevel();
        // The toast always names the number of connections; the movement limit is added only when
        // it is below 22, so a limit of 15 is shown and a limit of 22 is not.
        int connections = level.getConnectLogic().getNumberConnections();
        String strMessage = String.format(getString(R.string.toast_connections), connections);
        if (level.getMaxMovements() < 22) {
            strMessage += String.format(getString(R.string.toast_movements), level.getMaxMovements());
        }
        getGameBoard().showToast(strMessage, 1, Gravity.TOP);
    }


    /**
     * After the game start, set player movements
     *
     * @param currentPlayer currentPlayer
     */
    @Override
    protected void afterStartGame(int currentPlayer) {
        super.afterStartGame(currentPlayer);
        // Refreshes the "moves/max" label right after the base class has set up the start.
        setPlayerMovements();
    }

    /**
     * Update player movements
     */
    private void setPlayerMovements() {
        // Builds the label as moves made by X over the level limit, so 7 moves with a limit of 15
        // reads 7/15.
        int maxMoves = getCurrentLevel().getMaxMovements();
        String strLabel = getGameBoard().getMovesX() + "/" + maxMoves;
        getPlayerX().setLabelScore(strLabel);
        getPlayerX().setResourcesIconScore(R.drawable.icon_movements_y);
    }


    /**
     * User press button start mode
     */
    @Override
    public void onSetUpBoard() {
        // The dialog opens on the stored level; a negative mode from it means no explicit pick and
        // falls back to that stored level.
        showDialogMode( getFragmentManager(), getPreferences(), new DialogMode.OnSelectedMode() {
            @Override
            public void onSelectedMode(DialogMode dialogMode, int mode) {
                mode = (mode < 0) ? getPreferences().getLevel() : mode;
                startStartGame(mode);
            }
            @Override
            public void onSelectedLockMode(DialogMode dialogMode, int mode) {
                solveAttemptingOpenLockMode( dialogMode, mode);
            }
        });
    }


    @Override
    public void onStartBoard(Level level, int startPlayer) {
        // Shared by start and restart in the same shape: a robot start asks RobotGamer.start for
        // the opening move from the level's start data, while a person start opens the board and,
        // only on timed levels, starts X's clock.
        super.onStartBoard(level, startPlayer);

        playSoundResources(R.raw.sound_status_start);

        if (startPlayer == AdapterGrid.CHIP_O) {

            getStatusView().showStatus(R.string.robot_robot_start);
            RobotGamer robot = level.getRobotGamer();
            // The opening move is played softly, and the board stays locked so the person cannot
            // answer before it lands.
            int move = robot.start(level.getStartGame());
            setSoftMove(move);

        } else {

            getStatusView().showStatus(getString(R.string.robot_you_start));
            // The start sound here is played only on a fresh start; a restart goes straight to the
            // status.
            getGameBoard().unLock(); // unlock game board to allow events chips

            if (level.getTime() > 0) {
                playSoundResources(R.raw.sound_tictoc);
                getGameBoard().startTimer(AdapterGrid.CHIP_X);
            }
        }
        // The listener is called without a null check here and in onRestartBoard, unlike the
        // end-of-game handlers.
        getOnGamePlayEventsListener().onLevelStartGame(level);
    }


    @Override
    public void onRestartBoard(Level level, int startPlayer) {
        super.onRestartBoard(level, startPlayer);
        if (startPlayer == AdapterGrid.CHIP_O) {

            getStatusView().showStatus(R.string.robot_robot_start);
            RobotGamer robot = level.getRobotGamer();
            int move = robot.start(level.getStartGame());
            setSoftMove(move);

        } else {

            getStatusView().showStatus(R.string.robot_you_start);
            getGameBoard().unLock(); // unlock game board to allow events chips

            if (level.getTime() > 0) {
                playSoundResources(R.raw.sound_tictoc);
                getGameBoard().startTimer(AdapterGrid.CHIP_X);
            }
        }
        getOnGamePlayEventsListener().onLevelRestartGame(level);
    }


    /**
     * Robot make move game with given next player, update status
     *
     * @param level      current level
     * @param nextPlayer must be player X (120) or player O (111)
     */

    @Override
    public void onMovePlayer(final Level level, int nextPlayer) {

        // Each move refreshes the X counter, so it always matches the board before the turn
        // changes.
        super.onMovePlayer(level, nextPlayer);
        setPlayerMovements();

        // always show the reset button at start
        if (getButtonReset().getVisibility() != View.VISIBLE) {
            getButtonReset().show();
        }

        if (nextPlayer == AdapterGrid.CHIP_O) {

            // The person's clock stops while the robot thinks, and the lock keeps taps off the
            // board until the robot's move is in.
            getGameBoard().stopTimer();
            log.debug("On move robot");

            // read robot
            final RobotGamer robot = level.getRobotGamer();
            // This array reference is kept so onMove can tell whether the board it was computed
            // for is still the current one.
            final int[] game = level.getConnectLogic().getBoard(); // board for robot

            getGameBoard().lock();

            String strMessage = getActivity().getString(R.string.robot_is_thinking);
            // Create tic for 1 minutes
            mTicTocRobot = new TicTocRobot();
            mTicTocRobot.start();

            getStatusView().showMessage(strMessage, new AdapterGrid.OnEventEnd() {
                @Override
                public void onAnimationEnd() {

                    getPlayerX().setSelected(false);
                    getPlayerO().setSelected(true);

                    // The robot is asked for its move only after the "thinking" message has
                    // finished animating, so the O highlight and the request happen together.
                    robot.asyncRobotMove(game, new RobotGamer.OnRobotMoveListener() {

                        @Override
                        public void onMove(int move) {

                            log.debug("Robot move to: " + move);
                            // A board started again while the robot thought has a new array: the
                            // move was for the board before and is dropped.
                            if (game != getCurrentLevel().getConnectLogic().getBoard()) {
                                return;
                            }

                            if (mTicTocRobot != null) {
                                // The null check covers a timer already cleared by beforeStartGame
                                // or onStop while the move was being computed.
                                mTicTocRobot.cancel(); // stop tic for timeout
                            }
                            mTicTocRobot = null;

                            setSoftMove(move);
                        }
                    });

                }
            });

        } else {
            String strMessage = getActivity().getString(R.string.robot_you_move);
            // On the person's turn the board is opened only after the status animation ends, which
            // also decides when X's clock starts on timed levels.
            getStatusView().showStatus(strMessage, new AdapterGrid.OnEventEnd() {
                @Override
                public void onAnimationEnd() {

                    getPlayerX().setSelected(true);
                    getPlayerO().setSelected(false);

                    playSoundResources(R.raw.sound_player_selected_x);
                    getGameBoard().unLock();

                    if (level.getTime() > 0) {
                        getGameBoard().startTimer(AdapterGrid.CHIP_X);
                    }
                }
            });
        }
    }

    @Override
    public void onWinner(int winnerPlayer) {

        super.onWinner(winnerPlayer);
        setPlayerMovements();

        // "Next" is locked first and opened again by unlockButtonPlay at the end, after a win may
        // have opened the next level.
        getButtonPlay().setLock(true);
        // An index of zero or below leaves nextLevel null, so no level is opened and "next" stays
        // locked.
        final int nextMode = getNextLinealIndex();
        Level nextLevel = null;
        if (nextMode > 0) {
            nextLevel = getLevels().get(nextMode);
        }

        if (winnerPlayer == AdapterGrid.CHIP_O) {

            playSoundResources(R.raw.sound_game_over);
            getStatusView().showStatus(R.string.robot_game_over);

            if (getOnGamePlayEventsListener() != null) {
                getOnGamePlayEventsListener().onLevelOver(getCurrentLevel());
            }
        } else {
            playSoundResources(R.raw.sound_status_win);
            getStatusView().showStatus(R.string.robot_you_win);
            if (getOnGamePlayEventsListener() != null) {
                getOnGamePlayEventsListener().onLevelWinner(getCurrentLevel(), getGameBoard().getWinnerLine());
            }
            // Only a person's win opens the next level, and only once: a level already open gives
            // no second unlock event.
            if (nextLevel != null && !nextLevel.isUnlock()) {
                nextLevel.setUnlock(getActivity(), true);
                if (getOnGamePlayEventsListener() != null) {
                    getOnGamePlayEventsListener().onLevelUnlock(nextLevel.getId());
                }
            }
        }

        // The buttons come back in order: reset hides, and when that animation ends play, mode and
        // reset are shown.
        getButtonReset().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                getButtonPlay().show();
                getButtonMode().show();
                getButtonReset().show();

            }
        });

        unlockButtonPlay();
    }

    @Override
    public void onMaxMovements(final Level level) {

        setPlayerMovements();
        // Marks X as having used up its movements and highlights X, since the limit ended the game
        // on X's side.
        getPlayerX().setMaxMovements(true);
        getPlayerX().setSelected(true);
        getPlayerO().setSelected(false);

        playSoundResources(R.raw.sound_game_over);
        getStatusView().showMessage(R.string.robot_max_movements);
        getButtonPlay().setLock(true);

        String strMessage = getString(R.string.toast_max_movements);
        // The toast reads the message, the limit, a slash and the number of X chips counted by the
        // connect logic.
        final String strToast = strMessage + level.getMaxMovements() + "/" + level.getConnectLogic().getMovesWidthChip(AdapterGrid.CHIP_X);


        getButtonReset().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                getButtonPlay().show();
                getButtonMode().show();
                getButtonReset().show();

                getGameBoard().showToast(strToast, 1, Gravity.CENTER_HORIZONTAL);
            }
        });

        unlockButtonPlay();
    }


    @Override
    public void onFullBoard() {
        super.onFullBoard();

        setPlayerMovements();

        // After a full board only mode and reset are shown again; play is left as the base class
        // set it, though unlockButtonPlay may still unlock it.
        getButtonReset().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                getButtonMode().show();
                getButtonReset().show();
            }
        });

        unlockButtonPlay();
    }

    @Override
    public void onTimeOut(Level level, int movePlayer) {

        // The timeout sound and the game over sound are both started, one right after the other.
        playSoundResources(R.raw.timeout);
        getPlayerX().setSelected(true);
        getPlayerO().setSelected(false);

        playSoundResources(R.raw.sound_game_over);
        getStatusView().showMessage(R.string.robot_timeout);
        getButtonPlay().setLock(true);

        final String strToast = getString(R.string.robot_timeout);

        getButtonReset().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                getButtonPlay().show();
                getButtonMode().show();
                getButtonReset().show();

                getGameBoard().showToast(strToast, 1, Gravity.CENTER_HORIZONTAL);
            }
        });

        unlockButtonPlay();
    }

    /**
     * Unlock button play, if next level is unlock
     */
    private void unlockButtonPlay() {
        // Opens "next" only when the following level is already open; a null level, from an index
        // of zero or below, leaves the lock as it is.
        final int nextMode = getNextLinealIndex();
        Level nextLevel = null;
        if (nextMode > 0) {
            nextLevel = getLevels().get(nextMode);
        }
        if (nextLevel != null && nextLevel.isUnlock()) {
            getButtonPlay().setLock(false); // LEVEL UNLOCK
        }
    }

    // ----------- user control ---------------

    /**
     * Dialog mode: robot levels
     */
    @Override
    protected void onClickButtonMode() {

        // The three buttons hide, and only when the mode button's animation ends is the level
        // dialog opened, so the two never show at once.
        getButtonPlay().hide();
        getButtonReset().hide();
        getButtonMode().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                showDialogMode( getFragmentManager(), getPreferences(), new DialogMode.OnSelectedMode() {
                    @Override
                    public void onSelectedMode(DialogMode dialogMode, int mode) {
                        mode = (mode < 0) ? getPreferences().getLevel() : mode;
                        startStartGame(mode);
                    }
                    @Override
                    public void onSelectedLockMode(DialogMode dialogMode, int mode) {
                        solveAttemptingOpenLockMode( dialogMode, mode);
                    }
                });
            }
        });
    }

    /**
     * Button Next Level
     */
    @Override
    protected void onClickButtonPlay() {
        // The next level begins only after the play button finishes hiding.
        getButtonReset().hide();
        getButtonMode().hide();
        getButtonPlay().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                startNextMode();
            }
        });
    }

    /**
     * The stored level goes into the dialog arguments under "level", which onCreateDialogModeView
     * reads back with 0 as its default.
     */
    public static void showDialogMode(FragmentManager fragmentManager, GamePreferences preferences, DialogMode.OnSelectedMode listener){
        DialogModeRobotMode dialog = new DialogModeRobotMode();
        Bundle args = new Bundle();
        int level = preferences.getLevel();
        args.putInt("level", level);
        dialog.setArguments(args);
        dialog.setOnSelectedModeListener(listener).show(fragmentManager);
    }

    /**
     * Level picker dialog for robot mode; it lists the robot levels with their button resources
     * and preselects the level passed in.
     */
    public static class DialogModeRobotMode extends DialogMode {
        private DialogModeView dialogModeView;

        @Override
        protected View onCreateDialogModeView(LayoutInflater inflater, ViewGroup container) {
            View v = inflater.inflate(R.layout.dialog_mode_robot, container, false);
            dialogModeView = ((DialogModeView) v.findViewById(R.id.dialog_mode_view));
            // The dialog itself listens for item picks, so a choice goes through DialogMode to the
            // listener given in showDialogMode.
            dialogModeView.setOnSelectedItemListener(this);
            int mode = getArguments().getInt("level", 0);

            // Resources must be set before setSelectedItem so the selection falls on buttons that
            // already exist.
            updateButtonResources();
            dialogModeView.setSelectedItem(mode);
            dialogModeView.setTitle(R.string.robot_dialog_title);
            return v;
        }

        @Override
        public void updateButtonResources() {
            // The robot levels are read again on each call, so the buttons reflect the current
            // lock state of each level.
            ArrayList<Level> levelList = RobotLevels.getRobotLevels(getActivity());
            dialogModeView.setButtonResources(AdapterMode.getButtonResources(getActivity(), levelList));
        }

    }


    // ----------- interrupt controller  ---------------

    /**
     * Timer that plays the robot ticks while the robot is thinking
     */
    private class TicTocRobot extends CountDownTimer {

        /**
         * The count runs for 60000 ms with a tick every 1000 ms, so a robot that takes longer goes
         * on thinking without sound.
         */
        private static final long TIME_OUT_ROBOT = 60000; //1 minutes
        private boolean first;

        public TicTocRobot() {
            super(TIME_OUT_ROBOT, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The first tick only sets the flag, so the bit sound starts from the second tick and
            // repeats on each tick after it.
            if (first) {
                /* Play robot bits */
                HelperSound.playSoundResources(R.raw.sound_robot_bit);
            }
            first = true;
        }

        @Override
        public void onFinish() {
            // nothing
        }

    }


}
