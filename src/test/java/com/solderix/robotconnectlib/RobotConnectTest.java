/*
 * Tests the connect library under Robolectric: a Level built from a start board, unlock rule and
 * connection count; Connect4 and Connect3 win, lock and move checks; the cells each unlock rule
 * picks; the two robots' choices; and Triqui. Boards are 42-cell 6x7 arrays numbered row by row
 * from the top left, so cell n's upper neighbour is n-7. The helpers build the common bottom-row
 * start and a level around it.
 */
package com.solderix.robotconnectlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solderix.robotconnectlib.connect.Connect3;
import com.solderix.robotconnectlib.connect.Connect4;
import com.solderix.robotconnectlib.connect.ConnectLogic;
import com.solderix.robotconnectlib.connect.Level;
import com.solderix.robotconnectlib.connect.RobotConnect3;
import com.solderix.robotconnectlib.connect.RobotConnect4;
import com.solderix.robotconnectlib.connect.UnlockRules;
import com.solderix.robotconnectlib.triqui.Triqui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RobotConnectTest {
    private static final int X = ConnectLogic.CHIP_X, O = ConnectLogic.CHIP_O;

    /** A 6x7 board whose bottom row is playable and whose other cells are locked. */
    static int[] bottomRowBoard() {
        int[] board = new int[42];
        // The end index is exclusive, so cells 35 to 41 are set and the rest keep the default 0.
        Arrays.fill(board, 35, 42, ConnectLogic.UNLOCK);
        return board;
    }

    static Level level(final int[] start, final int rule, final int connections) {
        // The instance block calls iniLevel right after the Level constructor, so the level is
        // ready when returned.
        return new Level(false) {
            { iniLevel(); }

            @Override
            public int[] defineStartGame() {
                return start;
            }

            @Override
            public ConnectLogic defineConnectLogic() {
                // A new Connect4 on each call, with the requested connection count.
                Connect4 logic = new Connect4();
                logic.setNumberConnections(connections);
                return logic;
            }

            @Override
            public UnlockRuleFunction defineUnlockRule() {
                return UnlockRules.getRule(rule);
            }
        };
    }

    @Test
    public void connect4PlaysThroughLevelUnlockRuleAndFindsTheWinnerLine() {
        Level level = level(bottomRowBoard(), UnlockRules.UNLOCK_TOP_NEIGHBOR, 4);
        assertFalse(level.isLock()); // no preferences: unlocked
        Connect4 game = (Connect4) level.getConnectLogic();
        // X at 35 opens 28 above it through the top-neighbour rule, while the level's start board
        // keeps 28 EMPTY, so play does not write into the start board.
        game.move(35, X);
        assertEquals(ConnectLogic.UNLOCK, game.getBoard()[28]);
        assertEquals(ConnectLogic.EMPTY, level.getStartGame()[28]);
        game.move(36, O);
        game.move(28, X);
        game.move(37, O);
        game.move(21, X);
        // X holds 35, 28 and 21 while O fills the bottom row: three in a column is no win yet.
        assertNull(game.hasWinner());
        game.move(38, O);
        game.move(14, X);
        // 14 completes the column 14, 21, 28, 35, returned in ascending order.
        assertArrayEquals(new int[]{14, 21, 28, 35}, game.hasWinner());
        assertEquals(X, game.getPlayerWinner());
        level.reset();
        // After reset the board is the start board again, so 28 is back to EMPTY.
        assertEquals(ConnectLogic.EMPTY, level.getConnectLogic().getBoard()[28]);
    }

    @Test
    public void connect4FindsRowsDiagonalsAndShortLines() {
        int[] board = new int[42];
        // Row 2, cells 17 to 20.
        board[17] = board[18] = board[19] = board[20] = O;
        Connect4 rows = new Connect4(board);
        assertArrayEquals(new int[]{17, 18, 19, 20}, rows.hasWinner());
        assertEquals(O, rows.getPlayerWinner());

        board = new int[42];
        // Each step is +6, down and to the left: 3, 9, 15, 21.
        board[3] = board[9] = board[15] = board[21] = X;
        assertArrayEquals(new int[]{3, 9, 15, 21}, new Connect4(board).hasWinner());

        board = new int[42];
        // Each step is +8, down and to the right: 14, 22, 30, 38.
        board[14] = board[22] = board[30] = board[38] = X;
        assertArrayEquals(new int[]{14, 22, 30, 38}, new Connect4(board).hasWinner());

        // A three-long diagonal wins only when three connections are enough.
        board = new int[42];
        board[21] = board[29] = board[37] = O;
        Connect4 three = new Connect4(board);
        assertNull(three.hasWinner());
        three.setNumberConnections(3);
        assertArrayEquals(new int[]{21, 29, 37}, three.hasWinner());

        // Playable cells in a row are no line.
        assertNull(new Connect4(bottomRowBoard()).hasWinner());
    }

    @Test
    public void boardsTellFullLockedAndMovesLeft() {
        Connect4 game = new Connect4(bottomRowBoard());
        assertTrue(game.hasMove());
        assertEquals(-1, game.isLock());
        assertEquals(-1, game.isFull());
        // Even indexes get X and odd ones O, so O holds 35, 37, 39 and 41. No cell above opens, so
        // no move is left: isLock gives 1 while isFull stays -1.
        for (int i = 35; i < 42; i++) game.move(i, i % 2 == 0 ? X : O);
        assertFalse(game.hasMove());
        assertEquals(1, game.isLock());
        assertEquals(-1, game.isFull());
        assertNull(game.getValidMovements());
        assertEquals(4, game.getMovesWidthChip(O));

        int[] nine = new int[9];
        Arrays.fill(nine, ConnectLogic.UNLOCK);
        Connect3 small = new Connect3(nine);
        // All nine playable cells are valid; after one move eight remain.
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, small.getValidMovements());
        small.move(4, X);
        assertEquals(8, small.getValidMovements().length);
    }

    @Test
    public void unlockRulesPickTheirCells() {
        // 28 gives 28-7 = 21; cell 3 is in the top row, so it has none and gives null.
        assertArrayEquals(new int[]{21}, UnlockRules.unlockTopNeighbor(28));
        assertNull(UnlockRules.unlockTopNeighbor(3));
        // Vertical gives n-7 and n+7, so 10 gives 3 and 17; bottom-row 35 keeps only 28.
        assertArrayEquals(new int[]{3, 17}, UnlockRules.unlockVerticalNeighbor(10));
        assertArrayEquals(new int[]{28}, UnlockRules.unlockVerticalNeighbor(35));
        // Horizontal stays in the row: 0, the first column, gives only 1, and 13, the last column
        // of row 1, only 12.
        assertArrayEquals(new int[]{1}, UnlockRules.unlockHorizontalNeighbor(0));
        assertArrayEquals(new int[]{12}, UnlockRules.unlockHorizontalNeighbor(13));
        assertArrayEquals(new int[]{9, 11}, UnlockRules.unlockHorizontalNeighbor(10));
        // The vertical cells come first, then the horizontal ones.
        assertArrayEquals(new int[]{3, 17, 9, 11}, UnlockRules.unlockVerHorNeighbor(10));

        int[] board = bottomRowBoard();
        // On the bottom-row board cells 0 to 34 hold 0: lowest skips the played 0 and gives 1,
        // highest skips 34 and gives 33, and lowestHighest from 20 gives both ends.
        assertArrayEquals(new int[]{1}, UnlockRules.unlockLowest(board, 0));
        assertArrayEquals(new int[]{33}, UnlockRules.unlockHighest(board, 34));
        assertArrayEquals(new int[]{0, 34}, UnlockRules.unlockLowestHighest(board, 20));
        // Even played cell 20 gives the lowest, 0; odd 21 gives the highest, 34.
        assertArrayEquals(new int[]{0}, UnlockRules.unlockEvenOdd(board, 20));
        assertArrayEquals(new int[]{34}, UnlockRules.unlockEvenOdd(board, 21));
        // Only the range is checked, since the pick is random among 0 to 34.
        int random = UnlockRules.unlockRandom(board, 0)[0];
        assertTrue(random >= 0 && random < 35);
        assertNull(UnlockRules.getRule(UnlockRules.UNLOCK_NULL).getUnlockPositions(board, 35));
        assertArrayEquals(new int[]{28}, UnlockRules.getRule(UnlockRules.UNLOCK_TOP_NEIGHBOR).getUnlockPositions(board, 35));

        Arrays.fill(board, X);
        // With every cell X there is nothing left to open, so null.
        assertNull(UnlockRules.unlockLowestHighest(board, 0));
    }

    @Test
    public void robotConnect3TakesTheWinAndBlocksTheOpponent() {
        RobotConnect3 robot = new RobotConnect3(O);
        robot.setDepthTree(3);
        robot.setLikely(0f);
        int U = ConnectLogic.UNLOCK;
        // O holds 0 and 1, so 2 wins, and is taken over blocking X at 5. Next, 2 blocks X's 0 and
        // 1. Last, only 3 and 8 are open, and 8 blocks X's 0, 4, 8 diagonal.
        assertEquals(2, robot.syncRobotMove(new int[]{O, O, U, X, X, U, U, U, U}));
        assertEquals(2, robot.syncRobotMove(new int[]{X, X, U, U, O, U, U, U, U}));
        assertEquals(8, robot.syncRobotMove(new int[]{X, O, X, U, X, O, O, X, U}));
    }

    @Test
    public void robotConnect4TakesTheWinAndBlocksTheOpponent() {
        RobotConnect4 robot = new RobotConnect4(O);
        robot.setDepthTree(2);
        robot.setLikely(0f);
        int[] win = bottomRowBoard();
        win[35] = win[36] = win[37] = O;
        win[28] = win[29] = X;
        win[39] = X;
        // O holds 35 to 37, so 38 completes four in the bottom row.
        assertEquals(38, robot.syncRobotMove(win));

        int[] block = bottomRowBoard();
        block[36] = block[37] = block[38] = X;
        block[29] = O;
        // X holds 36 to 38, so either end blocks; once O takes 35, only 39 is left.
        assertTrue(Arrays.asList(35, 39).contains(robot.syncRobotMove(block)));
        block[35] = O;
        assertEquals(39, robot.syncRobotMove(block));
    }

    @Test
    public void triquiFindsLinesAndFullBoards() {
        Triqui triqui = new Triqui();
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, Triqui.getValidMovements(triqui.getBoard()));
        triqui.move(0, 'x');
        triqui.move(4, 'x');
        assertNull(triqui.hasWinner());
        triqui.move(8, 'x');
        // hasWinner returns the mark first, then the line's cells.
        assertArrayEquals(new int[]{'x', 0, 4, 8}, triqui.hasWinner());
        assertEquals('x', triqui.getWinner());

        // x o x / x o o / o x x fills every cell with no line: no winner, full, and no valid
        // moves.
        Triqui full = new Triqui("xoxxoooxx".toCharArray());
        assertNull(full.hasWinner());
        assertTrue(full.isFull());
        assertNull(full.getValidMovements());
    }
}
