/*
 * Array helpers for board positions: filtering one position list by membership in another, a
 * linear membership test and a text dump of a flat game array as rows of cells. It also has a
 * debug logger that uses its own private tag and switch, not those in Settings.
 */
package com.solderix.robotconnectlib.util;

import android.util.Log;

public class Common {

    public static int getLength(int[] array) {
        return array.length;
    }

    public static int getLength(char[] array) {
        return array.length;
    }

    /**
     * Keeps each entry of toBeFiltered that is found in filter, in its original order and with
     * duplicates, so [4,2,7,2] against [2,7] gives [2,7,2]. A full-size buffer is filled first,
     * then copied into an array of exactly the kept count.
     */
    public static int[] debugFilterPositions(int[] toBeFiltered, int[] filter) {

        getLength(filter);
        int[] toReturn = new int[getLength(toBeFiltered)];
        int c = 0;
        for (int i = 0; i < getLength(toBeFiltered); i++) {
            if (find(toBeFiltered[i], filter)) {
                toReturn[c++] = toBeFiltered[i];
            }
        }
        int[] result = new int[c];
        for (int i = 0; i < c; i++) result[i] = toReturn[i];
        return result;
    }

    public static boolean find(int pos, int[] set) {
        boolean find = false;
        for (int i = 0; i < set.length; i++) {
            if (set[i] == pos) {
                find = true;
                break;
            }
        }
        return find;
    }

    /**
     * Reads game row by row, so it needs at least rows*columns entries. Each row starts with the
     * index of its first cell, so with 3 columns the second row is labelled 3.
     */
    public static String gameToString(int[] game, int columns, int rows) {
        String strGame = "\n";
        int index = 0;
        for (int i = 0; i < rows; i++) {
            String strRow = "| " + toPrettyString(i * columns) + " |";
            for (int j = 0; j < columns; j++) {
                strRow = strRow + toPrettyString(game[index++]);
            }
            strGame = strGame + strRow + "\n";
        }
        return strGame;
    }

    public static String toPrettyString(int n) {
        String line;
        if (n < 0) {
            line = " " + n + " ";
        } else if (n > 10) {
            line = " " + n;
        } else {
            line = "  " + n + " ";
        }
        return line;
    }

    private static String mDebugTag = "RobotGamer";
    private static boolean mDebugLog = true;

    public static void debugLog(String message) {
        if (mDebugLog) {
            Log.d(mDebugTag, "Tree> " + message);
        }
    }
}
