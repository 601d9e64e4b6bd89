/*
 * Runs an X-versus-O board game between two players, reacting to board callbacks (start, restart,
 * move, win, full board, timeout) by updating player panels, status messages, sounds, the move
 * timer and the Play, Reset and Mode buttons. The chosen mode is stored in preferences by iniLevel
 * and read back both to preselect the mode dialog and as the fallback when the dialog returns a
 * negative index. After a win, solveNextButton unlocks the following level and enables Play only
 * if that level is unlocked. Play then starts the next mode, and Mode reopens the dialog, each
 * once its button's hide animation ends.
 */
package com.solderix.supertriqui.control;

import android.os.Bundle;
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
import com.solderix.supertriqui.levels.GamePreferences;
import com.solderix.supertriqui.levels.HumanModes;
import com.solderix.supertriqui.views.AdapterGame;
import com.solderix.supertriqui.views.AdapterGrid;
import com.solderix.supertriqui.views.AdapterMode;
import com.solderix.supertriqui.views.DialogModeView;

import java.util.ArrayList;

public class AdapterGameHuman extends AdapterGame {

    /**
     * Restores the last saved mode right after the base setup, so the game opens on the level
     * chosen last time.
     */
    public AdapterGameHuman(AppActivity activity, Fragment fragment, int gameViewId) {
        super(activity, fragment, gameViewId);
        setMode(getPreferences().getMode());
    }

    @Override
    protected void iniViews() {
        // Resets both panels to unselected with a score of zero; the connection icon is hidden
        // because this mode never shows it.
        getPlayerX().setSelected(false);
        getPlayerO().setSelected(false);
        getButtonPlay().setLabel(R.string.label_next);
        getButtonReset().setLabel(R.string.label_again);
        getPlayerX().setPlayer(AdapterGrid.CHIP_X, getString(R.string.label_player_x));
        getPlayerO().setPlayer(AdapterGrid.CHIP_O, getString(R.string.label_player_o));
        getPlayerX().setScore(0);
        getPlayerO().setScore(0);
        getStatusView().getIconConnected().setVisibility(View.INVISIBLE);
    }


    @Override
    protected void iniLevel(Level level) {
        super.iniLevel(level);
        // The level id doubles as the mode index saved in preferences, which later preselects the
        // dialog and serves as the fallback choice.
        int mode = level.getId();
        getPreferences().setMode(mode);
        getGameBoard().setResSoundChips(R.raw.sound_timebot_x, R.raw.sound_timebot_robot);
        // A timer is set only for levels with a positive time, with a 200 interval; the last
        // argument is .5 for timeouts under 4000 and .35 otherwise, e.g. 3000 gives .5 and 5000
        // gives .35.
        if (level.getTime() > 0) {
            long timeout = level.getTime();
            getGameBoard().setTimer(timeout, 200, timeout < 4000 ? .5f : .35f);
        }
    }

    @Override
    protected void beforeStartGame() {

        Level level = getCurrentLevel();
        // Reads the connection count from the level's connect logic and shows it in a long toast
        // at the top before play begins.
        int connections = level.getConnectLogic().getNumberConnections();
        String strMessage = String.format(
                getString(R.string.toast_connections),
                connections
        );
        getGameBoard().showToast(strMessage, Toast.LENGTH_LONG, Gravity.TOP);
    }

    @Override
    protected void afterStartGame(int start) {
        super.afterStartGame(start);
    }

    @Override
    public void onSetUpBoard() {
        // Captured before the dialog opens, so a negative selected index (nothing picked) restarts
        // the mode that was active.
        final int lastMode = getPreferences().getMode();
        showDialogMode(
                getFragmentManager(),
                getPreferences(),
                new DialogMode.OnSelectedMode() {
                    @Override
                    public void onSelectedMode(DialogMode dialogMode, int selectedItemIndex) {
                        if (selectedItemIndex < 0) {
                            selectedItemIndex = lastMode;
                        }
                        startStartGame(selectedItemIndex);
                    }

                    @Override
                    public void onSelectedLockMode(DialogMode dialogMode, int selectedItemIndex) {
                        // Tapping a locked mode is handed to the shared lock handler together with
                        // the dialog.
                        solveAttemptingOpenLockMode(dialogMode, selectedItemIndex);
                    }

                }
        );
    }

    @Override
    public void onStartBoard(Level level, int startPlayer) {
        super.onStartBoard(level, startPlayer);

        playSoundResources(R.raw.sound_status_start);

        String strPlayer = String.format(
                getString(R.string.human_start_player),
                getPlayerLetter(startPlayer)
        );

        getStatusView().showMessage(strPlayer);

        // The board is unlocked only after the base start has run; the timer then starts for the
        // starting player on timed levels only.
        getGameBoard().unLock();

        if (level.getTime() > 0) {
            getGameBoard().startTimer(startPlayer);
        }

        getOnGamePlayEventsListener().onLevelStartGame(level);

    }

    @Override
    public void onRestartBoard(Level level, int startPlayer) {
        // Same sequence as onStartBoard, but with the clear sound and a restart notification to
        // the listener.
        super.onRestartBoard(level, startPlayer);

        playSoundResources(R.raw.sound_clear);

        String strPlayer = String.format(
                getString(R.string.human_start_player),
                getPlayerLetter(startPlayer)
        );

        getStatusView().showMessage(strPlayer);

        getGameBoard().unLock();

        if (level.getTime() > 0) {
            getGameBoard().startTimer(startPlayer);
        }

        getOnGamePlayEventsListener().onLevelRestartGame(level);

    }

    @Override
    public void onMovePlayer(Level level, final int nextPlayer) {
        super.onMovePlayer(level, nextPlayer);

        String strPlayer = String.format(
                getString(R.string.human_move_player),
                getPlayerLetter(nextPlayer)
        );

        // The panel highlight switch waits until the status animation ends; any player other than
        // CHIP_O is treated as X.
        getStatusView().showStatus(
                strPlayer,
                new AdapterGrid.OnEventEnd() {
                    @Override
                    public void onAnimationEnd() {

                        if (nextPlayer == AdapterGrid.CHIP_O) {
                            getPlayerO().setSelected(true);
                            getPlayerX().setSelected(false);
                            playSoundResources(R.raw.sound_player_selected_o);
                        } else {
                            getPlayerO().setSelected(false);
                            getPlayerX().setSelected(true);
                            playSoundResources(R.raw.sound_player_selected_x);
                        }
                    }
                }
        );

        getGameBoard().unLock();

        if (level.getTime() > 0) {
            // Each move restarts the timer for the player now to move, so the timeout applies per
            // move rather than per game.
            getGameBoard().resetTimer(nextPlayer);
        }
        // Reset is shown from the first move on if it is not already visible.
        if (getButtonReset().getVisibility() != View.VISIBLE) {
            getButtonReset().show();
        }

    }

    @Override
    public void onWinner(int winner) {
        super.onWinner(winner);

        // Any winner value other than CHIP_X credits player O.
        if (winner == AdapterGrid.CHIP_X) {
            getPlayerX().plusScore();
        } else {
            getPlayerO().plusScore();
        }

        playSoundResources(R.raw.sound_status_win);

        String strPlayer = String.format(
                getString(R.string.human_winner),
                getPlayerLetter(winner)
        );

        getStatusView().showMessage(strPlayer);

        // Play, Mode and Reset reappear only after Reset's hide animation; solveNextButton runs
        // right away, so Play's lock state is set before it shows.
        getButtonReset().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                getButtonPlay().show();
                getButtonMode().show();
                getButtonReset().show();
            }
        });


        solveNextButton();

    }

    @Override
    public void onFullBoard() {
        super.onFullBoard();
        // A full board gives no winner, so only Reset and Mode come back and Play stays hidden.
        getButtonReset().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                getButtonReset().show();
                getButtonMode().show();
            }
        });
    }


    @Override
    public void onTimeOut(Level level, int movePlayer) {
        // The player whose turn ran out loses: if X was to move O wins, and for any other value X
        // wins. Routing through onWinner keeps scoring and buttons the same as a normal win.
        int timeWinner = AdapterGrid.CHIP_X;
        playSoundResources(R.raw.timeout);
        if (movePlayer == AdapterGrid.CHIP_X) {
            timeWinner = AdapterGrid.CHIP_O;
        }
        String strToast = getString(R.string.human_timeout);
        getGameBoard().showToast(strToast, Toast.LENGTH_LONG, Gravity.TOP);
        onWinner(timeWinner);
    }

    /**
     * Play stays locked unless the next level exists and is unlocked. Only indexes above 0 are
     * looked up, so an index of 0 or below leaves Play locked.
     */
    private void solveNextButton() {
        int nextMode = getNextLinealIndex();
        Level nextLevel = null;

        getButtonPlay().setLock(true); // By default lock button

        if (nextMode > 0) {
            nextLevel = getLevels().get(nextMode);
        }

        if (nextLevel != null && nextLevel.isLock()) {
            // A locked next level is unlocked through the activity, and the listener is told its
            // id when one is set.
            nextLevel.setUnlock(getActivity(), true);
            if (getOnGamePlayEventsListener() != null) {
                getOnGamePlayEventsListener().onLevelUnlock(nextLevel.getId());
            }
        }

        if (nextLevel != null && nextLevel.isUnlock()) {
            getButtonPlay().setLock(false);
        }
    }

    @Override
    protected void onClickButtonMode() {
        // The current mode is captured before hiding the buttons so that cancelling the dialog
        // restarts it; the dialog opens only after Mode's hide animation ends.
        final int currentMode = getPreferences().getMode();
        getButtonPlay().hide();
        getButtonReset().hide();
        getButtonMode().hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                showDialogMode(
                        getFragmentManager(),
                        getPreferences(),
                        new DialogMode.OnSelectedMode() {
                            @Override
                            public void onSelectedMode(DialogMode dialogMode, int selectedItemIndex) {
                                if (selectedItemIndex < 0) {
                                    selectedItemIndex = currentMode;
                                }
                                startStartGame(selectedItemIndex);
                            }

                            @Override
                            public void onSelectedLockMode(DialogMode dialogMode, int selectedItemIndex) {
                                solveAttemptingOpenLockMode(dialogMode, selectedItemIndex);
                            }

                        }
                );
            }
        });
    }

    @Override
    protected void onClickButtonPlay() {

        // Reset and Mode are hidden at once, and the next mode starts only after Play's hide
        // animation completes.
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
     * Shared helper that opens the human mode dialog, passing the saved mode under the "mode"
     * argument key so the dialog can preselect it.
     */
    public static void showDialogMode(
            FragmentManager fragmentManager,
            GamePreferences gamePreferences,
            DialogMode.OnSelectedMode listener
    ) {

        DialogModeHumanMode dialog = new DialogModeHumanMode();

        Bundle bundle = new Bundle();
        int mode = gamePreferences.getMode();

        bundle.putInt("mode", mode);
        dialog.setArguments(bundle);

        dialog.setOnSelectedModeListener(listener).show(fragmentManager);
    }

    /**
     * Mode picker for human games; it inflates its own layout and registers itself as the item
     * listener of the mode view.
     */
    public static class DialogModeHumanMode extends DialogMode {

        private DialogModeView dialogModeView;

        @Override
        protected View onCreateDialogModeView(LayoutInflater inflater, ViewGroup container) {
            View v = inflater.inflate(R.layout.dialog_mode_human, container, false);

            dialogModeView = (DialogModeView) v.findViewById(R.id.dialog_mode_view);
            dialogModeView.setOnSelectedItemListener(this);

            // Read arguments
            int mode = getArguments().getInt("mode", 0);

            // Button resources are set before the saved mode is selected; a missing argument
            // selects mode 0.
            updateButtonResources();

            dialogModeView.setSelectedItem(mode);
            dialogModeView.setTitle(R.string.label_select_title);

            return v;
        }

        @Override
        public void updateButtonResources() {
            ArrayList<Level> listModes = HumanModes.getModes(getActivity());
            dialogModeView.setButtonResources(AdapterMode.getButtonResources(getActivity(), listModes));
        }
    }
}
