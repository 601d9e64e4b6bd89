/*
 * Robolectric tests of play against the robot. One test plays rounds of level 2 by touch until
 * level 3 unlocks, checking that each player move draws one robot reply, then checks the level
 * achievements, including one for a line longer than the level needs. Another holds the robot's
 * background task while Again is pressed and then lets its late answer run. A third asks the
 * level-7 robot directly for a winning and a blocking move and checks that level 14 ends at its
 * move limit.
 */
package com.solderix.supertriqui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.solderix.robotconnectlib.connect.ConnectLogic;
import com.solderix.robotconnectlib.connect.Level;
import com.solderix.robotconnectlib.connect.LevelPreferences;
import com.solderix.supertriqui.fragment.AgainRobot;
import com.solderix.supertriqui.levels.GameLevels;
import com.solderix.supertriqui.levels.RobotLevels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RobotGameTest {
    /**
     * Short names for the two chip values and the open-cell value, used to build and read boards.
     */
    private static final int X = ConnectLogic.CHIP_X, O = ConnectLogic.CHIP_O, U = ConnectLogic.UNLOCK;

    @Test
    public void robotAnswersAndAWonLevelUnlocksTheNextWithItsAchievement() {
        Driver app = new Driver();
        // Level 2 is marked unlocked in stored preferences first, so it can be chosen without
        // winning the levels before it.
        new LevelPreferences(2, GameLevels.PREFERENCES_FILE_ROBOT_LEVELS).setUnlock(app.activity, true);
        app.press(R.id.button_robot);
        String name = Games.Players.getCurrentPlayer(app.activity.getGamesHelper().getClient()).getDisplayName();
        // The X player's label carries the signed-in player's display name.
        assertTrue(Driver.texts(app.view(R.id.player_x)).contains(name));
        app.choose(2);

        // Rounds go on (Again) until the player beats this beginner robot, which never blocks.
        for (int round = 0; round < 15 && !RobotLevels.getRobotLevels(app.activity).get(3).isUnlock(); round++) {
            int[] board = app.triqui();
            while (Driver.winner(board) == 0 && Driver.count(board, U) > 0) {
                int robotMoves = Driver.count(board, O);
                app.touchCell(Driver.choose(board));
                board = app.triqui();
                // Each player move must add exactly one robot chip unless that move ended the
                // round.
                assertTrue(Driver.winner(board) != 0 || Driver.count(board, U) == 0 || Driver.count(board, O) == robotMoves + 1);
            }
            // Again is pressed only after a round that was not won; a won round is left for the
            // unlock check.
            if (Driver.winner(board) != X) {
                app.press(R.id.button_reset);
            }
        }
        assertTrue(RobotLevels.getRobotLevels(app.activity).get(3).isUnlock());
        assertTrue(Games.Achievements.getUnlocked(app.activity.getGamesHelper().getClient())
                .contains(app.activity.getString(R.string.achievement_level1)));
        // A line just as long as the level asks is no super winner; a longer one is.
        assertFalse(Games.Achievements.getUnlocked(app.activity.getGamesHelper().getClient())
                .contains(app.activity.getString(R.string.achievement_level3)));
        ((AgainRobot) app.screen()).onLevelWinner(RobotLevels.getRobotLevels(app.activity).get(7), new int[]{35, 36, 37, 38, 39});
        assertTrue(Games.Achievements.getUnlocked(app.activity.getGamesHelper().getClient())
                .contains(app.activity.getString(R.string.achievement_level3)));
    }

    @Test
    public void againWhileTheRobotThinksDropsItsMoveForTheBoardBefore() {
        Driver app = new Driver();
        app.press(R.id.button_robot);
        app.choose(0);
        ArrayList<Runnable> thinking = new ArrayList<>();
        // Robolectric's paused AsyncTask gets an executor that only queues the runnable, so the
        // robot's work waits until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(thinking::add);
        app.touchCell(Driver.choose(app.triqui()));
        assertEquals(1, thinking.size()); // the robot thinks
        app.press(R.id.button_reset);
        // The robot's result is delivered after Again, on a board it was not computed for.
        thinking.get(0).run(); // and answers on the new board
        Driver.idle(4);
        // No X chip on the new board after the late result and idling.
        assertEquals(0, Driver.count(app.triqui(), X));
    }

    @Test
    public void levelRobotsWinAndBlockAndTheMoveLimitEndsTheRound() {
        ArrayList<Level> levels = RobotLevels.getRobotLevels(RuntimeEnvironment.getApplication());
        // 15 levels; of the first two, only level 0 starts unlocked.
        assertEquals(15, levels.size());
        assertTrue(levels.get(0).isUnlock());
        assertFalse(levels.get(1).isUnlock());

        Level level = levels.get(7); // connect 4, chips fall, the robot looks two moves ahead
        int[] win = level.getStartGame().clone();
        // The robot holds 35, 36 and 37 in the bottom row, so 38 completes four in a row.
        win[35] = win[36] = win[37] = O;
        win[28] = win[29] = X;
        assertEquals(38, level.getRobotGamer().syncRobotMove(win));
        int[] block = level.getStartGame().clone();
        block[35] = block[36] = block[37] = X;
        block[29] = O;
        // With X on 35, 36 and 37, and 35 at the left end of the row, 38 is the only cell that
        // stops four.
        assertEquals(38, level.getRobotGamer().syncRobotMove(block));

        Level limited = levels.get(14);
        // The limit is 12: hasMaxMovements stays false through 11 moves and turns true after the
        // 12th.
        assertEquals(12, limited.getMaxMovements());
        for (int i = 0; i < 12; i++) {
            assertFalse(limited.hasMaxMovements());
            // Seven bottom-row cells, then five from the row above, all placed as X straight into
            // the logic without turns.
            int cell = Arrays.asList(35, 36, 37, 38, 39, 40, 41, 28, 29, 30, 31, 32).get(i);
            limited.getConnectLogic().move(cell, X);
        }
        assertTrue(limited.hasMaxMovements());
    }
}
