package com.solderix.supertriqui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.solderix.robotconnectlib.connect.ConnectLogic;
import com.solderix.supertriqui.views.ChipView;
import com.solderix.supertriqui.views.DialogAlertView;
import com.solderix.supertriqui.views.GameButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Drives the app as a player would: starts it, waits, touches buttons and cells. */
public class Driver {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public Driver() {
        // The robots think in an AsyncTask: here it runs at once, its result posted to the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Two seconds lets the posts made at startup, such as showing the first screen, run before
        // a test looks.
        idle(2);
    }

    public static void idle(double seconds) {
        // Moves the paused main looper's clock forward and runs everything due by then, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** The support fragment shown in the container. */
    public Object screen() {
        android.app.Fragment host = activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        // The container holds a framework fragment that hosts the support one.
        return host == null ? null : ((android.support.v4.app.Fragment.Host) host).getFragment();
    }

    public <T extends View> T view(int id) {
        T view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }

    /** Touches a game button (down, then up) and lets what it starts run. */
    public void press(int id) {
        press((GameButton) view(id));
    }

    public static void press(GameButton button) {
        long now = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at (1, 1) inside the button, so the button sees a whole touch.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(2);
    }

    /** Picks an item of the mode dialog that is showing, as a touch on its button would. */
    public void choose(int position) {
        android.app.DialogFragment dialog =
                (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("Modes");
        GridView grid = find(dialog.getDialog().getWindow().getDecorView(), GridView.class);
        // A new view from the adapter (no convertView) is pressed, not the one on screen.
        press((GameButton) grid.getAdapter().getView(position, null, grid));
        idle(4); // the board loads a cell each 50 ms
    }

    /**
     * Depth first: returns the first match, or null when there is none.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown under a view, joined. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            // Each text ends with "|" so the joined texts stay apart.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The text of the latest toast, plain or with the board's own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view keeps its text in that view.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView());
    }

    /** Answers the screen the app started for a result (a Play games screen), as it would. */
    public Intent answer(String action, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Only the next intent started for a result is checked. Any other action fails at once
        // rather than skipping ahead.
        if (started == null || !action.equals(started.intent.getAction())) {
            throw new AssertionError("not started: " + action);
        }
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        idle(2);
        return started.intent;
    }

    /** The alert dialog shown under a tag (its class name), or null. */
    public DialogAlertView alert(String tag) {
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Null while the dialog is absent or not showing.
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null
                : find(dialog.getDialog().getWindow().getDecorView(), DialogAlertView.class);
    }

    /** This player's best score on a leaderboard of the games stand-in. */
    public long leaderboardScore(int leaderboard) {
        // Stays -1 if the callback has not run within the idled second.
        final long[] score = {-1};
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getGamesHelper().getClient(),
                activity.getString(leaderboard), 2, 0)
                .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                        score[0] = result.getScore().getRawScore();
                    }
                });
        idle(1);
        return score[0];
    }

    public String status() {
        return texts(view(R.id.status));
    }

    public int chip(int position) {
        // Board cells are views with id 1000 + position.
        return ((ChipView) view(1000 + position)).getChip();
    }

    /** Touches a board cell. */
    public void touchCell(int position) {
        view(1000 + position).performClick();
        idle(2);
    }

    static final int X = ConnectLogic.CHIP_X, O = ConnectLogic.CHIP_O, U = ConnectLogic.UNLOCK;
    /**
     * Rows, columns, then the two diagonals of a 3x3 board.
     */
    private static final int[][] LINES = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};

    /** The cells of a 3x3 board. */
    public int[] triqui() {
        int[] board = new int[9];
        for (int i = 0; i < 9; i++) board[i] = chip(i);
        return board;
    }

    public static int count(int[] board, int chip) {
        int n = 0;
        for (int cell : board) if (cell == chip) n++;
        return n;
    }

    public static int winner(int[] board) {
        for (int[] l : LINES) {
            // Returns the chip of the first full line in LINES order, or 0 when none is full.
            if (board[l[0]] > 0 && board[l[0]] == board[l[1]] && board[l[0]] == board[l[2]]) return board[l[0]];
        }
        return 0;
    }

    /** Wins when it can, blocks when it must, else takes the centre, then a corner. */
    public static int choose(int[] board) {
        // X's two-in-a-line checks run before O's.
        for (int chip : new int[]{X, O}) {
            for (int[] l : LINES) {
                for (int k = 0; k < 3; k++) {
                    // k picks which cell of the line is the free one. For example, with line {0,
                    // 1, 2} and k = 2, cell 2 is returned when 0 and 1 hold the chip.
                    if (board[l[k]] == U && board[l[(k + 1) % 3]] == chip && board[l[(k + 2) % 3]] == chip) return l[k];
                }
            }
        }
        // Centre first, then corners, then edges.
        for (int cell : new int[]{4, 0, 2, 6, 8, 1, 3, 5, 7}) {
            if (board[cell] == U) return cell;
        }
        // Reached only when no cell is U.
        throw new AssertionError("no move");
    }
}
