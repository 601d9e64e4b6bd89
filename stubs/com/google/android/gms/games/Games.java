/*
 * Stand-in for Google Play games, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

/** The local games service: its parts hold their state in memory for this process. */
public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final com.google.android.gms.games.Players Players = new com.google.android.gms.games.Players();
    public static final com.google.android.gms.games.Achievements Achievements = new com.google.android.gms.games.Achievements();
    public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards = new com.google.android.gms.games.leaderboard.Leaderboards();
    public static final com.google.android.gms.games.multiplayer.Invitations Invitations = new com.google.android.gms.games.multiplayer.Invitations();
    public static final com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer RealTimeMultiplayer = new com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer();

    /**
     * Only drops this player's invitation listener; Play games also signs the player out and
     * returns a PendingResult.
     */
    public static void signOut(GoogleApiClient client) {
        Invitations.unregisterInvitationListener(client);
    }
}
