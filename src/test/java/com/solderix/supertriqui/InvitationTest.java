/*
 * Robolectric tests of friend invitations between separate Driver instances. One player picks
 * another in the opponent picker, the invited player's invitation box lights up, and accepting or
 * cancelling in the inbox decides what follows. invite returns the waiting-room intent the inviter
 * started. Its room extra is later handed back as the waiting room's result to let the inviter
 * join or leave. Icons are compared by the drawable resource they were created from, which tells a
 * lit, blinking or disabled box apart.
 */
package com.solderix.supertriqui;

import static com.solderix.supertriqui.Driver.X;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.solderix.supertriqui.fragment.AgainOppOnline;
import com.solderix.supertriqui.views.InvitationBoxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    /**
     * Actions of the intents the activity starts for the opponent picker and the invitation inbox;
     * answer is given one of these together with the result to return.
     */
    static final String SELECT = "com.google.android.gms.games.SELECT_OPPONENTS";
    static final String INBOX = "com.google.android.gms.games.SHOW_INVITATIONS";

    /** Player a picks player b as a friend; a waits in the room for b. */
    static Intent invite(Driver a, Driver b) {
        // The invited player's id is read from b's games client and handed to a as the picker's
        // single selected player.
        String friend = Games.Players.getCurrentPlayer(b.activity.getGamesHelper().getClient()).getPlayerId();
        a.press(R.id.button_online);
        // Option 0 of the online menu opens the friend picker; autoMatch in OnlineGameTest uses
        // option 1 instead.
        a.choose(0);
        ArrayList<String> players = new ArrayList<>();
        players.add(friend);
        a.answer(SELECT, Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", players));
        // peek, unlike get, leaves the started intent queued for later checks.
        return shadowOf(a.activity).peekNextStartedActivityForResult().intent;
    }

    private static int icon(InvitationBoxView box) {
        // Resolves the resource id the icon's current drawable was built from, through
        // Robolectric's shadow.
        return shadowOf(box.getIcon().getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anInvitedFriendAcceptsFromTheInboxAndBothBoardsStart() {
        Driver a = new Driver();
        Driver b = new Driver();
        Intent waiting = invite(a, b);
        InvitationBoxView box = b.view(R.id.button_invitation);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Any drawable other than the disabled one counts as lit, because the box may be in either
        // blinking state at this moment.
        assertTrue(icon(box) != R.drawable.button_fast_disable); // lit

        Driver.press(box);
        Intent inbox = shadowOf(b.activity).peekNextStartedActivityForResult().intent;
        ArrayList<Parcelable> invitations = inbox.getParcelableArrayListExtra("invitations");
        // Exactly one pending invitation is listed, the one from a, and its parcel is returned as
        // the inbox's choice.
        assertEquals(1, invitations.size());
        b.answer(INBOX, Activity.RESULT_OK, new Intent().putExtra("invitation", (Invitation) invitations.get(0)));
        // Accepting switches b to the online board even before a has left its waiting room.
        assertTrue(b.screen() instanceof AgainOppOnline);
        // a joins by returning the room carried in its own waiting-room intent; both then idle
        // before the starter is read.
        a.answer(OnlineGameTest.WAITING_ROOM, Activity.RESULT_OK,
                new Intent().putExtra("room", (Room) waiting.getParcelableExtra("room")));
        Driver.idle(6);

        // Either device may be chosen to start, so roles are taken from a's status instead of
        // being fixed.
        Driver starter = a.status().contains("You start") ? a : b;
        Driver other = starter == a ? b : a;
        assertTrue(other.status(), other.status().contains("Opponent starts"));
        starter.touchCell(37);
        // The starter's move at cell 37 must show up on the other device's board.
        assertEquals(X, other.chip(37));
    }

    @Test
    public void aDeclinedInvitationStaysUntilTheInviterLeaves() {
        Driver a = new Driver();
        Driver b = new Driver();
        Intent waiting = invite(a, b);
        Driver c = new Driver();
        InvitationBoxView box = b.view(R.id.button_invitation);
        Driver.idle(1);
        // One idle step after the invitation, the box shows its blinking drawable.
        assertEquals(R.drawable.menu_button_invitation_alert_on_y, icon(box)); // blinking
        // A second invitation from c arrives while the first one is still blinking the box.
        Intent waitingC = invite(c, b); // a second invitation before the blinking ends
        // After 151 idle steps the blinking has stopped and the box shows the alert-off drawable.
        Driver.idle(151); // the box blinks, then shows its own icon again
        assertEquals(R.drawable.menu_button_invitation_alert_off_y, icon(box));

        Driver.press(box);
        // Cancelling the inbox declines nothing, so the invitation stays and the box stays lit.
        b.answer(INBOX, Activity.RESULT_CANCELED, null);
        assertTrue(icon(box) != R.drawable.button_fast_disable); // still pending

        // The inviters leave the waiting room: their invitations are removed.
        a.answer(OnlineGameTest.WAITING_ROOM, Activity.RESULT_CANCELED,
                new Intent().putExtra("room", (Room) waiting.getParcelableExtra("room")));
        // Leaving removes only a's invitation; c's is still pending, so the box is not yet
        // disabled.
        assertTrue(icon(box) != R.drawable.button_fast_disable); // c's is left
        c.answer(OnlineGameTest.WAITING_ROOM, Activity.RESULT_CANCELED,
                new Intent().putExtra("room", (Room) waitingC.getParcelableExtra("room")));
        // Only after the last inviter leaves does the box fall back to the disabled drawable.
        assertEquals(R.drawable.button_fast_disable, icon(box));
    }
}
