/*
 * Base for computer players. A subclass supplies syncRobotMove and selectRandomMove, while this
 * class holds the shared settings (chips, search depth, likelihood, delay) and wraps the
 * synchronous search in a background task. asyncRobotMove runs the search on a copy of the board,
 * waits mDelay milliseconds, then hands the move to the listener. If the task reports failure, it
 * hands over a random move instead.
 */
package com.solderix.robotconnectlib.tree;

import com.solderix.robotconnectlib.util.DebugHelper;
import com.solderix.robotconnectlib.util.RunAsyncTask;
import com.solderix.robotconnectlib.util.Settings;

public abstract class RobotGamer {
    public static final String sTAG = Settings.sTAG;
    public static final boolean sDebug = Settings.sDebug;
    protected static int[] filter;
    protected int chipRobot;
    protected int chipOpponent;
    protected long mDelay;
    protected int mNumberConnections;
    protected int mDepth;
    protected int mIdNode;
    protected float mLikely;
    protected DebugHelper mDebugHelper;
    protected int mForceMistake;

    public static void setFilter(int[] value) {
        filter = value;
    }

    public void setNumberConnections(int connections) {
        this.mNumberConnections = connections;

    }

    public RobotGamer() {
        mDebugHelper = new DebugHelper(this, sTAG);
        mDebugHelper.setDebug(sDebug);
        mForceMistake = 0;
        mNumberConnections = 3;
    }

    /**
     * This constructor goes through setRobotChip, so any chip other than 'x' or 'o' throws.
     */
    public RobotGamer(int robot) {
        this.setRobotChip(robot);
        mNumberConnections = 3;
    }

    public int start(int[] game) {
        // Picks a random index: for example, 0.537 gives 537, and 537 % 9 gives cell 6. It
        // recurses until it lands on a cell holding -1, which is the free-cell value here.
        int item = (int) (Math.random() * 1000.0);
        item = item % game.length;
        if (game[item] != -1) {
            item = start(game);
        }
        return item;
    }

    public void setRobotChip(int chip) {
        // Only the character codes of 'x' (120) and 'o' (111) are accepted, and the opponent
        // always gets the other one.
        if (chip != 'x' && chip != 'o') {
            throw new ExceptionInInitializerError("Chip value unknown, it need be: 120 or 111");
        }
        if (chip == 'x') {
            this.chipRobot = chip;
            this.chipOpponent = 'o';
        } else {
            this.chipRobot = chip;
            this.chipOpponent = 'x';
        }
    }

    public void setLikely(float likely) {
        this.mLikely = likely;
        this.mForceMistake = 0;
    }

    public void setDepthTree(int depth) {
        this.mDepth = depth;
    }

    protected abstract int selectRandomMove(int[] game);

    public abstract int syncRobotMove(int[] game);

    public void asyncRobotMove(int[] game, OnRobotMoveListener listener) {
        // Copying the board keeps later changes by the caller from reaching the search while it
        // runs.
        final int[] clonegame = game.clone();
        final OnRobotMoveListener onRobotMoveListener = listener;
        RunAsyncTask runTaks = new RunAsyncTask();
        runTaks.execute(new RunAsyncTask.OnRunAsyncTaskListener() {
            private int move;

            @Override
            public void todo() {
                move = syncRobotMove(clonegame);
                try {
                    Thread.sleep(mDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(Boolean isSuccess) {
                if (isSuccess) {
                    onRobotMoveListener.onMove(move);
                } else {
                    onRobotMoveListener.onMove(selectRandomMove(clonegame));
                }
            }
        });
    }

    public interface OnRobotMoveListener {
        void onMove(int move);
    }
}
