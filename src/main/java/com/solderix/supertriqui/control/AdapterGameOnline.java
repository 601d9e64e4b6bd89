/*
 * Runs the game board for a two-player online match on top of AdapterGame. It records which chip,
 * X or O, the local user holds, then starts, restarts or advances levels. It answers board
 * callbacks (moves, wins, full board, timeouts) by updating the status view, the player badges,
 * sounds and scores. Every callback is passed on to the registered OnBoardEventsListener. Score
 * and name updates always put the local user on the PlayerX badge and the opponent on PlayerO,
 * whichever chip each holds. A static dialog lets the user choose how to find an opponent.
 */
package com.solderix.supertriqui.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solderix.robotconnectlib.connect.Level;
import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.AppActivity;
import com.solderix.supertriqui.fragment.DialogMode;
import com.solderix.supertriqui.views.AdapterGame;
import com.solderix.supertriqui.views.AdapterGrid;
import com.solderix.supertriqui.views.AdapterMode;
import com.solderix.supertriqui.views.DialogModeView;
import com.solderix.supertriqui.views.HelperSound;

import java.util.ArrayList;

public class AdapterGameOnline extends AdapterGame {

    /**
     * Null until setOnBoardEventsListener is called. Every callback below dereferences it without
     * a check, so it must be set before the game starts or the reset button is used.
     */
    private OnBoardEventsListener mOnBoardEventsListener;


    /**
     * Player arguments are chip values compared against getPlayer(). onSubmitScore receives the
     * user's new running total, not a delta.
     */
    public interface OnBoardEventsListener{
        void onMovePlayer(int nextPlayer);
        void onWinner(int winnerPlayer);
        void onFullBoard();
        void onStartBoard(int startPlayer);
        void onRestartBoard(int startPlayer);
        void onStartNextBoard(Level level, int startPlayer);
        void onTimeoutOpponent(int movePlayer);
        void onTimeoutPlayer(int movePlayer);
        void onSubmitScore(int mScore);
        void onSetUpBoard();
        void onUserReset();
    }

    public void setOnBoardEventsListener(OnBoardEventsListener onBoardEventsListener) {
        mOnBoardEventsListener = onBoardEventsListener;
    }

    /**
     * Local user's chip, set by startStartGame. Until then it holds 0, which matches neither chip.
     */
    private int mPlayer;
    private boolean mMultiLevels;
    /**
     * Timeouts counted since the last reset. onStartBoard clears both counters, and a move by a
     * side clears that side's counter in onMovePlayer.
     */
    private int mOppInactivity;
    private int mUserInactivity;

    public int getOppInactivity() {
        return mOppInactivity;
    }

    public int getUserInactivity() {
        return mUserInactivity;
    }

    public AdapterGameOnline(AppActivity activity, Fragment fragment, int squareBoardDimension ) {
        super( activity, fragment,  squareBoardDimension );
        log.setTag(getClass().getSimpleName());
    }

    // players are identified by the chars 'x' (120) and 'o' (111)
    private int getOppPlayer(){
        // Returns the other chip. If mPlayer is still 0, this yields CHIP_X.
        return getPlayer() == AdapterGrid.CHIP_X ? AdapterGrid.CHIP_O : AdapterGrid.CHIP_X;
    }

    public int getPlayer() {
        return mPlayer;
    }

    /**
     * Decides which side unlocks the board first and how setUpPlayer assigns chips to the badges.
     */
    private boolean isStarter(){
        return getPlayer() == getStartPlayer();
    }

    @Override
    protected void onClickButtonReset() {
        // The clock is stopped before the hide animation so it does not keep counting while the
        // reset is pending. The listener is told only after the button has finished hiding.
        getGameBoard().stopTimer();
        getButtonReset().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                mOnBoardEventsListener.onUserReset();
            }
        });
    }

    /**
     * X always starts the first board, and the level index returns to 0, so multi-level play
     * begins at the first level. The overload with a Level does the actual start.
     */
    public synchronized void startStartGame( boolean isPlayerX, boolean isMultiLevels){
        mPlayer = isPlayerX ? AdapterGrid.CHIP_X : AdapterGrid.CHIP_O;
        mMultiLevels = isMultiLevels;
        int startPlayer = AdapterGrid.CHIP_X;
        setIndexLevel(0);
        Level level = getCurrentLevel();
        startStartGame(level, startPlayer);
    }

    public void startNextGameAfter(long delay){
        // Waits the given delay through doAfter, then advances. Only the delay is caller-chosen.
        doAfter(delay, 500L, new AdapterGrid.OnEventEnd() {
            @Override public void onAnimationEnd() {
                startNextCircularLevel();
            }
        });
    }

    /**
     * In single-level mode the same level is just restarted. Otherwise the next circular level is
     * chosen and the starting side is switched from the current one.
     */
    private synchronized void startNextCircularLevel() {
        if( !mMultiLevels) {
            startRestartGame();
        }else {
            setIndexLevel(getNextCircularIndex());
            int startPlayer = switchStartPlayer(getStartPlayer());
            Level level = getCurrentLevel();
            int columns = level.getConnectLogic().getColumn();
            int rows = level.getConnectLogic().getRows();
            // The grid is resized to the new level's columns and rows before iniLevel and the
            // board reset, so the reset draws on a board of the right shape.
            getGameBoard().setGrid(columns, rows);
            setStartPlayer(startPlayer);
            iniLevel(level);
            beforeStartGame();
            startNext(level, startPlayer);
        }
    }

    private void startNext(final Level level, final int startPlayer) {
        // onStartNextBoard runs only after the reset animation ends, so messages and the unlock
        // appear on a cleared board.
        getGameBoard().reset( level , startPlayer , new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                onStartNextBoard(level, startPlayer);
            }
        });
    }


    public void startRestartGameAfter(long delay){
        doAfter(delay, 500L, new AdapterGrid.OnEventEnd() {
            @Override public void onAnimationEnd() {
                startRestartGame();
            }
        });
    }


    @Override
    protected void iniViews() {
        // Both badges start unselected. The default X label is applied only when setUserPlayer has
        // not yet given a name; otherwise the user's name stays.
        getPlayerX().setSelected(false);
        getPlayerO().setSelected(false);
        getButtonPlay().setLabel(R.string.label_next);
        getButtonReset().setLabel(R.string.label_again);
        if(  mUserPlayer == null )
            getPlayerX().setPlayer( AdapterGrid.CHIP_X , getString( R.string.label_player_x ));
        getPlayerO().setPlayer( AdapterGrid.CHIP_O , getString( R.string.label_player_o ));
        // PlayerX shows the carried-over user score, while PlayerO starts from 0 each time.
        getPlayerX().setScore( mScore );
        getPlayerO().setScore( 0 );
        getGameBoard().setEnableProgress(true);

    }


    @Override
    protected void iniLevel(Level level) {
        super.iniLevel(level);
        // Levels whose time is zero or less get no move timer.
        if(level.getTime() > 0) {
            long time = level.getTime();
            getGameBoard().setTimer(time, 200, .40f);
        }
        getGameBoard().setResSoundChips(R.raw.sound_timebot_x, R.raw.sound_timebot_robot);
        getGameBoard().setResSoundWinner(R.raw.sound_triqui_one_point, R.raw.sound_chip_win);
    }


    @Override
    protected void beforeStartGame() {

    }


    @Override
    public void onSetUpBoard() {
        // Passed straight to the listener with no local view changes.
        mOnBoardEventsListener.onSetUpBoard();


    }

    @Override
    public void onStartBoard( final Level level, final int startPlayer ) {
        super.onStartBoard(level, startPlayer);
        // Inactivity counts start fresh for every new board.
        mOppInactivity = 0;
        mUserInactivity = 0;
        playSoundResources(R.raw.sound_status_start);
        mOnBoardEventsListener.onStartBoard(startPlayer);
        showStartBoard(level,  startPlayer);
        // Only the starting side can touch the board now. The other side is unlocked later, in
        // onMovePlayer, when the turn passes to it.
        if(isStarter())
            getGameBoard().unLock();
    }

    @Override
    public void onRestartBoard( final Level level, final int startPlayer ) {
        // Unlike onStartBoard, a restart keeps the inactivity counters.
        super.onRestartBoard(level, startPlayer);
        mOnBoardEventsListener.onRestartBoard(startPlayer);
        showStartBoard( level, startPlayer);
        if(isStarter())
            getGameBoard().unLock();
    }

    public void onStartNextBoard(Level level, final int startPlayer) {
        // Not an override; startNext calls it after the board reset. It also counts a game event
        // with the rate manager.
        getRateManager().plusEventGame();
        mOnBoardEventsListener.onStartNextBoard( level,  startPlayer);
        showStartBoard( level, startPlayer);
        if(isStarter())
            getGameBoard().unLock();
    }


    @Override
    public void onMovePlayer( Level level, final int nextPlayer) {
        super.onMovePlayer(level, nextPlayer);
        mOnBoardEventsListener.onMovePlayer(nextPlayer);
        // nextPlayer is the side about to move, so the other side just moved. Example: the user
        // holds X and the opponent plays O, so nextPlayer is X and mOppInactivity returns to 0.
        if(nextPlayer == getPlayer())
            mOppInactivity = 0;
        else
            mUserInactivity = 0;

        // The reset button reappears once moves are being made, since a timeout, a full board or a
        // result hides it.
        if(getButtonReset().getVisibility()!= View.VISIBLE)
            getButtonReset().show();

        // On timed levels the clock restarts for the side now to move.
        if(level.getTime() > 0)
            getGameBoard().resetTimer(nextPlayer);

        boolean yourMove = nextPlayer == getPlayer();
        showSelectedPlayer(yourMove, R.string.online_you_move, R.string.online_opponent_move);
        // The board unlocks only on the user's turn.
        if(nextPlayer == getPlayer())
            getGameBoard().unLock();


    }

    @Override
    public void onWinner(int winnerPlayer) {
        super.onWinner(winnerPlayer);
        mOnBoardEventsListener.onWinner(winnerPlayer);
        // The score changes after the listener hears of the win.
        updateScore(winnerPlayer);
    }


    @Override
    public void onFullBoard() {
        playSoundResources(R.raw.sound_status_full);
        mOnBoardEventsListener.onFullBoard();
        // A full board gives no point. Both badges are cleared and the reset button is hidden.
        getPlayerO().setSelected(false);
        getPlayerX().setSelected(false);
        getStatusView().showMessage( R.string.online_full_board);
        getGameBoard().showToast( getString( R.string.online_full_board ) , Toast.LENGTH_LONG , Gravity.CENTER );
        getButtonReset().hide();
    }

    @Override
    public void onTimeOut(Level level, int movePlayer) {
        getButtonReset().hide(null);
        if(getPlayer() == movePlayer) {
            mUserInactivity++;
            updateScore(getOppPlayer());
            mOnBoardEventsListener.onTimeoutPlayer(movePlayer);
        }else {
            mOppInactivity++;
            updateScore(getPlayer());
            mOnBoardEventsListener.onTimeoutOpponent(movePlayer);
        }

    }

    private void showStartBoard( Level level, int startPlayer){
        // Appends " X" or " O" to the start message so each side sees which chip opens.
        String role = startPlayer == AdapterGrid.CHIP_X ? " X" : " O";
        String strMessage = showSelectedPlayer(isStarter() ,
                                               getString( R.string.online_you_start) + role,
                                               getString( R.string.online_opponent_start) + role );
        // The same text shown in the status view is also toasted.
        getGameBoard().showToast( strMessage  , Toast.LENGTH_SHORT , Gravity.CENTER );
        // The clock and the tic-toc sound start only on timed levels.
        if(level.getTime() > 0){
            getGameBoard().startTimer( startPlayer );
            HelperSound.playSoundResources( R.raw.sound_tictoc );
        }

    }

    public void showWinner( int winnerPlayer ) {
        int resMessage;
        // The outcome is judged from the local user's view: any other winner shows game over.
        if(  winnerPlayer == getPlayer() ) {
            playSoundResources(R.raw.sound_status_win);
            resMessage = R.string.robot_you_win;
        }else {
            playSoundResources(R.raw.sound_game_over);
            resMessage = R.string.robot_game_over;
        }
        final int message = resMessage;
        getStatusView().showStatus( resMessage, new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                // The toast waits until the status animation has finished.
                getGameBoard().showToast( getString( message )  , Toast.LENGTH_SHORT , Gravity.CENTER );
            }
        });
        getButtonReset().hide();


    }

    private String showSelectedPlayer( boolean myPlayer, int labelYou, int labelOpp){
        // Resolves both string ids, then reuses the String overload.
        return showSelectedPlayer( myPlayer, getString(labelYou), getString(labelOpp));
    }

    private String showSelectedPlayer( boolean myPlayer, String labelYou, String labelOpp){
        String strMessage;
        // The user's turn uses showStatus and highlights the PlayerX badge. The opponent's turn
        // uses showMessage, highlights PlayerO and plays a sound. Badges change only after the
        // animation ends. The chosen label is returned so callers can toast it.
        if(myPlayer) {
            strMessage = labelYou;
            getStatusView().showStatus( strMessage , new AdapterGrid.OnEventEnd() {
                @Override
                public void onAnimationEnd() {
                    getPlayerX().setSelected(true);
                    getPlayerO().setSelected(false);
                }
            });
        }else {
            strMessage = labelOpp;
            getStatusView().showMessage( strMessage , new AdapterGrid.OnEventEnd() {
                @Override
                public void onAnimationEnd() {
                    getPlayerX().setSelected(false);
                    getPlayerO().setSelected(true);
                    playSoundResources(R.raw.sound_player_selected_x);
                }
            });
        }
        return strMessage;
    }


    public void showOpponentLeftRoom() {
        // Pending work stops and the board locks first, so no move or timeout lands after the
        // opponent is gone.
        stopRunStuffs();
        getGameBoard().lock();
        final String strMessage = getString(R.string.online_opponent_left);
        playSoundResources(R.raw.sound_status_full);
        getStatusView().showStatus( strMessage , new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                getPlayerX().setSelected(false);
                getPlayerO().setSelected(false);
                // After the status animation, a further 2000 delay passes before startSetUpBoard
                // returns to board setup.
                doAfter(2000, 500L, new AdapterGrid.OnEventEnd() {
                    @Override
                    public void onAnimationEnd() {
                        startSetUpBoard();
                    }
                });
            }
        });
        getGameBoard().showToast( strMessage  , Toast.LENGTH_LONG , Gravity.CENTER_HORIZONTAL );
        getButtonReset().hide();
    }


    public void showOpponentReset() {
        // Unlike showOpponentLeftRoom, this locks the board but schedules no setup, leaving the
        // next step to the caller.
        stopRunStuffs();
        getGameBoard().lock();
        final String strMessage = getString( R.string.online_opponent_reset );
        playSoundResources( R.raw.sound_status_full);
        getStatusView().showMessage( strMessage , new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                getPlayerX().setSelected(false);
                getPlayerO().setSelected(false);
            }
        });

        getButtonReset().hide();
        getGameBoard().showToast( strMessage  , Toast.LENGTH_LONG , Gravity.CENTER );
    }

    public void showUserReset() {
        // The reset button is not hidden here, because onClickButtonReset already hides it before
        // the listener runs.
        stopRunStuffs();
        getGameBoard().lock();
        playSoundResources( R.raw.sound_clear);
        final String strMessage = getString(R.string.online_user_reset);
        getStatusView().showStatus( strMessage , new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                getPlayerX().setSelected(false);
                getPlayerO().setSelected(false);
            }
        });
        getGameBoard().showToast( strMessage  , Toast.LENGTH_LONG , Gravity.CENTER );
    }


    public void showTimeout( boolean player_timeout ) {
        stopRunStuffs();
        String score ;
        // True means the user's clock expired: the opponent badge is highlighted with a game-over
        // sound. False means the opponent timed out and the user is shown as the winner.
        if( player_timeout ) {
            getPlayerX().setSelected(false);
            getPlayerO().setSelected(true);
            playSoundResources(R.raw.sound_game_over);
            score = getString(R.string.robot_timeout);
        }else {
            getPlayerX().setSelected(true);
            getPlayerO().setSelected(false);
            playSoundResources(R.raw.sound_triqui_two_point);
            score = getString(R.string.robot_you_win);
        }

        getStatusView().showMessage(score);
        getButtonReset().hide();
        getGameBoard().showToast( score , Toast.LENGTH_LONG , Gravity.CENTER_HORIZONTAL);
    }


    public void setUpPlayer(String userName , String opponentName) {
        // Both badges restart at 0. The user's name always goes on PlayerX, but the chips swap
        // when the user is not the starter. Example: the start player is X and the user holds O,
        // so PlayerX shows CHIP_O with userName. This needs mPlayer and the start player set
        // first.
        getPlayerX().setScore( 0 );
        getPlayerO().setScore( 0 );
        if(isStarter()) {
            getPlayerX().setPlayer(AdapterGrid.CHIP_X, userName);
            getPlayerO().setPlayer(AdapterGrid.CHIP_O, opponentName);
        }else {
            getPlayerX().setPlayer( AdapterGrid.CHIP_O , userName);
            getPlayerO().setPlayer( AdapterGrid.CHIP_X , opponentName);
        }
    }

    //-----------------------
    //  Click Handlers
    //-----------------------


    @Override
    protected void onClickButtonMode() {

    }

    @Override
    protected void onClickButtonPlay() {
        // Reset and mode hide at once, and startNextMode waits for the play button's hide
        // animation.
        getButtonReset().hide();
        getButtonMode().hide();
        getButtonPlay().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                startNextMode();
            }
        });
    }


    // dialog mode
    public static void showDialogMode(FragmentManager fragmentManager, DialogMode.OnSelectedMode listener){
        // Gives the caller's listener to a new online mode dialog and shows it with the given
        // manager.
        DialogModeRobotMode dialog = new DialogModeRobotMode();
        dialog.setOnSelectedModeListener(listener).
                show(fragmentManager);
    }

    public static class DialogModeRobotMode extends DialogMode{

        @Override
        protected View onCreateDialogModeView(LayoutInflater inflater, ViewGroup container) {
            View v = inflater.inflate(R.layout.dialog_mode_online, container, false);
            DialogModeView dialogModeView = (DialogModeView) v.findViewById(R.id.dialog_mode_view);
            dialogModeView.setOnSelectedItemListener(this);
            AdapterMode.ItemButton invite_friend =
                    new AdapterMode.ItemButton(R.drawable.mode_icon_online_freinds,
                            getString(R.string.online_invite_friend));
            AdapterMode.ItemButton invite_random =
                    new AdapterMode.ItemButton(R.drawable.mode_icon_online_random,
                            getString(R.string.online_invite_random));

            ArrayList<AdapterMode.ItemButton> resList = new ArrayList<>();

            resList.add(invite_friend);
            resList.add(invite_random);

            dialogModeView.setButtonResources(resList);
            dialogModeView.setTitle(R.string.online_select_opponent);
            return v;
        }

    }


    ////////////////////////////////////////
    // online data
    ////////////////////////////////////////

    private boolean mConnected;
    /**
     * Stays null until setUserPlayer; iniViews uses it to decide whether to apply the default X
     * label.
     */
    private String mUserPlayer;
    /**
     * User's running score, seeded by setUserPlayer and increased only by updateScore.
     */
    private int mScore;

    private void updateScore(int winnerPlayer){
        // Only a user win is stored and submitted. Example: mScore is 4 and the user wins, so it
        // becomes 5, PlayerX shows 5 and onSubmitScore(5) is sent. An opponent win only bumps the
        // PlayerO display.
        if(winnerPlayer == getPlayer()) {
            mScore++;
            getPlayerX().setScore(mScore);
            mOnBoardEventsListener.onSubmitScore(mScore);
        }
        else
            getPlayerO().plusScore();
    }

    public void setUserPlayer(String userName, int score, boolean isConnected) {
        // Stores the values and shows the name, the connection status and the score right away.
        mScore = score;
        mUserPlayer = userName;
        mConnected = isConnected;
        setLabelPlayerX(mUserPlayer);
        setStatusConnected( mConnected);
        getPlayerX().setScore(mScore);
    }



}
