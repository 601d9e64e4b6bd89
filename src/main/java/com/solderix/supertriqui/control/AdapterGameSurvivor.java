/*
 * Runs a survivor match against the robot. The player (X) plays board after board under a move
 * timer, earning 3 points for a win and 1 for a full board, and the run ends when the robot (O)
 * wins or the timer expires. RobotProgram is reset once per level in iniLevel and advanced in
 * afterStartGame, which feeds a new timeout, likelihood and tree depth into the board timer and
 * the level's RobotGamer. On X's turn the board is unlocked and timed. On O's turn it is locked
 * while the robot computes asynchronously, and the move is applied on the UI thread. At game over
 * the score is stored, a new record goes to the optional listener, and a dialog offers a new game
 * or leaving the screen.
 */
package com.solderix.supertriqui.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.solderix.robotconnectlib.connect.Level;
import com.solderix.robotconnectlib.tree.RobotGamer;
import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.AppActivity;
import com.solderix.supertriqui.fragment.DialogGameAlert;
import com.solderix.supertriqui.levels.GamePreferences;
import com.solderix.supertriqui.levels.RobotProgram;
import com.solderix.supertriqui.levels.SurvivorLevels;
import com.solderix.supertriqui.views.AdapterGame;
import com.solderix.supertriqui.views.AdapterGrid;
import com.solderix.supertriqui.views.DialogAlertView;
import com.solderix.supertriqui.views.HelperSound;

/**
 * Manager of Triqui  with sport rules
 * Control, robot mode
 * View, correspond to gameBoard and scoreBoard
 */
public class AdapterGameSurvivor extends AdapterGame {


    /**
     * Notified with the score only when a finished run beats the stored high score. It may stay
     * null, so it is checked before use.
     */
    private OnSubmitScore mOnSubmitScore;
    private static final int START_TIMEOUT = 8000;

    /**
     * Supplies the timeout, robot likelihood and search depth for each board, plus the level and
     * game counters shown in the robot label. Recreated in iniLevel.
     */
    private RobotProgram mRobotProgram;
    /**
     * Points of the current run, kept across boards. A win adds 3 and a full board adds 1. Only
     * initParameters resets it to 0.
     */
    private int mCurrentScore;


    /**
     * @param appActivity activity for this
     */
    public AdapterGameSurvivor(AppActivity appActivity, Fragment fragmentActor, int idContent) {
        super(appActivity, fragmentActor, idContent);

    }


    @Override
    protected void iniViews() {

        getButtonPlay().setButtonResources(R.drawable.button_play_g, R.drawable.button_play_y, R.drawable.button_play_g);
        getButtonPlay().setLabel(R.string.label_play);
        getButtonReset().setLabel(R.string.label_again);

        // Neither player is highlighted until afterStartGame marks the one who starts.
        getPlayerX().setSelected(false);
        getPlayerO().setSelected(false);

        getPlayerX().setPlayer(AdapterGrid.CHIP_X, getString(R.string.label_you));
        getPlayerO().setPlayer(AdapterGrid.CHIP_O, getString(R.string.label_robot));

        // Only X gets the coin icon, because only X's label holds points. O's score label shows
        // the board timeout instead, set in updateNewBoard.
        getPlayerX().setResourcesIconScore(R.drawable.icon_coins_y);

        // Blank placeholders until updateNewBoard writes the real values.
        getPlayerX().setLabelScore(" ");
        getPlayerO().setLabelScore(" ");

    }

    @Override
    protected void iniLevel(Level level) {
        // The RobotProgram must exist before initParameters, which calls reset on it.
        mRobotProgram = new RobotProgram();
        initParameters();
        setIconModeOpponent(level);

        // The status icon reflects how many connections the level's logic counts.
        int connections = level.getConnectLogic().getNumberConnections();
        getStatusView().setIconMode(connections);

        getGameBoard().setResSoundChips(R.raw.sound_timebot_x, R.raw.sound_timebot_robot);
        getGameBoard().setResSoundWinner(R.raw.sound_triqui_one_point, R.raw.sound_chip_win);
    }


    @Override
    protected void afterStartGame(int startPlayer) {
        // Stops any timer left from the previous board and locks input. Input stays locked until
        // solveStart or onMovePlayer unlocks it for X.
        getGameBoard().stopTimer();
        getGameBoard().lock();
        // Exactly one player is highlighted, and any start value other than CHIP_X highlights the
        // robot.
        getPlayerX().setSelected((startPlayer == AdapterGrid.CHIP_X));
        getPlayerO().setSelected(!(startPlayer == AdapterGrid.CHIP_X));
        updateNewBoard();

    }


    public void setOnSubmitScoreListener(OnSubmitScore onSubmitScore) {
        mOnSubmitScore = onSubmitScore;
    }

    /**
     * initialization new game
     */
    private void initParameters() {
        // Clears the score together with the robot program, so a new run starts from zero points
        // and the first robot settings.
        mCurrentScore = 0;
        mRobotProgram.reset();
    }

    /**
     * Update timeOut and robot level parameters
     */
    private void updateNewBoard() {
        // Advances the program first, so the timeout, likelihood and depth read below belong to
        // the new board.
        mRobotProgram.updateNewGame();

        long timeout = mRobotProgram.getTimeout();
        float likely = mRobotProgram.getRobotLikely();
        int deep = mRobotProgram.getRobotDeep();

        String strLabel = " " + mCurrentScore;
        getPlayerX().setLabelScore(strLabel);

        // Builds the robot label from depth, level counter and game counter. For example, depth 3,
        // level counter 2 and game counter 5 give "R3-2-5".
        String strRobot = "R" + deep + "-" + mRobotProgram.getLevelsCounter() + "-" + mRobotProgram.getGamesCounter();
        getPlayerO().setLabelPlayer(strRobot);

        // O's score label shows the timeout value, prefixed with a space like X's score.
        strLabel = " " + timeout;
        getPlayerO().setLabelScore(strLabel);


        //set status TimeOut
        getGameBoard().setTimer(timeout, 200);

        //set power Robot
        getCurrentLevel().getRobotGamer().setLikely(likely);
        // Both settings go onto the level's shared RobotGamer, so they apply to the robot's next
        // computed move.
        getCurrentLevel().getRobotGamer().setDepthTree(deep);

    }


    /**
     * The start dialog ignores which button was pressed. Any button starts a new game through
     * startStartGame(0).
     */
    @Override
    public void onSetUpBoard() {
        //show dialog start alert message
        showDialogStart(getFragmentManager(), getPreferences(), new DialogGameAlert.OnEventDialogGameAlert() {
            @Override
            public void onEventDialogGameAlert(DialogGameAlert dialogGameAlert, int button) {
                //button play has selected
                startStartGame(0);
            }
        });
    }


    @Override
    public void onStartBoard(Level level, final int startPlayer) {
        // After the base handling, plays the start sound, then solveStart decides who moves first.
        super.onStartBoard(level, startPlayer);
        playSoundResources(R.raw.sound_status_start);
        solveStart(level, startPlayer);
    }


    /**
     * Launch and coordinate actions for start or restart game
     *
     * @param level        reference to current level
     * @param startPlayer player for start
     */
    private void solveStart(Level level, final int startPlayer) {
        // When the robot starts, start computes its first move at once. The move is applied
        // through setSoftMove only when the delayed callback fires.
        if (startPlayer == AdapterGrid.CHIP_O) {

            // the robot computes its first move, which is shown after a delay

            final RobotGamer robot = level.getRobotGamer();
            final int move = robot.start(level.getStartGame());
            doAfter(1000L, 100L, new AdapterGrid.OnEventEnd() {
                @Override
                public void onAnimationEnd() {
                    setSoftMove(move);
                }
            });
        } else {
            // When X starts, the status is shown, input is unlocked and X's move timer begins.
            getStatusView().showStatus(getString(R.string.robot_you_start));
            getGameBoard().unLock();

            getGameBoard().startTimer(AdapterGrid.CHIP_X);
        }
    }

    @Override
    public void onRestartBoard(Level level, int startPlayer) {
        // A restart differs from a start only in its sound. Both go through solveStart.
        super.onRestartBoard(level, startPlayer);
        HelperSound.playSoundResources(R.raw.sound_clear);
        solveStart(level, startPlayer);
    }


    @Override
    public void onMovePlayer(Level level, int nextPlayer) {
        super.onMovePlayer(level, nextPlayer);
        // Before the robot thinks, X's timer is stopped so the robot's thinking time never reaches
        // onTimeOut. The board is locked so X cannot place a chip meanwhile.
        if (nextPlayer == AdapterGrid.CHIP_O) {
            getGameBoard().stopTimer();
            log.debug("robot moving...");

            final RobotGamer robot = level.getRobotGamer();
            // A snapshot of the logic board is handed to the robot for its search.
            int[] game = level.getConnectLogic().getBoard();
            getGameBoard().lock();
            getPlayerX().setSelected(false);
            getPlayerO().setSelected(true);
            String strMessage = getActivity().getString(R.string.robot_you_move);

            // When the status animation ends, the highlight switches back to X. This can happen
            // before the robot's move has been applied.
            getStatusView().showStatus(strMessage, new AdapterGrid.OnEventEnd() {
                        @Override
                        public void onAnimationEnd() {
                            getPlayerX().setSelected(true);
                            getPlayerO().setSelected(false);
                        }
                    }
            );

            // The robot reports its move through a listener. The move is posted with runOnUiThread
            // because setSoftMove changes views.
            robot.asyncRobotMove(game,
                    new RobotGamer.OnRobotMoveListener() {
                        @Override
                        public void onMove(final int move) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setSoftMove(move);
                                }
                            });
                        }
                    }
            );
        } else {
            // On X's turn the board is unlocked and X's timer restarts from the full board
            // timeout.
            getGameBoard().unLock();
            log.debug("player move...");

            getGameBoard().resetTimer(AdapterGrid.CHIP_X);
        }

    }

    @Override
    public void onFullBoard() {
        log.debug("on full board");
        getGameBoard().stopTimer();
        onWinPoints(false);
    }


    @Override
    public void onTimeOut(Level level, int movePlayer) {
        // In this class the timer is only started for X, so a timeout is treated as a robot win.
        // This ends the run whatever movePlayer holds.
        log.debug("on Timeout");
        onWinner(AdapterGrid.CHIP_O);
    }


    @Override
    public void onWinner(int winnerPlayer) {
        super.onWinner(winnerPlayer);
        log.debug("on winner board");
        getGameBoard().stopTimer();
        // A robot win ends the run. An X win adds 3 points and continues on a new board.
        if (winnerPlayer == AdapterGrid.CHIP_O) {
            onGameOver();
        } else {
            onWinPoints(true);
        }
    }

    /**
     * update player score and restart the game
     *
     * @param winner true if the player won, false on a full board
     */
    private void onWinPoints(boolean winner) {
        // Points add up across boards. For example, win, full board, win gives 3 + 1 + 3 = 7.
        if (winner) {
            mCurrentScore += 3;
            playSoundResources(R.raw.sound_triqui_two_point);
            getStatusView().showStatus("+3 points");

        } else {
            playSoundResources(R.raw.sound_triqui_one_point);
            mCurrentScore += 1;
            getStatusView().showStatus("+1 points");

        }
        // The run goes on with a new board. mCurrentScore is kept here and is cleared only by
        // initParameters.
        startRestartGame();
    }


    /**
     * Check whether player has record in order to submit google games
     *
     * @param preferences global preferences
     * @return true if player has new High Score
     */
    private boolean hasRecord(GamePreferences preferences) {
        // Reads back the score that onGameOver has just stored, so it must be called after
        // setCurrentScore.
        int currentScore = preferences.getCurrentScore();
        int highScore = preferences.getTimeBotHighScore();
        return currentScore > highScore;
    }


    /**
     * Stop, update high scores, and show alert using dialog
     */
    private void onGameOver() {
        // The run's score is stored first so hasRecord can compare it with the saved high score.
        getPreferences().setCurrentScore(mCurrentScore);
        // The old high score is captured before it may be overwritten, so the dialog can show
        // both. For example, with score 10 and stored 7, the record becomes 10 and the dialog gets
        // 10 and 7, which makes it show the new-record view.
        final int highScore = getPreferences().getTimeBotHighScore();
        if (hasRecord(getPreferences())) {
            getPreferences().setTimeBotHighScore(mCurrentScore);
            if (mOnSubmitScore != null) {
                mOnSubmitScore.onSubmitScore(mCurrentScore);
            }

        }

        // The game-over dialog appears only after the status animation finishes.
        getStatusView().showStatus(R.string.robot_game_over, new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                showDialogGameOver(getFragmentManager(), mCurrentScore, highScore, new DialogGameAlert.OnEventDialogGameAlert() {
                    @Override
                    public void onEventDialogGameAlert(DialogGameAlert dialog, int button) {
                        // Button 1 starts a new run with startStartGame(0). Any other button pops
                        // the back stack and leaves the screen.
                        if (button == 1) {
                            startStartGame(0);
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                });

            }
        });


    }


    /**
     * Receives the new record score. The int score is widened to long here.
     */
    public interface OnSubmitScore {
        void onSubmitScore(long score);
    }


    /**
     * Show dialog game over
     *
     * @param fragmentManager manager
     * @param currentScore    current score
     * @param highScore       high score
     * @param onClickListener listener
     */
    public static void showDialogGameOver(FragmentManager fragmentManager,
                                          int currentScore, int highScore,
                                          DialogGameAlert.OnEventDialogGameAlert onClickListener) {

        // Scores travel in the arguments bundle under "currentScore" and "highScore", the keys
        // DialogGameOver reads back.
        DialogGameOver dialog = new DialogGameOver();
        Bundle args = new Bundle();
        args.putInt("currentScore", currentScore);
        args.putInt("highScore", highScore);
        dialog.setArguments(args);
        dialog.setOnEventListener(onClickListener);
        dialog.show(fragmentManager);
    }


    /**
     * Show dialog start
     *
     * @param fragmentManager manager
     * @param preferences     preferences
     * @param onClickListener listener
     */
    public static void showDialogStart(FragmentManager fragmentManager,
                                       GamePreferences preferences,
                                       DialogGameAlert.OnEventDialogGameAlert onClickListener) {

        // The start dialog takes the last stored run score and the high score from preferences.
        DialogHelpView dialog = new DialogHelpView();
        Bundle args = new Bundle();
        args.putInt("currentScore", preferences.getCurrentScore());
        args.putInt("highScore", preferences.getTimeBotHighScore());
        dialog.setArguments(args);
        dialog.setOnEventListener(onClickListener);
        dialog.show(fragmentManager);
    }

    /**
     * Class for show DialogView help file for player
     */
    public static class DialogHelpView extends DialogGameAlert {

        @Override
        protected View onCreateDialogAlertView(LayoutInflater inflater, ViewGroup container) {

            View v = inflater.inflate(R.layout.dialog_timebot_start, container, false);

            DialogAlertView dialogAlertView =
                    (DialogAlertView) v.findViewById(R.id.dialog_alert);

            // The positive button gets the same play drawables as the main play button, plus a
            // disabled image.
            dialogAlertView.
                    getPositiveButton().
                    setButtonResources(
                            R.drawable.button_play_g,
                            R.drawable.button_play_y,
                            R.drawable.button_play_disable);


            // The values from SurvivorLevels are only fallbacks, used when the arguments lack the
            // key.
            SurvivorLevels survivorLevels = new SurvivorLevels(getActivity());
            int highScore = survivorLevels.getTimeBotHighScore();
            {

                highScore = getArguments().getInt("highScore", highScore);
                String message = "";
                dialogAlertView.setMessageGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // A high score below 3 means the best run scored less than a single win, so the
                // rules are shown. Otherwise a welcome with the high score is shown.
                if (highScore < 3) {

                    dialogAlertView.setTitle(R.string.timebot_startplay_title_rules);
                    dialogAlertView.setMessageTexSize(30);
                    message += "\n" + getString(R.string.timebot_startplay_rule1) + "\n\n\n";
                    message += getString(R.string.timebot_startplay_rule2) + "\n\n\n\n";
                    message += getString(R.string.timebot_startplay_press) + "\n";

                } else {
                    dialogAlertView.setTitle(R.string.timebot_startplay_title_welcome);
                    dialogAlertView.setMessageTexSize(35);

                    highScore = getArguments().getInt("highScore", highScore);
                    message += getString(R.string.timebot_startplay_welcome) + "\n\n\n";
                    message += getString(R.string.label_high_score) + highScore + "\n\n\n";
                    message += getString(R.string.timebot_startplay_press) + "\n";

                }
                dialogAlertView.setMessage(message);
            }


            return v;
        }
    }

    /**
     * Class for show DialogView over for player
     */
    public static class DialogGameOver extends DialogGameAlert {


        @Override
        protected View onCreateDialogAlertView(LayoutInflater inflater, ViewGroup container) {


            View v = inflater.inflate(R.layout.dialog_timebot_gameover, container, false);
            DialogAlertView dialogAlertView =
                    (DialogAlertView) v.findViewById(R.id.dialog_alert);

            dialogAlertView.
                    getPositiveButton().
                    setButtonResources(
                            R.drawable.button_play_g,
                            R.drawable.button_play_y,
                            R.drawable.button_play_disable);


            SurvivorLevels survivorLevels = new SurvivorLevels(getActivity());
            // The argument value overrides the stored score whenever the key is present.
            int currentScore = survivorLevels.getCurrentScore();
            currentScore = getArguments().getInt("currentScore", currentScore);

            int highScore = survivorLevels.getTimeBotHighScore();
            highScore = getArguments().getInt("highScore", highScore);

            String message;
            dialogAlertView.setMessageGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            // onGameOver passes the high score from before the record update, so current > high
            // only when this run set a record. An equal score counts as no record.
            if (currentScore <= highScore) {
                HelperSound.playSoundResources(R.raw.sound_game_over);
                message = getString(R.string.label_current_score) + currentScore + "\n\n";
                message += getString(R.string.label_high_score) + highScore + "\n\n\n\n";
                message += getString(R.string.timebot_startplay_press) + "\n";

            } else {
                HelperSound.playSoundResources(R.raw.sound_status_win);

                // A record adds an animated title with an icon and reports the new and old high
                // scores.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_winner);
                dialogAlertView.setTitleAnimation(animation);

                dialogAlertView.setTitle(R.string.timebot_high_score_title);
                dialogAlertView.setTitleIcon(R.drawable.dialog_icon_hig_score);

                message = getString(R.string.timebot_congratulations) + "\n\n";

                message += getString(R.string.label_new_high_score) + currentScore + "\n\n";
                message += getString(R.string.label_old_high_score) + highScore + "\n\n\n";
                message += getString(R.string.timebot_startplay_press) + "\n";

            }

            dialogAlertView.setMessage(message);

            return v;
        }


    }
}
