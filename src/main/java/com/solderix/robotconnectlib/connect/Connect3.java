/*
 * Plays a 3×3 board stored as a flat int array indexed row * 3 + column, where 0 is EMPTY, -1
 * (UNLOCK) marks a playable cell and chips hold the char codes 'x' or 'o'. move writes a chip
 * straight into the shared table. hasWinner checks the eight possible lines and records the
 * winning chip in mPlayerWinner. getValidMovements lists the UNLOCK cells still open.
 */
package com.solderix.robotconnectlib.connect;

/**
 * The Game Connect3
 */

public class Connect3 extends ConnectLogic {


    public Connect3() {
        super(new int[3 * 3]);
        mRows = 3;
        mColumns = 3;
        mConnections = 3;
        // clear() walks mColumns * mRows cells, so it can only run after both are set; the
        // array-taking constructor below skips it, so a supplied board keeps its chips.
        clear();
    }

    public Connect3(int[] game) {
        super(game);
        mRows = 3;
        mColumns = 3;
        mConnections = 3;
    }


    @Override
    public void move(int position, int chip) {
        // Only writes the chip; no other cell changes state, unlike the unlocking done by the 6×7
        // game.
        table[position] = chip;
    }


    /**
     * Verifica si al hacer un movimiento el jugador con fichas tipo "chip" alcanza
     * una combinación.
     *
     * @return position id de la linea ganadora
     */
    @Override
    public int[] hasWinner() {

        // Each candidate is built as {chip, cell, cell, cell} so the chip can be split off
        // afterwards; the first match in row, column, diagonal order wins, and null means no line.
        int lineWinner[] = null;

        /* Fila */
        if (table[0 * 3 + 0] > EMPTY && table[0 * 3 + 0] == table[0 * 3 + 1] && table[0 * 3 + 0] == table[0 * 3 + 2]) {
            lineWinner = new int[]{table[0 * 3 + 0], 0 * 3 + 0, 0 * 3 + 1, 0 * 3 + 2};//a
        } else if (table[1 * 3 + 0] > EMPTY && table[1 * 3 + 0] == table[1 * 3 + 1] && table[1 * 3 + 0] == table[1 * 3 + 2]) {
            lineWinner = new int[]{table[1 * 3 + 0], 1 * 3 + 0, 1 * 3 + 1, 1 * 3 + 2};//b
        } else if (table[2 * 3 + 0] > EMPTY && table[2 * 3 + 0] == table[2 * 3 + 1] && table[2 * 3 + 0] == table[2 * 3 + 2]) {
            lineWinner = new int[]{table[2 * 3 + 0], 2 * 3 + 0, 2 * 3 + 1, 2 * 3 + 2};//c
        }
        /* Columna*/
        else if (table[0 * 3 + 0] > EMPTY && table[0 * 3 + 0] == table[1 * 3 + 0] && table[0 * 3 + 0] == table[2 * 3 + 0]) {
            lineWinner = new int[]{table[0 * 3 + 0], 0 * 3 + 0, 1 * 3 + 0, 2 * 3 + 0};//d
        } else if (table[0 * 3 + 1] > EMPTY && table[0 * 3 + 1] == table[1 * 3 + 1] && table[0 * 3 + 1] == table[2 * 3 + 1]) {
            lineWinner = new int[]{table[0 * 3 + 1], 0 * 3 + 1, 1 * 3 + 1, 2 * 3 + 1};//e
        } else if (table[0 * 3 + 2] > EMPTY && table[0 * 3 + 2] == table[1 * 3 + 2] && table[0 * 3 + 2] == table[2 * 3 + 2]) {
            lineWinner = new int[]{table[0 * 3 + 2], 0 * 3 + 2, 1 * 3 + 2, 2 * 3 + 2};//f
        }
        /* Diagonal */
        else if (table[1 * 3 + 1] > EMPTY && table[0 * 3 + 0] == table[1 * 3 + 1] && table[0 * 3 + 0] == table[2 * 3 + 2]) {
            lineWinner = new int[]{table[0 * 3 + 0], 0 * 3 + 0, 1 * 3 + 1, 2 * 3 + 2};//g
        } else if (table[1 * 3 + 1] > EMPTY && table[0 * 3 + 2] == table[1 * 3 + 1] && table[0 * 3 + 2] == table[2 * 3 + 0]) {
            lineWinner = new int[]{table[0 * 3 + 2], 0 * 3 + 2, 1 * 3 + 1, 2 * 3 + 0};//h
        }

        if (lineWinner != null) {
            // mPlayerWinner changes only when a line is found. Example: 'x' on cells 2, 4 and 6
            // matches the second diagonal, giving mPlayerWinner 'x' and the result {2, 4, 6}.
            mPlayerWinner = (char) lineWinner[0];// asing player id
            lineWinner = new int[]{lineWinner[1], lineWinner[2], lineWinner[3]};//winner line
        }
        return lineWinner;
    }

    @Override
    public int isFull() {
        boolean full = false;
        // Only EMPTY is tested, so UNLOCK cells count as filled here, and a board of chips and
        // UNLOCK cells reports 1.
        if ((table[0] != EMPTY) &&
                (table[1] != EMPTY) &&
                (table[2] != EMPTY) &&
                (table[3] != EMPTY) &&
                (table[4] != EMPTY) &&
                (table[5] != EMPTY) &&
                (table[6] != EMPTY) &&
                (table[7] != EMPTY) &&
                (table[8] != EMPTY)) {
            full = true;
        }
        return full ? 1 : -1;
    }

    @Override
    public int[] getBoard() {
        // Returns the live array, so writes through it change this game.
        return table;
    }

    @Override
    public int getPlayerWinner() {
        return mPlayerWinner;
    }

    public void setPlayerWinner(char playerWinner) {
        mPlayerWinner = playerWinner;
    }


    public int[] getValidMovements() {
        return getValidMovements(table);
    }

    /**
     * Collects UNLOCK indices in board order and returns null, not an empty array, when none
     * remain; UNLOCK at 2 and 7 gives {2, 7}.
     */
    public static int[] getValidMovements(int[] board) {
        int[] tem = new int[board.length];
        int item = 0;
        for (int i = 0; i < board.length; i++) {
            if (board[i] == UNLOCK) {
                tem[item++] = i;
            }
        }
        int[] move = null;
        if (item != 0) {
            move = new int[item];
            for (int i = 0; i < move.length; i++) {
                move[i] = tem[i];
            }
        }
        return move;
    }


    @Override
    public String toString() {
        String res = "\n-------------\n";

        String[] game = new String[table.length];
        for (int i = 0; i < game.length; i++) {
            // Chips print as their chars ('x', 'o'), empty cells as a dot and UNLOCK as -1.
            game[i] = (table[i] == EMPTY) ? "." : (table[i] > 0) ? String.valueOf((char) table[i]) : String.valueOf(table[i]);
        }

        res += "\t" + game[0] + "_|" + game[1] + "|_" + game[2] + "\n";
        res += "\t" + game[0 + 3] + "_|" + game[1 + 3] + "|_" + game[2 + 3] + "\n";
        res += "\t" + game[0 + 6] + " |" + game[1 + 6] + "| " + game[2 + 6] + "\n";
        return res;
    }

    /**
     * True only for EMPTY, so an UNLOCK cell is not empty here.
     */
    public boolean isEmpty(int position) {
        return table[position] == EMPTY;
    }
}
