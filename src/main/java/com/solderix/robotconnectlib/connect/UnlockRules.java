/*
 * Static rules that return the cells to unlock after a move on a 42-cell board, where neighbours
 * are computed as 7 columns of 6 rows. Some rules read the board and pick EMPTY cells by index.
 * Others work only from the move position, using offsets of 7 for vertical neighbours and 1 for
 * horizontal ones. getRule wraps one rule, chosen by its UNLOCK_ code, in a
 * Level.UnlockRuleFunction that Level can call with a board and a position. Every rule returns an
 * array of cell indices, or null when it finds nothing to unlock.
 */
package com.solderix.robotconnectlib.connect;

public class UnlockRules {
    /**
     * Rule codes for getRule. UNLOCK_NULL and any unknown code fall to its default case, which
     * unlocks nothing.
     */
    public static final int UNLOCK_NULL = 0;
    public static final int UNLOCK_RANDOM = 1;
    public static final int UNLOCK_LOWEST = 2;
    public static final int UNLOCK_HIGHEST = 3;
    public static final int UNLOCK_TOP_NEIGHBOR = 4;
    public static final int UNLOCK_VERTICAL_NEIGHBOR = 5;
    public static final int UNLOCK_HORIZONTAL_NEIGHBOR = 6;
    public static final int UNLOCK_VER_HOR_NEIGHBOR = 7;
    public static final int UNLOCK_LOWEST_HIGHEST = 8;
    public static final int UNLOCK_EVENT_ODD = 9;


    /**
     * Gathers the indices of all EMPTY cells and returns one chosen uniformly at random; position
     * is not used.
     */
    public static int[] unlockRandom(int[] board, int position) {
        int count = 0;
        int rand;
        int[] arrayLocks = new int[board.length];

        for (int i = 0; i < board.length; i++) {
            if (board[i] == ConnectLogic.EMPTY) {
                arrayLocks[count++] = i;
            }
        }
        // With no candidate cell there is nothing to unlock.
        if (count == 0) {
            return null;
        }
        rand = (int) (Math.random() * count);

        return new int[]{arrayLocks[rand]};
    }

    /**
     * The cell one row above: position 10 gives {3}, and any position in the top row, such as 5,
     * gives null.
     */
    public static int[] unlockTopNeighbor(int position) {
        int r = -1;
        int[] unlockTN;

        if ((position - 7) >= 0) {
            r = position - 7;
        }
        if (r < 0) {
            unlockTN = null;
        } else {
            unlockTN = new int[]{r};
        }

        return unlockTN;
    }

    /**
     * Returns the neighbours above and below that fall inside 0 to 41. Move 20 gives {13, 27},
     * move 3 gives {10}, and move 38 gives {31}.
     */
    public static int[] unlockVerticalNeighbor(int move) {
        int unlockUp = -1;
        int unlockDown = -1;
        int[] unlock = null;

        if ((move - 7) >= 0) {
            unlockUp = move - 7;
        }
        if ((move + 7) < 42) {
            unlockDown = move + 7;
        }

        if (((unlockUp >= 0) && (unlockUp < 42)) && (unlockDown < 42) && (unlockDown >= 0)) {
            unlock = new int[]{unlockUp, unlockDown};
        } else if (((unlockUp >= 0) && (unlockUp < 42)) && ((unlockDown >= 42) || (unlockDown < 0))) {
            unlock = new int[]{unlockUp};
        } else if (((unlockUp < 0) || (unlockUp >= 42)) && (unlockDown < 42) && (unlockDown >= 0)) {
            unlock = new int[]{unlockDown};
        }

        return unlock;
    }

    /**
     * Vertical neighbours come first, then horizontal ones: move 8 gives {1, 15} followed by {7,
     * 9}, so {1, 15, 7, 9}.
     */
    public static int[] unlockVerHorNeighbor(int move) {
        int[] ver;
        int[] unlock;
        int[] hor;

        ver = unlockVerticalNeighbor(move);
        hor = unlockHorizontalNeighbor(move);

        int tamanio = ver.length + hor.length;
        unlock = new int[tamanio];
        int i = 0;
        int k = 0;

        while (i < ver.length) {
            unlock[k++] = ver[i++];
        }
        i = 0;
        while (i < hor.length) {
            unlock[k++] = hor[i++];
        }

        return unlock;
    }


    /**
     * Cells in the first column (move % 7 == 0) get only the right neighbour, and cells in the
     * last column get only the left one, so 14 gives {15} and 13 gives {12}.
     */
    public static int[] unlockHorizontalNeighbor(int move) {
        int[] unlock;
        if ((move % 7) == 0) {
            unlock = new int[]{move + 1};
        } else if (((move + 1) % 7) == 0) {
            unlock = new int[]{move - 1};
        } else {
            unlock = new int[]{move - 1, move + 1};
        }
        return unlock;
    }


    /**
     * Scans from index 0 for the first EMPTY cell other than position, so the move's own cell is
     * never returned.
     */
    public static int[] unlockLowest(int[] board, int position) {

        for (int i = 0; i < board.length; i++) {
            if (board[i] == ConnectLogic.EMPTY) {
                if (i != position) {
                    return new int[]{i};
                }
            }
        }
        return null;

    }

    /**
     * The same search run from the last index downward.
     */
    public static int[] unlockHighest(int[] board, int position) {

        for (int i = board.length - 1; i >= 0; i--) {
            if (board[i] == ConnectLogic.EMPTY) {
                if (i != position) {
                    return new int[]{i};
                }
            }
        }
        return null;
    }

    public static int[] unlockLowestHighest(int[] board, int position) {
        int[] unlock;
        int[] lowest;
        int[] highest;

        lowest = unlockLowest(board, position);
        highest = unlockHighest(board, position);

        // With a single EMPTY cell besides position, both searches find it and the array holds
        // that index twice.
        if ((lowest != null) && (highest != null)) {
            unlock = new int[]{lowest[0], highest[0]};
        } else if ((lowest == null) && (highest != null)) {
            unlock = new int[]{highest[0]};
        } else if ((lowest != null) && (highest == null)) {
            unlock = new int[]{lowest[0]};
        } else {
            unlock = null;
        }

        return unlock;
    }

    public static int[] unlockEvenOdd(int[] board, int position) {
        int[] unlock;
        int[] lowest;
        int[] highest;

        lowest = unlockLowest(board, position);
        highest = unlockHighest(board, position);

        // An even position takes the lowest EMPTY cell and an odd one the highest, so position 12
        // takes the lowest.
        if ((position % 2) == 0) {
            unlock = lowest;
        } else {
            unlock = highest;
        }
        return unlock;

    }

    /**
     * The switch runs on every call, using the code captured here, so one rule object always
     * applies the same rule.
     */
    public static Level.UnlockRuleFunction getRule(final int unlockFunction) {
        Level.UnlockRuleFunction rule = new Level.UnlockRuleFunction() {
            @Override
            
            public int[] getUnlockPositions(int[] board, int position) {
                int[] unlock;

                switch (unlockFunction) {
                    case UnlockRules.UNLOCK_RANDOM:
                        unlock = UnlockRules.unlockRandom(board, position);
                        break;
                    case UnlockRules.UNLOCK_LOWEST:
                        unlock = UnlockRules.unlockLowest(board, position);
                        break;
                    case UnlockRules.UNLOCK_HIGHEST:
                        unlock = UnlockRules.unlockHighest(board, position);
                        break;

                    case UnlockRules.UNLOCK_TOP_NEIGHBOR:
                        unlock = UnlockRules.unlockTopNeighbor(position);
                        break;
                    case UnlockRules.UNLOCK_VERTICAL_NEIGHBOR:
                        unlock = UnlockRules.unlockVerticalNeighbor(position);
                        break;
                    case UnlockRules.UNLOCK_HORIZONTAL_NEIGHBOR:
                        unlock = UnlockRules.unlockHorizontalNeighbor(position);
                        break;
                    case UnlockRules.UNLOCK_VER_HOR_NEIGHBOR:
                        unlock = UnlockRules.unlockVerHorNeighbor(position);
                        break;
                    case UnlockRules.UNLOCK_LOWEST_HIGHEST:
                        unlock = UnlockRules.unlockLowestHighest(board, position);
                        break;
                    case UnlockRules.UNLOCK_EVENT_ODD:
                        unlock = UnlockRules.unlockEvenOdd(board, position);
                        break;

                    default:
                        unlock = null;
                        break;
                }
                return unlock;
            }

        };
        return rule;
    }

}
