/*
 * Robolectric tests of online play between Driver instances. autoMatch takes both players through
 * the random-opponent option and gives each the room from the waiting-room intent it started. It
 * then orders the pair so that the one whose status says it starts comes first. The tests cover a
 * win seen on both boards and on the leaderboard, an opponent leaving and a rematch on a fresh
 * board, offline and signed-out refusals, the size and round trip of the levels message, and the
 * turn clock restarting the board until a timeout dialog ends the match.
 */
package com.solderix.supertriqui;

import static com.solderix.supertriqui.Driver.O;
import static com.solderix.supertriqui.Driver.X;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.solderix.robotconnectlib.connect.ConnectLogic;
import com.solderix.robotconnectlib.connect.Level;
import com.solderix.supertriqui.games.Message;
import com.solderix.supertriqui.levels.OnlineLevels;
import com.solderix.supertriqui.fragment.AgainOppOnline;
import com.solderix.supertriqui.fragment.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
    /**
     * Action of the waiting-room intent; InvitationTest also uses it to answer for the inviter.
     */
    static final String WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";

    /** Two players on two devices pick a random opponent and meet in the waiting room. */
    static Driver[] autoMatch() {
        Driver a = new Driver();
        Driver b = new Driver();
        a.press(R.id.button_online);
        b.press(R.id.button_online);
        // The overload lets a test whose players are already on the online screen match them
        // again.
        return autoMatch(a, b);
    }

    static Driver[] autoMatch(Driver a, Driver b) {
        for (Driver player : new Driver[]{a, b}) {
            // Every player picks the random option before any waiting room is answered.
            player.choose(1);
        }
        for (Driver player : new Driver[]{a, b}) {
            // Each player is answered with the room from the intent it started itself, not the
            // other player's.
            Intent room = shadowIntent(player);
            player.answer(WAITING_ROOM, Activity.RESULT_OK, new Intent().putExtra("room", (Room) room.getParcelableExtra("room")));
        }
        Driver.idle(6);
        // The starter is always returned first, so callers can index the pair without checking who
        // was chosen.
        return a.status().contains("You start") ? new Driver[]{a, b} : new Driver[]{b, a};
    }

    private static Intent shadowIntent(Driver player) {
        return org.robolectric.Shadows.shadowOf(player.activity).peekNextStartedActivityForResult().intent;
    }

    @Test
    public void autoMatchedPlayersSeeEachOthersMovesAndTheWin() {
        Driver[] players = autoMatch();
        Driver starter = players[0], other = players[1];
        // The other side must see that its opponent starts.
        assertTrue(other.status(), other.status().contains("Opponent starts"));

        starter.touchCell(35);
        assertEquals(X, starter.chip(35));
        assertEquals(X, other.chip(35)); // the move reached the other board
        // Turns alternate from the other player: 28, then the starter's 36, then 29, 37, 30 and
        // 38. The starter ends with 35 to 38, four in the bottom row, while the other stops at
        // three above.
        int[] moves = {28, 36, 29, 37, 30, 38};
        for (int i = 0; i < moves.length; i++) {
            (i % 2 == 0 ? other : starter).touchCell(moves[i]);
        }
        assertEquals(O, starter.chip(30));
        assertEquals(X, other.chip(38));
        assertTrue(starter.status(), starter.status().contains("You win!"));
        assertTrue(other.status(), other.status().contains("Game over"));

        // One win submits a ranking score of 1 for the winner.
        assertEquals(1, starter.leaderboardScore(R.string.leaderboard_ranking));
    }

    @Test
    public void opponentLeavingEndsTheMatchAndASecondAutoMatchStartsClean() {
        Driver[] players = autoMatch();
        players[0].touchCell(35);
        // players[1] leaves with the board's back button; players[0] stays and is told its
        // opponent left.
        players[1].press(R.id.button_back);
        assertTrue(players[1].screen() instanceof MainMenu);
        assertTrue(players[0].status(), players[0].status().contains("Your opponent left"));

        // After idling, the remaining screen offers the opponents again, and players[1] goes back
        // to the online screen for the rematch.
        Driver.idle(4); // the screen that stayed offers the opponents again
        players[1].press(R.id.button_online);
        Driver[] again = autoMatch(players[0], players[1]);
        assertTrue(again[1].status(), again[1].status().contains("Opponent starts"));
        again[0].touchCell(36);
        assertEquals(X, again[1].chip(36));
        // Cell 35, played in the abandoned match, is open again, so the rematch started on a new
        // board.
        assertEquals(ConnectLogic.UNLOCK, again[1].chip(35));
    }

    @Test
    public void offlineOrSignedOutShowsItsDialogInsteadOfAMatch() {
        Driver app = new Driver();
        app.press(R.id.button_online);
        ConnectivityManager connectivity = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is removed only for the first choice and restored before the dialog is
        // confirmed, so the sign-in part below runs online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.choose(1);
        assertTrue(app.alert("DialogYesNot") != null);
        assertTrue(Driver.texts(app.alert("DialogYesNot")).contains("Network"));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Driver.press(app.alert("DialogYesNot").getPositiveButton());

        // Signing out needs an idle step before the connection state reads false.
        app.activity.getGamesHelper().signOut(null);
        Driver.idle(1);
        assertFalse(app.activity.getGamesHelper().isConnected());
        app.choose(1); // signed out: the app signs in, then offers the opponents again
        assertTrue(app.activity.getGamesHelper().isConnected());
        // Choosing while signed out signs in again and then shows the Modes fragment.
        assertTrue(app.activity.getFragmentManager().findFragmentByTag("Modes") != null);
    }

    @Test
    public void levelsTravelAsJsonWithinOneReliableMessage() {
        Context context = RuntimeEnvironment.getApplication();
        Message settings = new Message(1, 99999);
        settings.setJsonLevel(OnlineLevels.getJsonFromLevels(context));
        // The whole serialized message, levels included, must fit within 1400 bytes.
        assertTrue(settings.toJson().getBytes().length <= 1400);

        ArrayList<Level> mine = OnlineLevels.getLevels(context);
        // The JSON goes out through toJson and back through parseJson, as on the receiving side,
        // before the levels are rebuilt.
        ArrayList<Level> theirs = OnlineLevels.getLevelsFromJson(Message.parseJson(settings.toJson(), Message.class).getJsonLevel());
        assertEquals(mine.size(), theirs.size());
        for (int i = 0; i < mine.size(); i++) {
            // Each rebuilt level must carry its index as id and the same start board and line
            // length.
            assertEquals(i, theirs.get(i).getId());
            assertArrayEquals(mine.get(i).getStartGame(), theirs.get(i).getStartGame());
            assertEquals(mine.get(i).getConnectLogic().getNumberConnections(), theirs.get(i).getConnectLogic().getNumberConnections());
        }
        // Text that is not a level array, or an empty array, gives null rather than an empty list.
        assertNull(OnlineLevels.getLevelsFromJson("level"));
        assertNull(OnlineLevels.getLevelsFromJson("[]"));
    }

    @Test
    public void timeoutsRestartTheBoardUntilTheThirdEndsTheMatch() {
        Driver[] players = autoMatch();
        Driver starter = players[0], other = players[1];
        // The starter does not move for 30 idle steps; the other stays on the online board with no
        // dialog yet.
        Driver.idle(30); // the starter lets the clock run out: the board restarts
        assertTrue(other.screen() instanceof AgainOppOnline);
        assertEquals(null, other.alert("DialogYesNot"));
        // Up to four more 30-step waits, stopping as soon as the dialog appears, which is enough
        // for the third timeout.
        for (int round = 0; round < 4 && other.alert("DialogYesNot") == null; round++) {
            Driver.idle(30);
        }
        assertTrue(Driver.texts(other.alert("DialogYesNot")).contains("Timeout"));
    }
}
