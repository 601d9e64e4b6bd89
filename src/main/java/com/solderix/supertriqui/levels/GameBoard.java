/*
 * Bare field holder that OnlineTable fills to save a board and reads back to rebuild one.
 */
package com.solderix.supertriqui.levels;

public class GameBoard{
    protected  int logic;
    protected  int unlock;
    protected  int connections;
    protected  int[] table;
    protected  long time;
    protected  int id;
}
