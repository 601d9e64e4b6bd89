/*
 * Robolectric tests of survivor mode. One test dismisses the help dialog and plays boards by touch
 * until a board win raises the score by three. It then lets the clock end the run and checks the
 * game-over text, the stored record and the leaderboard. Another checks that a higher leaderboard
 * score replaces the local record. A third steps RobotProgram through 26 games to check its robot
 * depth, timeout kinds, timeouts and counters.
 */
package com.solderix.supertriqui;

import static com.solderix.supertriqui.Driver.U;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.solderix.supertriqui.levels.GamePreferences;
import com.solderix.supertriqui.levels.RobotProgram;
import com.solderix.supertriqui.views.DialogAlertView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SurvivorGameTest {

    private static int score(Driver app) {
        // The score is the number between "| " and "|" in the X player's label, so "… | 6|" gives
        // 6; with no match it is -1.
        Matcher m = Pattern.compile("\\| (\\d+)\\|").matcher(Driver.texts(app.view(R.id.player_x)));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test
    public void winABoardForThreeThenTheClockEndsTheRunWithARecord() {
        Driver app = new Driver();
        app.press(R.id.button_survivor);
        Driver.press(app.alert("DialogHelpView").getPositiveButton());
        Driver.idle(3);

        // Boards go on until one is won (+3); a lost run starts again from its dialog.
        int score = 0;
        boolean won = false;
        // At most 300 steps; each step either touches a cell or idles while a finished board is
        // replaced.
        for (int move = 0; move < 300 && !won; move++) {
            DialogAlertView over = app.alert("DialogGameOver");
            // A game-over dialog means the run was lost, so the run restarts from it and the
            // baseline returns to zero.
            if (over != null) {
                Driver.press(over.getPositiveButton());
                Driver.idle(3);
                score = 0;
            }
            int[] board = app.triqui();
            if (Driver.winner(board) == 0 && Driver.count(board, U) > 0) {
                app.touchCell(Driver.choose(board));
            } else {
                Driver.idle(1);
            }
            int now = score(app);
            // A board win shows as exactly three more than the score before this step, e.g. 3
            // becoming 6.
            won = now == score + 3;
            // max keeps the -1 of an unreadable label out of the baseline.
            score = Math.max(now, 0);
        }
        assertTrue(won);

        // Read before the clock ends this run, so it holds only runs lost earlier.
        int best = new GamePreferences(app.activity).getTimeBotHighScore(); // of runs lost before
        Driver.idle(20); // nobody touches: the clock runs out
        DialogAlertView over = app.alert("DialogGameOver");
        assertNotNull(over);
        String shown = Driver.texts(over);
        // Above the old best the dialog shows the new-high-score label followed by the score;
        // otherwise it shows the current-score label.
        assertTrue(shown, score > best ? shown.contains(app.activity.getString(R.string.label_new_high_score) + score)
                : shown.contains(app.activity.getString(R.string.label_current_score) + score));
        // The stored record and the leaderboard both end at the larger of the two scores.
        assertEquals(Math.max(score, best), new GamePreferences(app.activity).getTimeBotHighScore());
        assertEquals(Math.max(score, best), app.leaderboardScore(R.string.leaderboard_ranking_timebot));
    }

    @Test
    public void aHigherRemoteRecordReplacesTheLocalOneOnConnecting() {
        Driver app = new Driver();
        Games.Leaderboards.submitScore(app.activity.getGamesHelper().getClient(),
                app.activity.getString(R.string.leaderboard_ranking_timebot), 42);
        app.press(R.id.button_survivor);
        // Opening survivor mode pulls the higher remote score of 42 into local preferences.
        assertEquals(42, new GamePreferences(app.activity).getTimeBotHighScore());
    }

    @Test
    public void robotProgramSchedulesTutorialSlotsLevelsAndTimeouts() {
        RobotProgram program = new RobotProgram();
        // Games 1 to 5 are the tutorial: depth 3, kind 'T' and a likelihood between 0 and 0.2.
        for (int game = 1; game <= 5; game++) {
            program.updateNewGame();
            assertEquals(3, program.getRobotDeep());
            assertEquals('T', program.getKindTimeout());
            assertTrue(program.getRobotLikely() >= 0f && program.getRobotLikely() <= 0.2f);
        }
        // The tutorial slot went from 7 s down to 6 s.
        assertEquals(6000, program.getTimeout());
        assertEquals(0, program.getSlotsCounter());

        // Game 6 opens slot 1, whose kind is 'N' at 5000 ms or 'F' at 4000 ms.
        program.updateNewGame(); // the first game of slot 1: normal or fast
        assertEquals(1, program.getSlotsCounter());
        assertTrue(program.getKindTimeout() == 'N' || program.getKindTimeout() == 'F');
        assertEquals(program.getKindTimeout() == 'N' ? 5000 : 4000, program.getTimeout());
        // Games 7 to 20 bring the slot counter to 3, with depth 4, kind 'F' and 3000 ms.
        for (int game = 7; game <= 20; game++) {
            program.updateNewGame();
        }
        assertEquals(3, program.getSlotsCounter());
        assertEquals(4, program.getRobotDeep());
        assertEquals('F', program.getKindTimeout());
        assertEquals(3000, program.getTimeout());
        // Games 21 to 25 end at kind 'E' with 2000 ms.
        for (int game = 21; game <= 25; game++) {
            program.updateNewGame();
        }
        assertEquals('E', program.getKindTimeout());
        assertEquals(2000, program.getTimeout());
        // Game 26 moves to the next level: the level counter becomes 1 and the slot counter
        // returns to 0.
        program.updateNewGame();
        assertEquals(1, program.getLevelsCounter());
        assertEquals(0, program.getSlotsCounter());
        assertEquals(26, program.getGamesCounter());
    }
}
