/*
 * Contract the host activity must fulfil: BaseGameFragment.onAttach casts its context to it,
 * giving fragments both ad managers and navigation to each game screen.
 */
package com.solderix.supertriqui.fragment;

import com.google.android.gms.games.multiplayer.Invitation;
import com.solderix.supertriqui.commont.AdiManager;
import com.solderix.supertriqui.commont.AdrManager;

public interface LauncherActivity {


    AdiManager getIAdManager();

    AdrManager getRAdManager();


    void launchMainMenu();

    void launchSurvivor();

    void launchVsHuman();

    void launchVsOppOnline(Invitation invitation);

    void launchVsRobot();

}
