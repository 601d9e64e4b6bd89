/*
 * Robolectric tests of two-player play on one device. One test plays a winning sequence in a mode
 * where chips fall from the bottom, checks that the next mode unlocks, that Next loads it, and
 * that the back key returns to the menu. The other test checks refused touches, a full-board draw
 * and the change of starting player on Again. It also checks that a locked mode opens only once a
 * rewarded video has paid out, and the mute toggle. Each test builds its own Driver and reads
 * results back from views, toasts and stored preferences.
 */
package com.solderix.supertriqui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.solderix.robotconnectlib.connect.ConnectLogic;
import com.solderix.supertriqui.fragment.MainMenu;
import com.solderix.supertriqui.levels.GamePreferences;
import com.solderix.supertriqui.levels.HumanModes;
import com.solderix.supertriqui.views.HelperSound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HumanGameTest {

    @Test
    public void twoPlayersWinAModeByTouchAndUnlockTheNext() {
        Driver app = new Driver();
        app.press(R.id.button_human);
        // Mode index 3 must start locked, or the later check that winning unlocks it would prove
        // nothing.
        assertFalse(HumanModes.getModes(app.activity).get(3).isUnlock());

        app.choose(2); // three in a row, chips fall from the bottom row
        app.touchCell(35);
        // The first touch's chip is read back rather than assumed, so the test holds whichever
        // player the game picks to start.
        int starter = app.chip(35);
        assertEquals(ConnectLogic.UNLOCK, app.chip(28)); // the mode's rule opened the cell above
        // Turns alternate from the starter's 35: the other plays 28, the starter 36, the other 29,
        // and the starter 37, giving the starter 35, 36 and 37 in a row.
        for (int cell : new int[]{28, 36, 29, 37}) {
            app.touchCell(cell);
        }
        // The winner's score view is picked from the starter's chip, since the starter is the one
        // who completes the line.
        String scores = Driver.texts(app.view(starter == ConnectLogic.CHIP_X ? R.id.player_x : R.id.player_o));
        assertTrue(scores, scores.contains("1|"));
        assertTrue(HumanModes.getModes(app.activity).get(3).isUnlock());

        app.press(R.id.button_next);
        assertEquals(3, new GamePreferences(app.activity).getMode());
        assertEquals(ConnectLogic.UNLOCK, app.chip(21)); // the middle row of mode 3

        // Back from a board must land on the menu after an idle step, not finish the activity.
        app.activity.onBackPressed(); // the device's back key returns to the menu
        Driver.idle(1);
        assertTrue(app.screen() instanceof MainMenu);
        assertFalse(app.activity.isFinishing());
    }

    @Test
    public void refusedCellsDrawLockedModesAndMute() {
        Driver app = new Driver();
        app.press(R.id.button_human);
        app.choose(1); // an island of 3x3 open cells, three in a row

        // The chip placed on cell 9 is read back so that the Again check below can expect the
        // opposite one.
        app.touchCell(9);
        int starter = app.chip(9);
        // A second touch on an occupied cell must be refused. The sequence below only alternates
        // as planned if refused touches leave the turn where it was.
        app.touchCell(9);
        assertEquals("Cell busy|", Driver.toast());
        // Cell 0 lies outside the island (cells 9–11, 16–18 and 23–25 on a board seven wide), so
        // it is refused as locked rather than busy.
        app.touchCell(0);
        app.touchCell(0);
        assertEquals("Cell locked|", Driver.toast());

        // The starter ends with 9, 25, 24, 11 and 16 and the other with 17, 10, 23 and 18. That
        // fills all nine open cells with no three in a row for either player, so the board is
        // full.
        for (int cell : new int[]{17, 25, 10, 24, 23, 11, 18, 16}) {
            app.touchCell(cell);
        }
        assertTrue(Driver.texts(app.view(R.id.status)).contains("Full board!"));
        app.press(R.id.button_reset); // Again: the other player starts
        Driver.idle(3);
        app.touchCell(9);
        // After Again the other player starts, so the first chip on the new board must be the
        // opposite of the earlier starter's.
        assertEquals(starter == ConnectLogic.CHIP_X ? ConnectLogic.CHIP_O : ConnectLogic.CHIP_X, app.chip(9));

        app.press(R.id.button_mode);
        app.choose(4);
        // With no video available, choosing locked mode 4 only shows a toast and the mode stays
        // locked.
        assertEquals("No video now, try later", Driver.toast());
        assertFalse(HumanModes.getModes(app.activity).get(4).isUnlock());
        // Once the rewarded video holds a reward, choosing the same mode again unlocks it.
        MobileAds.getRewardedVideoAdInstance(app.activity).fillForTest(new RewardItem("mode", 1));
        app.choose(4);
        assertTrue(HumanModes.getModes(app.activity).get(4).isUnlock());

        // Mute is compared with its own earlier value, so the test holds whatever setting was
        // stored.
        boolean mute = HelperSound.getKeyMuteSounds(app.activity);
        app.press(R.id.button_mute);
        assertEquals(!mute, HelperSound.getKeyMuteSounds(app.activity));
    }
}
