/*
 * Stand-in for Google Play games' leaderboards, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long mScore;

    public LeaderboardScore(long score) {
        mScore = score;
    }

    public long getRawScore() {
        return mScore;
    }
}
