/*
 * Stand-in for Google Play games' players, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games;

public class Player {
    private final String mPlayerId;
    private final String mDisplayName;

    public Player(String playerId, String displayName) {
        mPlayerId = playerId;
        mDisplayName = displayName;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
