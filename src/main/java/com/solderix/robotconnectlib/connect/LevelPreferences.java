/*
 * Keeps a level's unlock flag and move count in a named SharedPreferences file, under keys
 * suffixed with the level id, and mirrors them in fields. Setters write with a synchronous commit
 * and then update the fields. load must run before isUnlock or getMoves reflect stored values.
 */
package com.solderix.robotconnectlib.connect;

import android.content.Context;
import android.content.SharedPreferences;

public class LevelPreferences {

    private final String KEY_UNLOCK;
    private final String KEY_MOVES;
    private final String fileName;
    private final int mId;
    private boolean mUnlock;
    private int mMoves;


    /**
     * Fíjate que para el nameFile es recomendable preguntar si este ya existe.
     * En ese sentido podría ser conveniente implementar un acceso
     * como singleton.
     */
    public LevelPreferences(int id, String nameFile) {
        mId = id;
        KEY_UNLOCK = "unlock_" + id;
        KEY_MOVES = "moves_" + id;
        fileName = nameFile;
    }


    public void setUnlock(Context context, boolean valor) {
        SharedPreferences.Editor editor;
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        editor = settings.edit();
        editor.putBoolean(KEY_UNLOCK, valor);
        editor.commit();

        mUnlock = valor;
    }

    public void setMoves(Context context, int valor) {
        SharedPreferences.Editor editor;
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        editor = settings.edit();
        editor.putInt(KEY_MOVES, valor);
        editor.commit();
        mMoves = valor;
    }

    public void load(Context context) {
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Missing keys default to locked and 21 moves.
        mUnlock = settings.getBoolean(KEY_UNLOCK, false);
        mMoves = settings.getInt(KEY_MOVES, 21);

    }


    public static void clear(Context context, String fileName) {
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Removes every key in the named file, for all levels sharing it, asynchronously through
        // apply; cached fields of existing instances stay unchanged.
        settings.edit().clear().apply();
    }


    /**
     * Does the same for this instance's file; mUnlock and mMoves keep their values until load runs
     * again.
     */
    public void clear(Context context) {
        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        settings.edit().clear().apply();
    }


    public boolean isUnlock() {
        return mUnlock;
    }


    public int getMoves() {
        return mMoves;
    }


    /**
     * Changes only the cached flag; nothing is written to storage.
     */
    public void forceUnlockForTest() {
        mUnlock = true;

    }
}
