/*
 * Runs a connect game on a 6-row, 7-column board stored as a flat int array indexed row * 7 +
 * column, using the same cell codes as the 3×3 game. move places a chip and then, through the
 * loaded Level's unlock rule, turns the EMPTY cells that the rule returns into UNLOCK; undoMove
 * reverses both steps. hasWinner extracts each diagonal, row and column as a small array, finds a
 * run of at least mConnections equal chips in it with getConnectedLinePositions, and maps that run
 * back to board indices with getConnectedBoardPositions. Diagonals are described by hard-coded
 * start cells and lengths.
 */
package com.solderix.robotconnectlib.connect;

import com.solderix.robotconnectlib.util.Common;

public class Connect4 extends ConnectLogic {
    public static final int LINE_COLUMN = 1;
    public static final int LINE_ROW = 2;
    public static final int LINE_DIAGONAL_RIGHT = 3;
    public static final int LINE_DIAGONAL_LEFT = 4;
    /**
     * Number of diagonals per direction with at least four cells; hasWinner scans only these when
     * mConnections exceeds 3.
     */
    public static final int DIAGONALS = 6;
    protected static final int ROWS = 6;
    protected static final int COLUMNS = 7;

    /**
     * mConnections keeps the base default of 4 until setNumberConnections changes it, and unlike
     * the 3×3 game neither constructor clears the array.
     */
    public Connect4(int[] game) {
        super(game);
        mColumns = COLUMNS;
        mRows = ROWS;
    }


    public Connect4() {
        super(new int[COLUMNS * ROWS]);
        mColumns = COLUMNS;
        mRows = ROWS;
    }


    @Override
    public void move(int position, int chip) {
        table[position] = chip;

        int[] toUnlock = unlockFunctionPosition(position);//returns null if don't defined
        setPositions(toUnlock, UNLOCK);

    }

    /**
     * The unlock rule is queried after the cell has gone back to UNLOCK, so it sees a different
     * board than it did in move. The level's UnlockListener is notified here too. Only cells still
     * UNLOCK return to EMPTY, so a chip placed on one meanwhile stays.
     */
    public void undoMove(int position) {
        table[position] = UNLOCK;

        int[] toUnlock = unlockFunctionPosition(position);//returns null if don't defined
        setPositions(toUnlock, EMPTY);

    }


    /**
     * Null when no Level has been loaded or the level has no rule; going through Level also
     * notifies its UnlockListener.
     */
    public int[] unlockFunctionPosition(int position) {
        int[] unlock = null;
        if (mLevel != null)
            unlock = mLevel.getUnlockPosition(table, position);
        return unlock;
    }

    /**
     * Only flips EMPTY to UNLOCK, or UNLOCK back to EMPTY, depending on chip; indices outside the
     * table and cells holding chips are left alone.
     */
    private void setPositions(int[] positions, int chip) {

        if (positions == null) return;

        for (int p = 0; p < Common.getLength(positions); p++) {
            int item = positions[p];

            if (item < 0) continue;
            if (item >= Common.getLength(table)) continue;

            if ((chip == UNLOCK) && (table[item] == EMPTY)) {
                table[item] = chip;
            } else if ((chip == EMPTY) && (table[item] == UNLOCK)) {
                table[item] = chip;
            }
        }
    }


    @Override
    public int[] hasWinner() {
        int[] board = table;

        int[] position = null;
        mPlayerWinner = 0;

        int line;
        int columns = Connect4.COLUMNS;
        int rows = Connect4.ROWS;

        /* Investigar diagonal  de izq / derecha: para tableros de 7 columnas se requieren al menos 8 diagonales.*/
        /*\*/
        int diagonals = 0;

        // Diagonals 0–5 have four to six cells and 6–7 only three, so the two short ones are
        // scanned only when three chips can win; columns + 1 gives 8 on the 7-wide board.
        if (mConnections > 3) {
            diagonals = DIAGONALS;//min position count == 4
        } else {//para conectar 3
            diagonals = columns + 1;//min position count == 3
        }


        // Scan order is left diagonals, right diagonals, rows, then columns, and the first run
        // whose chip is CHIP_O or CHIP_X is returned as board indices. A run of another value,
        // such as CHIP_BUSY, is skipped and the scan goes on.
        for (line = 0; line < diagonals; line++) {

            int[] diagonal;
            int[] diagonalPosition;
            diagonal = getLeftDiagonal(board, line);//obtiene la línea como un array
            diagonalPosition = getConnectedLinePositions(diagonal);

            if (diagonalPosition != null) {
                position = getConnectedBoardPositions(diagonalPosition, LINE_DIAGONAL_LEFT, line);

                mPlayerWinner = board[position[0]];

                if ((mPlayerWinner == CHIP_O) || (mPlayerWinner == CHIP_X)) {
                    return position;
                }
            }
        }

        /*/*/
        for (line = 0; line < diagonals; line++) {
            int[] diagonal;
            int[] diagonalPosition;
            diagonal = getRightDiagonal(board, line);
            diagonalPosition = getConnectedLinePositions(diagonal);

            if (diagonalPosition != null) {
                position = getConnectedBoardPositions(diagonalPosition, LINE_DIAGONAL_RIGHT, line);

                mPlayerWinner = board[position[0]];

                if ((mPlayerWinner == CHIP_O) || (mPlayerWinner == CHIP_X)) {
                    return position;
                }
            }
        }
        for (line = 0; line < rows; line++) {
            int[] row;
            int[] rowPosition;

            row = getRow(board, line);
            rowPosition = getConnectedLinePositions(row);

            if (rowPosition != null) {
                position = getConnectedBoardPositions(rowPosition, LINE_ROW, line);

                mPlayerWinner = board[position[0]];

                if ((mPlayerWinner == CHIP_O) || (mPlayerWinner == CHIP_X)) {
                    return position;
                }
            }
        }
        for (line = 0; line < columns; line++) {
            int[] column;
            int[] positionOfColumn;

            column = getColumn(board, line);
            positionOfColumn = getConnectedLinePositions(column);

            if (positionOfColumn != null) {

                position = getConnectedBoardPositions(positionOfColumn, LINE_COLUMN, line);

                mPlayerWinner = board[position[0]];

                if ((mPlayerWinner == CHIP_O) || (mPlayerWinner == CHIP_X)) {
                    return position;
                }
            }
        }
        // With no winning line the result is null, and mPlayerWinner holds whatever the last
        // getConnectedLinePositions call or skipped run left in it.
        return null;
    }


    /**
     * Obtiene las posiciones de una línea horizontal, vertical o diagonal, pero en base 0, es ejemplo para el caso de una línea horizontal.
     * Dadas las posiciones  [17,18,19,20] del tabema de (row = 6, columns= 7),
     * se regresa, una línea conectada como  [3,4,5,6]
     *
     * @param line un array con las 'chips' de una línea horizontal, vertical o diagonal.
     * @return Un array con la posición de la línea conectada.
     */
    public int[] getConnectedLinePositions(int[] line) {
        // connectedPositions holds the current run of equal chips. It starts with cell 0 even when
        // that cell is EMPTY, because an EMPTY run can never grow.
        int[] connectedPositions = new int[Common.getLength(line)];
        int[] connected4 = null;

        int index = 0;
        int position = index;// asigna el tablero[0]
        int chip = line[index];
        connectedPositions[index++] = position;// [0] =0;
        mPlayerWinner = 0;
        int lengthLine = Common.getLength(line);

        for (position = 1; position < lengthLine; position++) {

            // A cell extends the run only when it equals the run chip and that chip is neither
            // EMPTY nor UNLOCK. A match on the last cell is length-checked here, because the loop
            // then ends without reaching the else branch that normally closes a run.
            if ((chip == line[position]) && ((chip != EMPTY && line[position] != UNLOCK)) && ((position + 1) == Common.getLength(line))) {

                connectedPositions[index++] = position;

                if (index > (mConnections - 1)) {
                    connected4 = cloneArray(connectedPositions, index);
                    mPlayerWinner = line[connected4[0]];//color player (CHIP)
                }
                break;
            } else if ((chip == line[position]) && (chip != EMPTY && line[position] != UNLOCK)) {
                connectedPositions[index++] = position;
            } else {
                // A differing cell closes the run. If the run reached mConnections cells, the
                // whole run is returned, possibly longer than mConnections; otherwise a new run
                // starts at this cell. Example with 4 connections: [0, 0, x, x, x, x, o] grows {2,
                // 3, 4, 5}, and the 'o' at index 6 returns it with mPlayerWinner 'x'.
                if (index > (mConnections - 1)) {
                    connected4 = cloneArray(connectedPositions, index);
                    mPlayerWinner = line[connected4[0]];//color player (CHIP)
                    break;
                } else {
                    chip = line[position];
                    index = 0;
                    connectedPositions[index++] = position;// starts a new connection
                }
            }
        }
        // Null when no run is long enough; only the first qualifying run in the line is returned.
        return connected4;
    }


    private int[] cloneArray(int[] src, int length) {
        int[] cloned = new int[length];
        for (int i = 0; i < length; i++) {
            cloned[i] = src[i];
        }
        return cloned;
    }


    /**
     * Maps run indices back to board indices. Row 2 run {3, 4, 5, 6} gives 17–20, and column 3 run
     * {1, 2, 3, 4} gives 10, 17, 24, 31. Diagonals use only the run's first index, since runs are
     * contiguous.
     */
    public int[] getConnectedBoardPositions(int[] connectedLinePosition, int lineId, int line) {
        int length = Common.getLength(connectedLinePosition);
        int[] connectedBoardPositions = new int[length];
        int i;

        if (lineId == LINE_ROW) { //line 0: [0,1,2,,,]*COLUMNS
            for (i = 0; i < length; i++) {
                connectedBoardPositions[i] = connectedLinePosition[i] + (line * Connect4.COLUMNS);
            }
        } else if (lineId == LINE_COLUMN) { //line 0: [0,1*columns,2*columns,,,]
            for (i = 0; i < length; i++) {
                connectedBoardPositions[i] = connectedLinePosition[i] * Connect4.COLUMNS + line;
            }

        } else if (lineId == LINE_DIAGONAL_LEFT) {
            int[] startPosition = getStartPositionLeftDiagonal(line);

            int pos_init = startPosition[0];

            // A step of 8 is one row down and one column right on the 7-wide board; left diagonal
            // 2 starts at 0, so run {1, 2, 3, 4} becomes 8, 16, 24, 32.
            for (i = 0; i < length; i++) {
                connectedBoardPositions[i] =
                        ((connectedLinePosition[0] + i) * 8) + pos_init;
            }

        } else if (lineId == LINE_DIAGONAL_RIGHT) {

            int[] startPosition = getStartPositionRightDiagonal(line);
            int pos_init = startPosition[0];
            // A step of 6 is one row down and one column left; right diagonal 0 starts at 3, so
            // run {0, 1, 2, 3} becomes 3, 9, 15, 21.
            for (i = 0; i < length; i++) {
                connectedBoardPositions[i] =
                        ((connectedLinePosition[0] + i) * 6) + pos_init;
            }
        }
        // An unrecognised lineId leaves the result filled with zeros.
        return connectedBoardPositions;
    }


    public int[] getValidMovements() {
        return getValidMovements(table);
    }


    /**
     * Same scan as the 3×3 version: UNLOCK indices in board order, or null when there are none.
     */
    public static int[] getValidMovements(int[] board) {

        int length = Common.getLength(board);

        int[] tem = new int[length];
        int item = 0;
        for (int i = 0; i < length; i++) {
            if (board[i] == UNLOCK) {
                tem[item++] = i;
            }
        }
        int[] move = null;
        if (item != 0) {
            move = new int[item];
            for (int i = 0; i < item; i++) {
                move[i] = tem[i];
            }
        }
        return move;
    }


    /**
     * Obtiene una linea diagonal de derecha a izquierda para un tablero de 6 filas y 7 columnas.
     *
     * @param line = # de linea = [0,1,2,...7]
     * @return Array con la lista de posiciones de la diagonal
     */
    public static int[] getRightDiagonal(int[] board, int line) {

        // Null for a null board or a line id outside 0–7.
        int[] position = getStartPositionRightDiagonal(line);
        int[] diagonal = null;

        if ((board != null) && (position != null)) {

            int pos_init = position[0];
            int line_legth = position[1];

            diagonal = new int[line_legth];

            for (int j = 0, i = pos_init; j < line_legth; j++) {
                diagonal[j] = board[i];
                i = i + 6;
            }
        }
        return diagonal;
    }


    /**
     * Obtiene una linea diagonal  de izq a derecha para un tablero de 6 filas y 7 columnas.
     *
     * @param line = # de linea= [0,1,2,...7]
     * @return Array con la lista de posiciones de una linea diagonal
     */
    public static int[] getLeftDiagonal(int[] board, int line) {

        int[] position = getStartPositionLeftDiagonal(line);
        int[] diagonal = null;

        if ((board != null) && (position != null)) {

            int pos_init = position[0];
            int line_length = position[1];
            diagonal = new int[line_length];

            for (int j = 0, i = pos_init; j < line_length; j++) {
                diagonal[j] = board[i];
                i = i + 8;
            }
        }
        return diagonal;
    }

    /**
     * Each id maps to {start cell, length} of a down-right diagonal. Id 0 runs from 14 (row 2,
     * column 0) for 4 cells to 38, id 2 from 0 for 6 cells to 40, and ids 6 and 7 are the 3-cell
     * diagonals starting at 21 and 4.
     */
    private static int[] getStartPositionLeftDiagonal(int line) {

        int[] res = null;
        int pos_init;
        int line_length;

        if (line == 0) {
            pos_init = 14;
            line_length = 4;
        } else if (line == 1) {
            pos_init = 35 - 28;
            line_length = 5;
        } else if (line == 2) {
            pos_init = 35 - 35;
            line_length = 6;
        } else if (line == 3) {
            pos_init = 41 - 40;
            line_length = 6;
        } else if (line == 4) {
            pos_init = 47 - 45;
            line_length = 5;
        } else if (line == 5) {
            pos_init = 53 - 50;
            line_length = 4;
        } else if (line == 6) {
            pos_init = COLUMNS * ROWS - 21;
            line_length = 3;
        } else if (line == 7) {
            pos_init = 4;
            line_length = 3;
        } else {
            return res;
        }
        res = new int[]{pos_init, line_length};

        return res;
    }

    /**
     * Each id maps to {start cell, length} of a down-left diagonal. Id 0 runs 3, 9, 15, 21, id 2
     * runs from 5 for 6 cells to 35, and ids 6 and 7 are the 3-cell diagonals 2, 8, 14 and 27, 33,
     * 39.
     */
    private static int[] getStartPositionRightDiagonal(int line) {

        int[] res = null;
        int pos_init;
        int line_length;

        if (line == 0) {
            pos_init = 3;
            line_length = 4;
        } else if (line == 1) {
            pos_init = COLUMNS - 3;
            line_length = 5;
        } else if (line == 2) {
            pos_init = COLUMNS - 2;
            line_length = 6;
        } else if (line == 3) {
            pos_init = COLUMNS - 1;
            line_length = 6;
        } else if (line == 4) {
            pos_init = 6 + COLUMNS;
            line_length = 5;
        } else if (line == 5) {
            pos_init = 13 + COLUMNS;
            line_length = 4;
        } else if (line == 6) {
            pos_init = 2;
            line_length = 3;
        } else if (line == 7) {
            pos_init = 13 + 2 * COLUMNS;
            line_length = 3;
        } else {
            return res;
        }

        res = new int[]{pos_init, line_length};
        return res;
    }

    /**
     * Obtiene una linea horizontal para un tablero de 6 filas y 7 columnas.
     *
     * @param line = # de linea= [0,1,2,...5]
     * @return Array con la lista de posiciones de una linea horizontal
     */
    public static int[] getRow(int[] board, int line) {

        int pos_init = line * COLUMNS;
        int[] row = null;

        // Null for a null board or a row index of ROWS or more.
        if ((board != null) && (line < ROWS)) {
            int pos_end = pos_init + COLUMNS;
            row = new int[COLUMNS];

            for (int i = pos_init, j = 0; i < pos_end; i++, j++) {
                row[j] = board[i];
            }
        }
        return row;
    }


    /**
     * Obtiene una linea vertical para un tablero de 6 filas y 7 columnas.
     *
     * @param linea = # de linea = [0,1,2,...6]
     * @return Array con la lista de posiciones de la linea vertical
     */
    public static int[] getColumn(int[] board, int linea) {

        int pos_init = linea;
        int[] column = null;
        // Null for a null board or a column index of COLUMNS or more; the walk steps down one row
        // per COLUMNS cells.
        if ((board != null) && (linea < COLUMNS)) {
            column = new int[ROWS];
            for (int j = 0, i = pos_init; j < ROWS; j++) {
                column[j] = board[i];
                i = i + COLUMNS;
            }
        }
        return column;
    }


}
