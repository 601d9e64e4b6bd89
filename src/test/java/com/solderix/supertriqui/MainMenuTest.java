/*
 * Robolectric tests of the main menu. One test walks each game button to its board screen and
 * back, then checks that the back key finishes the activity from the menu. The other stores one
 * like fewer than the rate threshold and restarts the activity. It checks that exactly one rate
 * prompt appears, and that accepting it records the rating, starts the store intent and stops
 * further prompts.
 */
package com.solderix.supertriqui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.solderix.supertriqui.commont.RateManager;
import com.solderix.supertriqui.fragment.AgainHuman;
import com.solderix.supertriqui.fragment.AgainOppOnline;
import com.solderix.supertriqui.fragment.AgainRobot;
import com.solderix.supertriqui.fragment.AgainSurvivor;
import com.solderix.supertriqui.fragment.DialogYesNot;
import com.solderix.supertriqui.fragment.MainMenu;
import com.solderix.supertriqui.views.BoardGameView;
import com.solderix.supertriqui.views.DialogAlertView;
import com.solderix.supertriqui.views.MainMenuButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void menuShowsAndEachGameButtonOpensItsBoard() {
        Driver app = new Driver();
        assertTrue(app.screen() instanceof MainMenu);
        assertTrue(app.activity.getGamesHelper().isConnected());
        assertTrue(((MainMenuButton) app.view(R.id.button_online)).isConnected());

        // The two arrays pair by index: each button must open the screen class at the same
        // position.
        int[] buttons = {R.id.button_human, R.id.button_robot, R.id.button_survivor, R.id.button_online};
        Class<?>[] screens = {AgainHuman.class, AgainRobot.class, AgainSurvivor.class, AgainOppOnline.class};
        for (int i = 0; i < buttons.length; i++) {
            app.press(buttons[i]);
            assertEquals(screens[i], app.screen().getClass());
            BoardGameView board = app.view(R.id.game_board);
            assertTrue(board.isShown());
            // Going back with the board's own button each time means every pass starts again from
            // the menu.
            app.press(R.id.button_back);
            assertTrue(app.screen() instanceof MainMenu);
        }
        // From the menu, unlike from a board, the back key finishes the activity.
        app.activity.onBackPressed();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void rateUsAsksAfterEnoughLikesAndYesOpensTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        // Starting at 1 stores LIKES_BEFORE_RATE - 1 likes. With a threshold of 5 that is 4, and
        // the activity's own like makes 5.
        for (int i = 1; i < RateManager.LIKES_BEFORE_RATE; i++) {
            RateManager.putEventLike(context); // MainActivity adds one more like itself
        }
        Driver app = new Driver();
        // A full stop and start makes the activity ask again; counting DialogYesNot fragments
        // proves the prompt is not stacked twice.
        app.controller.pause().stop().restart().start().resume(); // asks again on start: one prompt
        Driver.idle(1);
        int prompts = 0;
        for (android.app.Fragment shown : app.activity.getFragmentManager().getFragments()) {
            if (shown instanceof DialogYesNot) prompts++;
        }
        assertEquals(1, prompts);
        DialogAlertView rate = app.alert("DialogYesNot");
        assertTrue(Driver.texts(rate).contains("Rate us"));
        Driver.press(rate.getPositiveButton());
        // Yes records the rating, so requestRateUs then returns false and the prompt does not
        // return.
        assertTrue(RateManager.getKeyRateUsDone(app.activity));
        assertEquals("market://details?id=com.solderix.supertriqui",
                shadowOf(app.activity).getNextStartedActivityForResult().intent.getDataString());
        assertFalse(RateManager.requestRateUs(app.activity));
    }
}
