/*
 * Stand-in for Google Play games' leaderboards, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

/** Each player's best score per leaderboard, kept in memory. */
public class Leaderboards {
    private final Map<String, Long> mScores = new HashMap<>();

    private static String key(GoogleApiClient client, String leaderboardId) {
        return client.getPlayer().getPlayerId() + "/" + leaderboardId;
    }

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Long best = mScores.get(key(client, leaderboardId));
        // Keeps only a higher score, though a real leaderboard may rank lower scores better.
        if (best == null || best < score) {
            mScores.put(key(client, leaderboardId), score);
        }
    }

    public void submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        submitScore(client, leaderboardId, score);
    }

    /**
     * Span and collection are ignored here; the real service scores each time span and collection
     * apart.
     */
    public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int collection) {
        Long best = mScores.get(key(client, leaderboardId));
        return new PendingResult<>(new LoadPlayerScoreResult(best == null ? null : new LeaderboardScore(best)));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboard", leaderboardId);
    }

    public static class LoadPlayerScoreResult implements Result {
        private final LeaderboardScore mScore;

        LoadPlayerScoreResult(LeaderboardScore score) {
            mScore = score;
        }

        @Override
        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        public LeaderboardScore getScore() {
            return mScore;
        }
    }
}
