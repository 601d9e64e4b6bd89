/*
 * Plans the robot's strength game by game for a timed run. updateNewGame advances three nested
 * counters: a game position within a slot of 5, slots within a level of 5, and levels. It then
 * picks the depth and the timeout kind at the start of each slot, draws a new likely value, and
 * works out the move timeout in milliseconds. Within a slot the timeout drops linearly from the
 * kind's start to its end seconds as the position grows. reset must run before the first game, and
 * the constructor calls it.
 */
package com.solderix.supertriqui.levels;

import java.util.Random;

public class RobotProgram {


    private static final int TUTORIAL = 0;
    private static final int NORMAL = 1;
    private static final int FAST = 2;
    private static final int EXTREME = 3;

    /**
     * Seconds at the first game of a slot.
     */
    long timeoutStart;

    /**
     * Seconds at the last game of a slot.
     */
    long timeoutEnd;
    float timeSlope;

    /**
     * 'T', 'N', 'F' or 'E' once a kind is set; 0 after reset.
     */
    private char kindTimeout;

    int robotDeep;
    float robotLikely;
    private long timeout;


    private int slotSize =5;
    private int levelSize =5;

    /**
     * Position of the game within its slot; reset sets it to -1 so the first updateCounters makes
     * it 0.
     */
    private int counter =0;

    private int slotsCounter =0;
    private int gamesCounter =0;

    private int levelsCounter =0;

    private Random random = new Random();

    public RobotProgram(){
        reset();
    }

    public int getGamesCounter() {
        return gamesCounter;
    }

    public char getKindTimeout() {
        return kindTimeout;
    }

    public int getLevelsCounter() {
        return levelsCounter;
    }

    public int getRobotDeep() {
        return robotDeep;
    }

    public float getRobotLikely() {
        return robotLikely;
    }

    public int getSlotsCounter() {
        return slotsCounter;
    }

    /**
     * After a reset the first updateNewGame gives counter 0 and gamesCounter 1.
     */
    public void reset(){

        timeout = 0;
        kindTimeout =0;

        slotSize =5;
        levelSize =5;

        counter=-1;
        slotsCounter =0;
        gamesCounter=0;
        levelsCounter=0;

    }

    /**
     * Start and end seconds: TUTORIAL 7 to 6, NORMAL 5 to 4, FAST 4 to 3, EXTREME 4 to 2. Any
     * other kind throws.
     */
    public void setRobotTimeout(int kind){

        if(kind==TUTORIAL){
            kindTimeout = 'T';
            setTimeout(7, 6);
        }else
        if (kind==NORMAL){
            setTimeout(5, 4);
            kindTimeout = 'N';

        }else
        if (kind==FAST){
            setTimeout(4, 3);
            kindTimeout = 'F';
        }else
        if (kind==EXTREME){
            setTimeout(4, 2);
            kindTimeout = 'E';
        }else
            throw new ExceptionInInitializerError("The kind of time out is unknown");


    }


    private void setTimeout(long start, long end){

        timeoutStart = start;
        timeoutEnd = end;
        // Seconds lost per game. For example, EXTREME gives (4-2)/(5-1) = 0.5, so 4 s go down to
        // 2 s across the slot.
        timeSlope = (float) (timeoutStart-timeoutEnd)/(slotSize-1);
    }

    public void setRobotDeep(int deep){
        robotDeep = deep;
    }

    public void setRobotLikely(float likely){
        robotLikely = likely;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getSlotSize() {
        return slotSize;
    }

    public int getLevelSize() {
        return levelSize;
    }

    /**
     * Both bounds are included: getRandom(3,4) returns 3 or 4.
     */
    public int getRandom(int min, int max){
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Example: NORMAL has a slope of (5-4)/4 = 0.25, so at counter 2 this gives (5-0.5)*1000 =
     * 4500 ms.
     */
    private void updateTimeout(){
        timeout = (long)((timeoutStart-timeSlope*(counter))*1000);
    }

    /**
     * Games 1 to 4 are tutorial games at depth 3. Game 5 sits at counter 4 of slot 0 and matches
     * no branch, so it keeps the tutorial settings. From game 6 on, depth and kind change only
     * when counter is 0 and then carry over through the slot. The likely value (0, 0.1 or 0.2) and
     * the timeout are refreshed every game.
     */
    public void updateNewGame() {

        updateCounters();


        if (gamesCounter<slotSize){
            setRobotDeep(3);
            setRobotTimeout(TUTORIAL);

        }else if (slotsCounter==0 && counter==0){
            setRobotDeep(getRandom(3,4));
            int kind = getRandom(NORMAL,FAST);
            setRobotTimeout(kind);

        }else if (slotsCounter==1 && counter==0){
            setRobotDeep(getRandom(3,4));
            int kind = getRandom(NORMAL,FAST);
            setRobotTimeout(kind);

        }else if (slotsCounter==2 && counter==0){
            setRobotDeep(3);
            int kind = getRandom(NORMAL,FAST);
            setRobotTimeout(kind);

        }else if (slotsCounter==3 && counter==0){
            setRobotDeep(4);
            setRobotTimeout(FAST);

        }else if (slotsCounter==4 && counter==0){
            setRobotDeep(3);
            setRobotTimeout(EXTREME);
        }

        setRobotLikely(getRandom(0, 2)/10f);


        updateTimeout();

    }

    /**
     * With sizes of 5 and 5 a level lasts 25 games: game 6 starts slot 1 and game 26 starts level
     * 1 at slot 0.
     */
    private void updateCounters() {

        counter++;

        if(counter ==slotSize){
            counter=0;
            slotsCounter++;
        }

        if (slotsCounter ==levelSize){
            slotsCounter =0;
            levelsCounter++;
        }
        gamesCounter++;
    }

    /**
     * Single tab-separated status line of the counters and the current robot settings.
     */
    @Override
    public String toString(){
        StringBuffer status =new StringBuffer("Game: " + gamesCounter);
        status.append("\tTimeout " + kindTimeout + " " + timeout);
        status.append("\tDeep: " + robotDeep);
        status.append("\tlikely: " + robotLikely);
        status.append("\tCounter: " + counter);
        status.append("\tSlot: " + slotsCounter);
        status.append("\tLevels: " + levelsCounter);

        return status.toString();
    }


}
