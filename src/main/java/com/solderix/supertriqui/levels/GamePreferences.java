/*
 * Keeps the help flag, high score, current score, level and mode in one private SharedPreferences
 * file and mirrors them in fields. The constructor loads all five values with defaults false or 0.
 * Each setter writes one key, commits it and then updates its field, so the getters read the cache
 * and not the file. clear empties the file but leaves the fields of existing instances as they
 * are.
 */
package com.solderix.supertriqui.levels;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreferences {

    public static final String KEY_MODE = "mode";
    private static final String KEY_HELP = "Help";
    public static final String KEY_HIGH_SCORE = "highScore";
    public static final String KEY_CURRENT_SCORE = "currentScore";
    public static final String KEY_LEVEL = "level";
    private static final String PREFERENCES_FILE_NAME = "GamePreferences";


    /**
     * Kept for the setters; load takes its own context instead.
     */
    private final Context mContext;
    private int mMode;
    private boolean mHelp;
    private int mHighScore;
    private int mCurrentScore;
    private int mLevel;

    public GamePreferences(Context context){
        mContext = context;
        load(context);
    }

    /**
     * Every setter commits synchronously before it updates the cached field, so a value read back
     * from the file matches the field once the call returns.
     */
    public void setHelp(boolean valor){
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_HELP, valor);
        editor.commit();
        mHelp = valor;
    }

    /**
     * Stored under KEY_HIGH_SCORE, which getTimeBotHighScore reads back through the cache.
     */
    public void setTimeBotHighScore(int valor){
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_HIGH_SCORE, valor);
        editor.commit();
        mHighScore = valor;
    }

    public void setCurrentScore(int valor){
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_CURRENT_SCORE, valor);
        editor.commit();
        mCurrentScore = valor;
    }

    public void setLevel(int valor){
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_LEVEL, valor);
        editor.commit();
        mLevel = valor;
    }

    public void setMode(int valor){
        SharedPreferences settings = mContext.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_MODE, valor);
        editor.commit();
        mMode = valor;
    }

    /**
     * Missing keys read as false or 0. This can be called again to refresh the cache from the
     * file.
     */
    public void load(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        mHelp = settings.getBoolean(KEY_HELP, false);
        mHighScore = settings.getInt(KEY_HIGH_SCORE, 0);
        mCurrentScore = settings.getInt(KEY_CURRENT_SCORE, 0);
        mLevel = settings.getInt(KEY_LEVEL, 0);
        mMode = settings.getInt(KEY_MODE, 0);
    }

    /**
     * apply writes in the background; instances made earlier keep their old cached values until
     * load runs again.
     */
    public static void clear(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        settings.edit().clear().apply();
    }

    public boolean isHelp(){
        return mHelp;
    }

    public int getTimeBotHighScore(){
        return mHighScore;
    }

    public int getCurrentScore() {
        return mCurrentScore;
    }

    public int getMode(){return mMode;}

    public int getLevel() {
        return mLevel;
    }



}
