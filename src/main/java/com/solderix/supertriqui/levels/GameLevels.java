/*
 * Adds level setup to the stored game settings: static helpers give each level in a list its saved
 * progress and its index as id, and nested Level types each set up a board logic, a robot
 * opponent, an unlock rule and a resource pair. The attach helpers make one LevelPreferences per
 * list index under a mode string, load it and then unlock the first level, or the first three for
 * modes. Two file names keep robot-level progress apart from human-mode progress, and the delete
 * helpers clear each one on its own.
 */
package com.solderix.supertriqui.levels;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.solderix.robotconnectlib.connect.Connect3;
import com.solderix.robotconnectlib.connect.Connect4;
import com.solderix.robotconnectlib.connect.ConnectLogic;
import com.solderix.robotconnectlib.connect.Level;
import com.solderix.robotconnectlib.connect.LevelPreferences;
import com.solderix.robotconnectlib.connect.RobotConnect3;
import com.solderix.robotconnectlib.connect.RobotConnect4;
import com.solderix.robotconnectlib.connect.UnlockRules;
import com.solderix.robotconnectlib.tree.RobotGamer;
import com.solderix.supertriqui.R;

import java.util.ArrayList;

public class GameLevels extends GamePreferences{

    public static final String PREFERENCES_FILE_HUMAN_MODES = "PreferencesHumanModes";
    public static final String PREFERENCES_FILE_ROBOT_LEVELS = "PreferencesRobotLevels";

    /**
     * When true, every preference loaded by attachLevelsPreferences is force-unlocked before it is
     * attached to its level.
     */
    protected static boolean unlockForTest =false;

    public GameLevels(Context context) {
        super(context);
    }

    /**
     * Wipes all robot-level progress at once through LevelPreferences.clear on its file name.
     */
    public static void deletePreferencesRobot(Context context){
        LevelPreferences.clear(context, GameLevels.PREFERENCES_FILE_ROBOT_LEVELS);
    }

    public static void deletePreferencesHuman(Context context){
        LevelPreferences.clear(context, GameLevels.PREFERENCES_FILE_HUMAN_MODES);
    }

    /**
     * The list needs at least three levels, since get(2) throws on a shorter one; the first three
     * are unlocked after the normal attach, which already unlocked the first.
     */
    static void attachModesPreferences( Context context, ArrayList<Level> levels, String mode){
        attachLevelsPreferences(context, levels, mode);
        levels.get(0).setUnlock(context, true);
        levels.get(1).setUnlock(context, true);
        levels.get(2).setUnlock(context, true);
    }

    /**
     * Each level's preferences are keyed by its list position plus the mode string, so reordering
     * the list moves saved progress to other levels. Level 0 is unlocked after the loop, once it
     * holds its preferences; an empty list makes get(0) throw.
     */
    static void attachLevelsPreferences(Context context, ArrayList<Level> levels, String mode){

        for (int i=0; i<levels.size(); i++){
            LevelPreferences preferences = new LevelPreferences(i, mode);
            preferences.load(context);

            if (unlockForTest)
                if (preferences!=null)
                    preferences.forceUnlockForTest();

            levels.get(i).setPreferences(preferences);
            levels.get(i).setId(i);
        }
        //first unlock by default
        levels.get(0).setUnlock(context, true);

    }

    /**
     * Only numbers the levels by list index; no preferences are loaded or attached.
     */
    static void attachId(Context context, ArrayList<Level> levels){
        for (int i=0; i<levels.size(); i++){
            levels.get(i).setId(i);
        }
    }

    // *************************************************************************
    // ****                 Robot succesLevel                             ***
    // *************************************************************************

    @VisibleForTesting
    public static abstract  class LevelConnect3 extends Level{
        /**
         * Search depth handed to the robot's tree.
         */
        private final int deep;
        /**
         * Passed to RobotConnect3.setLikely on each new robot.
         */
        private final float likely;
        /**
         * Resource id placed in the second slot of defineResources.
         */
        private final int label;

        protected LevelConnect3(int depth, float likely, int label){
            this.deep = depth;
            this.likely = likely;
            this.label = label;
            iniLevel();
        }
        @Override
        public ConnectLogic defineConnectLogic(){
            Connect3 logic = new Connect3();
            //no connect4 item
            return logic;
        }
        /**
         * The robot plays CHIP_O. The cast to RobotConnect3 is needed because setLikely is called
         * on that type and not on RobotGamer.
         */
        @Override
        public RobotGamer defineRobot(){
            RobotGamer robot = new RobotConnect3(ConnectLogic.CHIP_O);
            robot.setDepthTree(deep);
            ((RobotConnect3)robot).setLikely(likely);
            return robot;
        }
        @Override
        public int[] defineResources(){
            return new int[]{R.drawable.mode_classic_x3_gy, label};
        }
    }

    /**
     * Connect-N level against a robot whose board and robot both use the same connection count.
     */
    @SuppressWarnings("SameParameterValue")
    protected static abstract  class LevelConnect4 extends Level{
        private final int deep;
        private final int connections;
        /**
         * Index handed to UnlockRules.getRule to pick this level's unlock rule.
         */
        private int unlockFunction;

        LevelConnect4(int deep, int connections, int unlockFunction){
            this.deep = deep;
            this.connections =connections;
            this.unlockFunction =unlockFunction;
            iniLevel();
        }
        /**
         * Same as the other constructor, but it also caps the move count after iniLevel has run.
         */
        LevelConnect4(int deep, int connections, int unlockFunction, int max){
            this.deep = deep;
            this.connections = connections;
            this.unlockFunction =unlockFunction;
            iniLevel();
            setMaxMovements(max);

        }

        @Override
        public ConnectLogic defineConnectLogic(){
            Connect4 logic = new Connect4();
            logic.setNumberConnections(connections);
            return logic;
        }

        /**
         * The rule is looked up fresh from UnlockRules by the stored index on each call.
         */
        @Override
        public UnlockRuleFunction defineUnlockRule() {
            return UnlockRules.getRule(unlockFunction);
        }

        /**
         * Board logic and robot get the same connections value, so the robot searches for the line
         * length the board checks.
         */
        @Override
        public RobotGamer defineRobot() {
            RobotGamer robot = new RobotConnect4(ConnectLogic.CHIP_O);
            robot.setDepthTree(deep);
            ((RobotConnect4)robot).setNumberConnections(connections);
            return robot;
        }

        /**
         * Unlike LevelConnect3, the second slot holds the move cap from getMaxMovements and not a
         * label resource.
         */
        @Override
        public int[] defineResources(){
            int icon = R.drawable.mode_classic_x3_gy;
            if (connections==4)
                icon =R.drawable.mode_classic_x3_gy;
            return new int[]{icon, getMaxMovements() };
        }


    }

    /**
     * Timed level on a 3x3 board of nine cells, played against a Connect3 robot that starts at
     * depth 3 with likely 0.
     */
    protected static class TimeBot extends Level{

        public TimeBot(){

            iniLevel();
        }
        @Override
        public int[] defineStartGame(){
            // Nine cells, each set to -1.
            return new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1};
        }

        /**
         * Retunes the robot that getRobotGamer returns in place; the level is not rebuilt.
         */
        @SuppressWarnings("SameParameterValue")
        public void setLevel(int deep, float likely){
            getRobotGamer().setDepthTree(deep);
            getRobotGamer().setLikely(likely);
        }

        @Override
        public ConnectLogic defineConnectLogic(){
            return new Connect3();
        }


        @Override
        public RobotGamer defineRobot(){
            RobotGamer robot = new RobotConnect3(ConnectLogic.CHIP_O);
            robot.setDepthTree(3);
            ((RobotConnect3)robot).setLikely(0.0f);
            return robot;
        }

        /**
         * The second slot is 0 here, where other levels put a label.
         */
        @Override
        public int[] defineResources(){
            return new int[]{R.drawable.icon_time_r, 0};
        }
    }


    // *************************************************************************
    // ****                 Human succesLevel                             ***
    // *************************************************************************
    protected static abstract class ModeConnect4 extends Level {
        /**
         * Line length set on the Connect4 board logic.
         */
        private final int connections;
        private int unlockFunction;
        private int resLabel;
        /**
         * Always 0, so defineResources always returns 0 as its icon.
         */
        private final int resIcon =0;


        /**
         * Unlike the robot levels, this builds no robot; only the logic, the rule and the label
         * are set.
         */
        protected ModeConnect4(int connections, int unlockFunction, int label){
            this.connections =connections;
            this.unlockFunction =unlockFunction;
            resLabel = label;
            iniLevel();
        }

        @Override
        public ConnectLogic defineConnectLogic(){
            Connect4 logic = new Connect4();
            logic.setNumberConnections(connections);
            return logic;
        }

        @Override
        public UnlockRuleFunction defineUnlockRule() {

            return UnlockRules.getRule(unlockFunction);
        }

        @Override
        public int[] defineResources(){
            return new int[]{resIcon, resLabel };
        }

    }


}
