/*
 * Carries one game event between players as JSON: a type code from the TYPE_ constants plus a
 * movement, a random number and text fields. toJson serializes it with Gson and parseJson rebuilds
 * it. Gson writes the private field names as the JSON keys, so renaming or retyping a field
 * changes the format that both sides must share.
 */
package com.solderix.supertriqui.games;

import com.google.gson.Gson;

public class Message {

    /**
     * Type codes 1 to 4. getStringTypeCode turns them into names for logging and turns any other
     * value into UNKNOWN.
     */
    final static int TYPE_START = 1;
    final static int TYPE_RESET = 2;
    final static int TYPE_MOVEMENT = 3;
    final static int TYPE_INFO = 4;

    private int mMovement;
    private int mRandom;
    private int mTypeCode;
    private String mMessage;
    private String mJsonLevel;
    private String mJsonListLevels;


    /**
     * Leaves every number at 0 and every string null; 0 matches none of the TYPE_ constants.
     */
    public Message() {

    }

    /**
     * A move message; the random number and the text fields stay at their defaults.
     */
    public Message(int movement) {
        mTypeCode = TYPE_MOVEMENT;
        mMovement = movement;
    }

    /**
     * Used for the non-move types. Movement -1 means no move, and two of the string fields get
     * fixed literal text.
     */
    public Message(int code, int random) {
        mTypeCode = code;
        mRandom = random;
        mMovement = -1;
        mJsonLevel = "level";
        mMessage = "mMessage";
    }

    public int getRandom() {
        return mRandom;
    }

    public void setRandom(int random) {
        this.mRandom = random;
    }

    public int getTypeCode() {
        return mTypeCode;
    }

    public void setTypeCode(int typeCode) {
        this.mTypeCode = typeCode;
    }

    public int getMovement() {
        return mMovement;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Generic, so callers can parse into Message or into another class. A new Gson per call keeps
     * the method static with no shared state.
     */
    static public <T> T parseJson(String json, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public String getStringTypeCode() {
        String string;
        switch (mTypeCode) {
            case TYPE_INFO:
                string = "INFO";
                break;

            case TYPE_MOVEMENT:
                string = "MOVEMENT";
                break;

            case TYPE_RESET:
                string = "RESET";
                break;

            case TYPE_START:
                string = "START";
                break;

            default:
                string = "UNKNOWN";
                break;
        }
        return string;
    }

    public void setMovement(int movement) {
        this.mMovement = movement;
    }


    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getJsonLevel() {
        return mJsonListLevels;
    }

    public void setJsonLevel(String jsonLevel) {
        mJsonListLevels = jsonLevel;
    }
}
