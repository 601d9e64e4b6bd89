/*
 * Stand-in for Google Play games' multiplayer participants, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public class Participant {
    private final Player mPlayer;

    public Participant(Player player) {
        mPlayer = player;
    }

    public String getParticipantId() {
        // Fixed per player here, not per room.
        return "p_" + mPlayer.getPlayerId();
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public String getDisplayName() {
        return mPlayer.getDisplayName();
    }
}
