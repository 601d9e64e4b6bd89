/*
 * Holds a global debug tag and flag; the two-argument setDebug also replaces the tag.
 */
package com.solderix.robotconnectlib.util;

public class Settings {

    public static String sTAG ="RobotGamer";
    public static boolean sDebug = true;

    public static void setDebug(boolean flag){
        sDebug=flag;
    }
    public static void setDebug(String tag,boolean flag){
        sDebug=flag;
        sTAG = tag;
    }


}
