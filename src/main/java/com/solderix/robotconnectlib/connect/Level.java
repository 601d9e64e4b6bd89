/*
 * Describes one playable level. Subclasses supply the starting board, and iniLevel builds the
 * ConnectLogic, unlock rule and robot from the overridable define methods. The ConnectLogic gets a
 * copy of the start board through load and keeps a reference back to this Level, so each move asks
 * getUnlockPosition which cells to open and the UnlockListener hears about them. Saved unlock
 * state comes from an optional LevelPreferences, and the move limit counts X chips on the board.
 */
package com.solderix.robotconnectlib.connect;

import android.content.Context;

import com.solderix.robotconnectlib.tree.RobotGamer;

public abstract class Level {

    public static final int RESOURCE_ICON = 0;

    private long mTime = 0;

    protected int[] mStartGame;

    private ConnectLogic mConnectLogic;

    private RobotGamer mRobotGamer;

    private LevelPreferences mPreferences;

    private int mMaxMovements;
    private UnlockRuleFunction mUnlockRule;

    private UnlockListener mUnlockListener;

    private int[] mPointerHelp;

    private int levelId;

    @Deprecated
    public Level() {
        iniLevel();
    }

    public int getId() {
        return levelId;
    }

    public void setId(int id) {
        levelId = id;
    }

    /**
     * Passing false defers iniLevel, so a subclass can call it after its own fields are set;
     * subclass fields are not yet initialised while this super constructor runs.
     */
    public Level(boolean call) {
        if (call) {
            iniLevel();
        }
    }

    /**
     * Half the board rounded up, so 42 cells give 21 and 9 cells give 5; mStartGame must already
     * be set.
     */
    public int getDefaultMax() {
        return mStartGame.length % 2 == 0 ? (mStartGame.length / 2) : ((mStartGame.length / 2) + 1);
    }

    /**
     * Order matters: the start board must exist before getDefaultMax and defineConnectLogic read
     * it. The unlock rule is assigned after the logic is loaded, which works because
     * getUnlockPosition reads it only when a move is made.
     */
    protected void iniLevel() {

        mPointerHelp = null;
        mStartGame = defineStartGame();
        mMaxMovements = getDefaultMax();

        setConnectLogic(defineConnectLogic());

        mUnlockRule = defineUnlockRule();
        mRobotGamer = defineRobot();

    }


    /**
     * load clones the start board into the logic, so moves never alter mStartGame.
     */
    protected Level setConnectLogic(ConnectLogic connect) {
        mConnectLogic = connect;
        connect.load(this);
        return this;
    }

    public void setMaxMovements(int maxMovements) {
        mMaxMovements = maxMovements;
    }

    abstract public int[] defineStartGame();

    /**
     * Reloads a fresh copy of the start board into the same logic object.
     */
    public final void reset() {
        mConnectLogic.load(this);
    }

    public final void setUnlockListener(UnlockListener unlockListener) {
        mUnlockListener = unlockListener;
    }

    public final int[] getStartGame() {
        return mStartGame;
    }

    public final RobotGamer getRobotGamer() {
        return mRobotGamer;
    }

    public final ConnectLogic getConnectLogic() {
        return mConnectLogic;
    }




    /**
     * The listener is notified only when a rule exists and returns positions; Connect4 calls this
     * from both move and undoMove.
     */
    public final int[] getUnlockPosition(int[] board, int position) {

        int unlock[] = null;

        if (mUnlockRule != null) {
            unlock = mUnlockRule.getUnlockPositions(board, position);
            if ((unlock != null) && (mUnlockListener != null)) {
                mUnlockListener.onUnlockPositions(unlock);
            }
        }
        return unlock;
    }


    public LevelPreferences getPreferences() {
        return mPreferences;
    }

    public void setPreferences(LevelPreferences preferences) {
        mPreferences = preferences;
    }

    public boolean isUnlock() {
        return mPreferences == null ? true : mPreferences.isUnlock();
    }

    public boolean isLock() {
        return mPreferences == null ? false : !mPreferences.isUnlock();
    }

    /**
     * Requires preferences to have been set; the value is written to storage as well as cached.
     */
    public void setUnlock(Context context, boolean value) {
        mPreferences.setUnlock(context, value);
    }

    public int getMaxMovements() {
        return mMaxMovements;
    }

    /**
     * A maximum equal to the default disables the limit. Otherwise the limit is reached once the
     * board holds that many CHIP_X chips, for example 10 chips against a limit of 10.
     */
    public boolean hasMaxMovements() {
        return ((mMaxMovements != getDefaultMax())
                && (mConnectLogic.getMovesWidthChip(ConnectLogic.CHIP_X) >= mMaxMovements));
    }

    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    public UnlockRuleFunction defineUnlockRule() {
        return null;
    }

    public ConnectLogic defineConnectLogic() {
        return new Connect4(mStartGame);
    }

    public RobotGamer defineRobot() {
        return null;
    }

    public int[] defineResources() {
        return null;
    }

    public interface UnlockListener {
        void onUnlockPositions(int[] unlockPositions);
    }

    public interface UnlockRuleFunction {
        int[] getUnlockPositions(int[] board, int position);
    }
}
