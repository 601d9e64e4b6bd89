/*
 * Turns a GameBoard of plain numbers into a playable Level for online play and back. One
 * constructor builds a board from logic, unlock and connection numbers; the other wraps a received
 * GameBoard and takes its id. The define methods read the wrapped board to pick Connect3 or
 * Connect4, the connection count, the unlock rule and the start cells. getInfo copies these,
 * together with a cloned start grid, the time and the id, into a new GameBoard.
 */
package com.solderix.supertriqui.levels;

import com.solderix.robotconnectlib.connect.Connect3;
import com.solderix.robotconnectlib.connect.Connect4;
import com.solderix.robotconnectlib.connect.ConnectLogic;
import com.solderix.robotconnectlib.connect.Level;
import com.solderix.robotconnectlib.connect.UnlockRules;
import com.solderix.supertriqui.R;

public class OnlineTable extends Level{

    private GameBoard mGameBoard;


    /**
     * The table and the id stay unset here, so defineStartGame returns null for a board built this
     * way.
     */
    public OnlineTable( int logic,int unlock, int connection) {
        super(false);
        mGameBoard=new GameBoard();
        mGameBoard.logic = logic;
        mGameBoard.unlock = unlock;
        mGameBoard.connections= connection;
        iniLevel();
    }

    /**
     * Keeps the given GameBoard itself rather than a copy, so later changes to it show through.
     */
    public OnlineTable(GameBoard info) {
        super(false);
        this.mGameBoard = info;
        setId(mGameBoard.id);
        iniLevel();
    }

    /**
     * The start cells are cloned so the returned board does not share its array with this level.
     */
    public GameBoard getInfo(){
        GameBoard info = new GameBoard();
        info.logic = mGameBoard.logic;
        info.unlock = mGameBoard.unlock;
        info.connections = mGameBoard.connections;
        info.table = getStartGame().clone();
        info.time = getTime();
        info.id =getId();
        return info;
    }

    @Override
    public int[] defineStartGame(){
        return mGameBoard.table;
    }

    /**
     * Only a logic value of 3 gives Connect3; any other value gives Connect4, and the connection
     * count is set in both cases.
     */
    @Override
    public ConnectLogic defineConnectLogic() {
        ConnectLogic logic ;
        if (mGameBoard.logic==3)
            logic = new Connect3();
        else
            logic = new Connect4();

        logic.setNumberConnections(mGameBoard.connections);
        return logic;
    }


    /**
     * Fixed at 25000 whatever the board's time is, so getInfo always stores 25000.
     */
    @Override
    public long getTime(){
        return 25000;
    }

    @Override
    public UnlockRuleFunction defineUnlockRule() {
        return UnlockRules.getRule(mGameBoard.unlock);
    }


    @Override
    public int[] defineResources() {
        return new int[]{R.drawable.mode_classic_x3_gy, R.string.label_online};
    }

}
