/*
 * Supplies the survival mode's level list, which holds one TimeBot; getLevels is static and needs
 * no context.
 */
package com.solderix.supertriqui.levels;

import android.content.Context;

import com.solderix.robotconnectlib.connect.Level;

import java.util.ArrayList;

public class SurvivorLevels extends GameLevels {

    public SurvivorLevels(Context context){
        super(context);
    }


    public static ArrayList<Level> getLevels(){
        final ArrayList<Level> levels = new ArrayList<>();

        levels.add(new TimeBot());

        return levels;
    }


}
