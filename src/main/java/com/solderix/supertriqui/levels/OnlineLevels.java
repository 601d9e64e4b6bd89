/*
 * Builds the online board list and converts it to and from JSON with Gson. getLevels wraps four
 * GameBoard descriptions in OnlineTable levels and attaches ids. getJsonFromLevels serializes each
 * level's GameBoard, and getLevelsFromJson rebuilds OnlineTable levels from such text. The parsed
 * list gets no ids here, unlike the list from getLevels.
 */
package com.solderix.supertriqui.levels;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solderix.robotconnectlib.connect.Level;
import com.solderix.robotconnectlib.connect.UnlockRules;

import java.util.ArrayList;

/**
 * Boards of an online match. The starter's list travels to the opponent as JSON (a GameBoard per
 * level), so the list is fixed and no rule is random: both devices play the same boards.
 */
public class OnlineLevels extends GameLevels {

    public OnlineLevels(Context context) {
        super(context);
    }

    /**
     * Fills a GameBoard's fields: its logic code, unlock rule, connections needed and start table.
     */
    private static GameBoard board(int logic, int unlock, int connections, int[] table) {
        GameBoard board = new GameBoard();
        board.logic = logic;
        board.unlock = unlock;
        board.connections = connections;
        board.table = table;
        return board;
    }

    public static ArrayList<Level> getLevels(Context context) {
        ArrayList<Level> levels = new ArrayList<>();
        levels.add(new OnlineTable(board(4, UnlockRules.UNLOCK_TOP_NEIGHBOR, 4, HumanModes.bottomRow())));
        levels.add(new OnlineTable(board(3, UnlockRules.UNLOCK_NULL, 3, RobotLevels.emptyTriqui())));
        // Only cells 17 and 24 start open, and three in a line are enough here.
        levels.add(new OnlineTable(board(4, UnlockRules.UNLOCK_VER_HOR_NEIGHBOR, 3, HumanModes.board(17, 24))));
        levels.add(new OnlineTable(board(4, UnlockRules.UNLOCK_VERTICAL_NEIGHBOR, 4,
                HumanModes.board(21, 22, 23, 24, 25, 26, 27))));
        attachId(context, levels);
        return levels;
    }

    public static String getJsonFromLevels(Context context) {
        // Builds a fresh list; the cast holds because getLevels adds only OnlineTable levels.
        ArrayList<Level> levels = getLevels(context);
        GameBoard[] boards = new GameBoard[levels.size()];
        for (int i = 0; i < boards.length; i++) {
            boards[i] = ((OnlineTable) levels.get(i)).getInfo();
        }
        return new Gson().toJson(boards);
    }

    /**
     * Null when the text is no list of boards.
     */
    public static ArrayList<Level> getLevelsFromJson(String json) {
        GameBoard[] boards;
        try {
            // Malformed text makes Gson throw a JsonParseException or a subclass, turned into null
            // here.
            boards = new Gson().fromJson(json, GameBoard[].class);
        } catch (JsonParseException e) {
            return null;
        }
        // A null result or a list with zero boards also gives null.
        if (boards == null || boards.length == 0) {
            return null;
        }
        ArrayList<Level> levels = new ArrayList<>();
        for (GameBoard board : boards) {
            // One null entry or one board without a table rejects the whole list, so a partly
            // valid list is never returned.
            if (board == null || board.table == null) {
                return null;
            }
            levels.add(new OnlineTable(board));
        }
        return levels;
    }
}
