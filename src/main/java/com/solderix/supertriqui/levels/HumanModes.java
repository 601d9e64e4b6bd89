/*
 * Defines the local two-player modes as anonymous ModeConnect4 subclasses, each returning a fresh
 * start board, then attaches the human modes preferences file to the list. board builds a 42-cell
 * 6x7 array, numbered row by row from 0 at the top left, where -1 marks a playable cell and 0 a
 * locked one. OnlineLevels and RobotLevels reuse both board helpers.
 */
package com.solderix.supertriqui.levels;

import android.content.Context;

import com.solderix.robotconnectlib.connect.Level;
import com.solderix.robotconnectlib.connect.UnlockRules;
import com.solderix.supertriqui.R;

import java.util.ArrayList;

/**
 * Modes of the two players game on one device: 6x7 boards, each with its line length and unlock
 * rule. The first three are open from the start; each win opens the next one.
 */
public class HumanModes extends GameLevels {

    public HumanModes(Context context) {
        super(context);
    }

    /**
     * A 6x7 board (-1 playable, 0 locked) whose playable cells are the given ones.
     */
    static int[] board(int... unlocked) {
        // Locked cells keep Java's default 0; an index outside 0..41 throws
        // ArrayIndexOutOfBoundsException. Example: board(17, 24) opens column 3 of rows 2 and 3.
        int[] board = new int[42];
        for (int cell : unlocked) {
            board[cell] = -1;
        }
        return board;
    }

    /**
     * Cells 35 to 41 are row 5, from 5*7 to 5*7+6.
     */
    static int[] bottomRow() {
        return board(35, 36, 37, 38, 39, 40, 41);
    }

    public static ArrayList<Level> getModes(Context context) {
        final ArrayList<Level> modes = new ArrayList<>();

        modes.add(new ModeConnect4(4, UnlockRules.UNLOCK_TOP_NEIGHBOR, R.string.mode_classic) {
            @Override
            public int[] defineStartGame() {
                // Each call builds a new array, so moves on one game can't change the next start
                // board.
                return bottomRow();
            }
        });
        modes.add(new ModeConnect4(3, UnlockRules.UNLOCK_NULL, R.string.mode_island) {
            @Override
            public int[] defineStartGame() {
                // A 3x3 block, rows 1 to 3 and columns 2 to 4; with UNLOCK_NULL no further cell
                // opens.
                return board(9, 10, 11, 16, 17, 18, 23, 24, 25);
            }
        });
        modes.add(new ModeConnect4(3, UnlockRules.UNLOCK_TOP_NEIGHBOR, R.string.mode_three) {
            @Override
            public int[] defineStartGame() {
                return bottomRow();
            }
        });
        modes.add(new ModeConnect4(4, UnlockRules.UNLOCK_VERTICAL_NEIGHBOR, R.string.mode_middle) {
            @Override
            public int[] defineStartGame() {
                // Row 3 (cells 21 to 27) starts open, and the vertical rule grows it up and down.
                return board(21, 22, 23, 24, 25, 26, 27);
            }
        });
        modes.add(new ModeConnect4(4, UnlockRules.UNLOCK_LOWEST_HIGHEST, R.string.mode_edges) {
            @Override
            public int[] defineStartGame() {
                // The four corners: top left 0, top right 6, bottom left 35 and bottom right 41.
                return board(0, 6, 35, 41);
            }
        });
        modes.add(new ModeConnect4(5, UnlockRules.UNLOCK_TOP_NEIGHBOR, R.string.mode_five) {
            @Override
            public int[] defineStartGame() {
                return bottomRow();
            }
        });

        // Called only after every mode is added, so the whole list, in this order, is attached to
        // its preferences file.
        attachModesPreferences(context, modes, PREFERENCES_FILE_HUMAN_MODES);
        return modes;
    }
}
