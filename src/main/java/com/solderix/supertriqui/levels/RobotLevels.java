/*
 * Builds the robot levels in order: six tic-tac-toe levels on an empty 3x3 board, then nine 6x7
 * levels, and attaches the robot levels preferences file to the list. The tic-tac-toe levels take
 * their values from two parallel arrays, so level i gets depth[i] and likely[i]. The 6x7 boards
 * reuse HumanModes' board helpers, and each defineStartGame builds a fresh array per call.
 */
package com.solderix.supertriqui.levels;

import android.content.Context;

import com.solderix.robotconnectlib.connect.Level;
import com.solderix.robotconnectlib.connect.UnlockRules;
import com.solderix.supertriqui.R;

import java.util.ArrayList;

/**
 * Levels against the robot: tic-tac-toe first, then 6x7 boards, the robot looking deeper as the
 * levels go. Only the first is open at first; each win opens the next one.
 */
public class RobotLevels extends GameLevels {

    public RobotLevels(Context context) {
        super(context);
    }

    static int[] emptyTriqui() {
        // All nine cells playable (-1); a new array on each call.
        return new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1};
    }

    public static ArrayList<Level> getRobotLevels(Context context) {
        final ArrayList<Level> levels = new ArrayList<>();

        // Both arrays must be the same length, since the loop indexes likely with depth's bound; a
        // shorter likely would throw. Example: i = 3 gives depth 2 and likely 0.2.
        int[] depth = {1, 1, 1, 2, 2, 3};
        float[] likely = {0.5f, 0.4f, 0.3f, 0.2f, 0.1f, 0f};
        for (int i = 0; i < depth.length; i++) {
            // The values go to the constructor, so the anonymous class captures no loop variable.
            levels.add(new LevelConnect3(depth[i], likely[i], R.string.level_triqui) {
                @Override
                public int[] defineStartGame() {
                    return emptyTriqui();
                }
            });
        }

        levels.add(new LevelConnect4(1, 4, UnlockRules.UNLOCK_TOP_NEIGHBOR) {
            @Override
            public int[] defineStartGame() {
                return HumanModes.bottomRow();
            }
        });
        levels.add(new LevelConnect4(2, 4, UnlockRules.UNLOCK_TOP_NEIGHBOR) {
            @Override
            public int[] defineStartGame() {
                return HumanModes.bottomRow();
            }
        });
        // Needs only three connections, on the middle row with the vertical rule.
        levels.add(new LevelConnect4(2, 3, UnlockRules.UNLOCK_VERTICAL_NEIGHBOR) {
            @Override
            public int[] defineStartGame() {
                return HumanModes.board(21, 22, 23, 24, 25, 26, 27);
            }
        });
        // This level and two later ones pass a fourth number that the others leave out.
        levels.add(new LevelConnect4(3, 4, UnlockRules.UNLOCK_TOP_NEIGHBOR, 18) {
            @Override
            public int[] defineStartGame() {
                return HumanModes.bottomRow();
            }
        });
        levels.add(new LevelConnect4(2, 4, UnlockRules.UNLOCK_VER_HOR_NEIGHBOR) {
            @Override
            public int[] defineStartGame() {
                return HumanModes.board(17, 24);
            }
        });
        levels.add(new LevelConnect4(3, 4, UnlockRules.UNLOCK_TOP_NEIGHBOR, 15) {
            @Override
            public int[] defineStartGame() {
                return HumanModes.bottomRow();
            }
        });
        // Starts with only the four corners open.
        levels.add(new LevelConnect4(3, 4, UnlockRules.UNLOCK_LOWEST_HIGHEST) {
            @Override
            public int[] defineStartGame() {
                return HumanModes.board(0, 6, 35, 41);
            }
        });
        levels.add(new LevelConnect4(4, 4, UnlockRules.UNLOCK_TOP_NEIGHBOR) {
            @Override
            public int[] defineStartGame() {
                return HumanModes.bottomRow();
            }
        });
        levels.add(new LevelConnect4(4, 4, UnlockRules.UNLOCK_TOP_NEIGHBOR, 12) {
            @Override
            public int[] defineStartGame() {
                return HumanModes.bottomRow();
            }
        });

        // Called after all fifteen levels are added, so the whole list, in play order, is attached
        // to its preferences file.
        attachLevelsPreferences(context, levels, PREFERENCES_FILE_ROBOT_LEVELS);
        return levels;
    }
}
