package com.solderix.supertriqui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.solderix.robotconnectlib.connect.ConnectLogic;
import com.solderix.robotconnectlib.connect.Level;
import com.solderix.robotconnectlib.connect.LevelPreferences;
import com.solderix.supertriqui.levels.GameLevels;
import com.solderix.supertriqui.levels.RobotLevels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RobotGameTest {
    private static final int X = ConnectLogic.CHIP_X, O = ConnectLogic.CHIP_O, U = ConnectLogic.UNLOCK;
    private static final int[][] LINES = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};

    @Test
    public void robotAnswersAndAWonLevelUnlocksTheNextWithItsAchievement() {
        Driver app = new Driver();
        new LevelPreferences(2, GameLevels.PREFERENCES_FILE_ROBOT_LEVELS).setUnlock(app.activity, true);
        app.press(R.id.button_robot);
        String name = Games.Players.getCurrentPlayer(app.activity.getGamesHelper().getClient()).getDisplayName();
        assertTrue(Driver.texts(app.view(R.id.player_x)).contains(name));
        app.choose(2);

        // Rounds go on (Again) until the player beats this beginner robot, which never blocks.
        for (int round = 0; round < 15 && !RobotLevels.getRobotLevels(app.activity).get(3).isUnlock(); round++) {
            int[] board = board(app);
            while (winner(board) == 0 && count(board, U) > 0) {
                int robotMoves = count(board, O);
                app.touchCell(choose(board));
                board = board(app);
                assertTrue(winner(board) != 0 || count(board, U) == 0 || count(board, O) == robotMoves + 1);
            }
            if (winner(board) != X) {
                app.press(R.id.button_reset);
            }
        }
        assertTrue(RobotLevels.getRobotLevels(app.activity).get(3).isUnlock());
        assertTrue(Games.Achievements.getUnlocked(app.activity.getGamesHelper().getClient())
                .contains(app.activity.getString(R.string.achievement_level1)));
    }

    @Test
    public void levelRobotsWinAndBlockAndTheMoveLimitEndsTheRound() {
        ArrayList<Level> levels = RobotLevels.getRobotLevels(RuntimeEnvironment.getApplication());
        assertEquals(15, levels.size());
        assertTrue(levels.get(0).isUnlock());
        assertFalse(levels.get(1).isUnlock());

        Level level = levels.get(7); // connect 4, chips fall, the robot looks two moves ahead
        int[] win = level.getStartGame().clone();
        win[35] = win[36] = win[37] = O;
        win[28] = win[29] = X;
        assertEquals(38, level.getRobotGamer().syncRobotMove(win));
        int[] block = level.getStartGame().clone();
        block[35] = block[36] = block[37] = X;
        block[29] = O;
        assertEquals(38, level.getRobotGamer().syncRobotMove(block));

        Level limited = levels.get(14);
        assertEquals(12, limited.getMaxMovements());
        for (int i = 0; i < 12; i++) {
            assertFalse(limited.hasMaxMovements());
            int cell = Arrays.asList(35, 36, 37, 38, 39, 40, 41, 28, 29, 30, 31, 32).get(i);
            limited.getConnectLogic().move(cell, X);
        }
        assertTrue(limited.hasMaxMovements());
    }

    private static int[] board(Driver app) {
        int[] board = new int[9];
        for (int i = 0; i < 9; i++) board[i] = app.chip(i);
        return board;
    }

    private static int count(int[] board, int chip) {
        int n = 0;
        for (int cell : board) if (cell == chip) n++;
        return n;
    }

    private static int winner(int[] board) {
        for (int[] l : LINES) {
            if (board[l[0]] > 0 && board[l[0]] == board[l[1]] && board[l[0]] == board[l[2]]) return board[l[0]];
        }
        return 0;
    }

    /** Wins when it can, blocks when it must, else takes the centre, then a corner. */
    private static int choose(int[] board) {
        for (int chip : new int[]{X, O}) {
            for (int[] l : LINES) {
                for (int k = 0; k < 3; k++) {
                    if (board[l[k]] == U && board[l[(k + 1) % 3]] == chip && board[l[(k + 2) % 3]] == chip) return l[k];
                }
            }
        }
        for (int cell : new int[]{4, 0, 2, 6, 8, 1, 3, 5, 7}) {
            if (board[cell] == U) return cell;
        }
        throw new AssertionError("no move");
    }
}
