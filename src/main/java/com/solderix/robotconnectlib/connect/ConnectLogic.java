package com.solderix.robotconnectlib.connect;

/**
 * Cells hold EMPTY (0), UNLOCK (-1, a playable cell) or a chip code ('o' or 'x').
 */
public abstract class ConnectLogic {
    public static final int CHIP_O = ('o');
    public static final int CHIP_X = ('x');
    public static final int EMPTY = 0;
    public static final int CHIP_BUSY = 3;
    public static final int UNLOCK = -1;

    /**
     * The default is 4; Connect3 sets 3 and Connect4 uses this value unless setNumberConnections
     * changes it.
     */
    protected int mConnections = 4;
    protected int mColumns;
    protected int mRows;
    protected int[] table;
    protected int mPlayerWinner;
    protected Level mLevel;

    public ConnectLogic(int[] game) {
        // Keeps the caller's array without copying, so the board and the caller share changes.
        table = game;
    }

    public void setNumberConnections(int connect) {
        mConnections = connect;
    }

    public int getNumberConnections() {
        return mConnections;
    }


    public int getColumn() {
        return mColumns;
    }

    public int getRows() {
        return mRows;
    }

    public abstract void move(int position, int chip);


    /**
     * Otorga el id del jugador ganador de acuerdo
     * al último movimiento.
     *
     * @return playerId id del jugador ganador
     */
    public int getPlayerWinner() {
        return mPlayerWinner;
    }

    public int[] getBoard() {
        return table;
    }

    /**
     * Limpia el tablero.
     */
    public void clear() {
        // mColumns and mRows must be set first, otherwise nothing is cleared.
        for (int i = 0; i < (mColumns * mRows); i++) {
            table[i] = EMPTY;
        }
        mPlayerWinner = EMPTY;
    }

    public abstract int[] hasWinner();

    /**
     * Verifica si el tablero está lleno
     *
     * @return si el tablero está lleno, regresa el id 1; de lo contrario regresa -1
     */
    public int isFull() {
        int result = 1;
        for (int position = 0; position < (mColumns * mRows); position++) {
            // Both EMPTY and UNLOCK count as free, so the board is full only when every cell holds
            // something else.
            if (isEmpty(position) == 1) {
                result = -1;
                break;
            }
        }
        return result;
    }

    private int isEmpty(int position) {
        int result = -1;

        if ((table[position] == EMPTY) || (table[position] == UNLOCK)) {
            result = 1;

        } else {
            result = -1;//is busy
        }
        return result;
    }

    /**
     * Verifica si el tablero tiene al menos una posición abierta
     */
    public boolean hasMove() {
        boolean result = false;
        for (int position = 0; position < (mColumns * mRows); position++) {
            // Only UNLOCK cells count as playable; EMPTY cells are not yet reachable.
            if (table[position] == UNLOCK) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Verifica si el tablero está lleno con pos_movement lockeados
     *
     * @return si el tablero está lockeado, regresa el id 1; de lo contrario regresa -1
     */
    public int isLock() {
        int result = 1;
        for (int position = 0; position < (mColumns * mRows); position++) {
            // Returns 1 when no cell is UNLOCK, meaning no move is available right now.
            if (isLock(position) < 0) {
                result = -1;
                break;
            }
        }
        return result;
    }

    private int isLock(int position) {
        int result = 1;

        if (table[position] == UNLOCK) {
            result = -1;//exist a space, but is locked
        }
        return result;
    }

    public void load(Level _level) {
        // Copies the level's start board, so playing never changes the level's template and
        // reset() can reload it.
        table = _level.getStartGame().clone();
        mLevel = _level;
    }

    public int getMovesWidthChip(int chip) {
        int counter = 0;
        for (int i = 0; i < table.length; i++) {
            if (table[i] == chip)
                counter++;
        }
        return counter;
    }


}
