/*
 * Stand-in for Google Play games' leaderboards, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;
}
