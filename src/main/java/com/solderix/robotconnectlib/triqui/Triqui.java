/*
 * Models a tic-tac-toe board as nine chars in row-major order: cells 0-2 are the top row, 3-5 the
 * middle and 6-8 the bottom, with 0 meaning empty. Callers place chips with move, then check
 * hasWinner, which also records the winner, and isFull to detect a draw. getValidMovements lists
 * the free cells, and toString draws the grid without changing the board.
 */
package com.solderix.robotconnectlib.triqui;

public class Triqui {
    public static final int EMPTY = 0;
    private char winner;
    protected char[] table;

    public Triqui(char[] board) {
        // The given array is used as is, not copied, so moves write straight into the caller's
        // board.
        table = board;
    }

    public Triqui() {
        table = new char[9];
        reset();
    }

    public void reset() {
        for (int x = 0; x < 9; x++) {
            table[x] = Triqui.EMPTY;
        }
        winner = EMPTY;
    }

    public char[] getBoard() {
        return table;
    }

    /**
     * The cell is overwritten without any check, so a caller must test isEmpty first to avoid
     * replacing a chip.
     */
    public void move(int position, char chip) {
        table[position] = chip;
    }

    public boolean isEmpty(int position) {
        return (table[position] == EMPTY);
    }

    /**
     * Checks rows, then columns, then both diagonals, and returns the first complete line as
     * {chip, cell, cell, cell}, for example {'x', 0, 4, 8} for the main diagonal, with the chip as
     * its char code. If no line is complete, it returns null and leaves winner as it was.
     */
    public int[] hasWinner() {
        int[] win = null;
        if (table[0] != EMPTY && table[0] == table[1] && table[0] == table[2]) {
            win = new int[]{table[0], 0, 1, 2};
        } else if (table[3] != EMPTY && table[3] == table[4] && table[3] == table[5]) {
            win = new int[]{table[3], 3, 4, 5};
        } else if (table[6] != EMPTY && table[6] == table[7] && table[6] == table[8]) {
            win = new int[]{table[6], 6, 7, 8};
        } else if (table[0] != EMPTY && table[0] == table[3] && table[0] == table[6]) {
            win = new int[]{table[0], 0, 3, 6};
        } else if (table[1] != EMPTY && table[1] == table[4] && table[1] == table[7]) {
            win = new int[]{table[1], 1, 4, 7};
        } else if (table[2] != EMPTY && table[2] == table[5] && table[2] == table[8]) {
            win = new int[]{table[2], 2, 5, 8};
        } else if (table[4] != EMPTY && table[0] == table[4] && table[0] == table[8]) {
            win = new int[]{table[0], 0, 4, 8};
        } else if (table[2] != EMPTY && table[2] == table[4] && table[2] == table[6]) {
            win = new int[]{table[2], 2, 4, 6};
        }
        if (win != null) {
            this.winner = (char) win[0];
        }
        return win;
    }

    public char getWinner() {
        return winner;
    }

    public void setWinner(char winner) {
        this.winner = winner;
    }

    public boolean isFull() {
        return (table[0] != EMPTY && table[1] != EMPTY &&
                table[2] != EMPTY && table[3] != EMPTY &&
                table[4] != EMPTY && table[5] != EMPTY &&
                table[6] != EMPTY && table[7] != EMPTY &&
                table[8] != EMPTY);
    }

    public int[] getValidMovements() {
        return this.getValidMovements(table);
    }

    public static int[] getValidMovements(char[] game) {
        // The scratch array is sized to the whole board, because every cell could be free, and the
        // result is trimmed to the count found. For example, empty cells 2 and 5 give {2, 5},
        // while a full board yields null rather than an empty array.
        int[] tem = new int[game.length];
        int item = 0;
        for (int i = 0; i < game.length; i++) {
            if (game[i] == Triqui.EMPTY) {
                tem[item++] = i;
            }
        }
        int[] array = null;
        if (item == 0) {
            array = null;
        } else {
            array = new int[item];
            for (int i = 0; i < array.length; i++) {
                array[i] = tem[i];
            }
        }
        return array;
    }

    @Override
    public String toString() {
        // Cloning lets empty cells be drawn as '.' without touching the real board.
        char[] tablegame = table.clone();
        for (int i = 0; i < tablegame.length; i++) {
            if (tablegame[i] == Triqui.EMPTY) {
                tablegame[i] = '.';
            }
        }
        String string0 = "\n-------------\n";
        String string1 = "\t" + tablegame[0] + "_|" + tablegame[1] + "|_" + tablegame[2] + "\n";
        String string2 = "\t" + tablegame[3] + "_|" + tablegame[4] + "|_" + tablegame[5] + "\n";
        String string3 = "\t" + tablegame[6] + " |" + tablegame[7] + "| " + tablegame[8] + "\n";
        return (string0 + string1 + string2 + string3);
    }
}
