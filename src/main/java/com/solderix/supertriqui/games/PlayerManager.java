/*
 * Static helpers around the Play Games leaderboard, achievement, player and invitation APIs, each
 * taking the GoogleApiClient from the caller, for example GamesHelper.getClient. Score submission
 * and achievement unlocks fire without reporting back. loadScore and loadInvitations report
 * through listener interfaces once the asynchronous result arrives. Both loaders turn an exception
 * thrown while issuing the request into status -1 with a zero count, so a listener hears of that
 * failure through the same callback as a result.
 */
package com.solderix.supertriqui.games;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations;

public class PlayerManager {
    public static int STATUS_OK = 0;

    /**
     * submitScoreImmediate and submitScore differ only in the Games call they make; neither
     * returns nor checks a result.
     */
    public static void submitScoreImmediate(GoogleApiClient googleApiClient,
                                            String idRankings, long score) {

        Games.Leaderboards.submitScoreImmediate(
                googleApiClient, idRankings, score);

    }

    public static void submitScore(GoogleApiClient googleApiClient,
                                   String idRanking, long score) {
        Games.Leaderboards.submitScore(googleApiClient, idRanking, score);
    }

    /**
     * Reads the name straight from getCurrentPlayer with no connection check, unlike unlock.
     */
    public static String getDisplayName(GoogleApiClient googleApiClient) {
        Player currentPlayer = Games.Players.getCurrentPlayer(googleApiClient);
        return currentPlayer.getDisplayName();
    }

    /**
     * Unlike the other helpers, this checks for a null or disconnected client and then does
     * nothing.
     */
    public static void unlock(GoogleApiClient googleApiClient, String strLogrosKey) {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Games.Achievements.unlock(googleApiClient, strLogrosKey);
        }
    }

    public interface OnLoadedScore {
        void onLoadedScore(int status, int numberScore);
    }

    public interface OnLoadedInvitations {
        void onLoadedInvitations(int status, int numberInvitations);
    }

    /**
     * Get current user score from ranking
     */
    public static void loadScore(GoogleApiClient googleApiClient, String strIdScore,
                                 final OnLoadedScore listener) {
        // Loads the current player's all-time public score on leaderboard strIdScore; the listener
        // runs when the result callback fires.
        try {
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
                    googleApiClient, strIdScore,
                    LeaderboardVariant.TIME_SPAN_ALL_TIME,
                    LeaderboardVariant.COLLECTION_PUBLIC)
                    .setResultCallback(
                            new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                                @Override
                                public void onResult(
                                        Leaderboards.LoadPlayerScoreResult results) {

                                    int status = results.getStatus().getStatusCode();
                                    LeaderboardScore leaderboardScore = results.getScore();

                                    // A null score and a non-OK status both give 0, so callers
                                    // must check the status to tell a real score of 0 apart.
                                    if (status == GamesStatusCodes.STATUS_OK && leaderboardScore != null) {

                                        // se cast de largo a entero
                                        long numberScoreL = leaderboardScore.getRawScore();
                                        // getRawScore returns a long that is narrowed with a plain
                                        // cast, so only scores within int range arrive unchanged.
                                        listener.onLoadedScore(
                                                status,
                                                (int) numberScoreL);
                                    } else {
                                        listener.onLoadedScore(status, 0);
                                    }
                                }
                            });
        } catch (Exception e) {
            // -1 marks an exception raised while issuing the request, for example with a null
            // client.
            listener.onLoadedScore(-1, 0);
        }
    }

    /**
     * Counts the current player's pending invitations; only the count leaves this method.
     */
    public static void loadInvitations(@NonNull GoogleApiClient googleApiClient,
                                       @NonNull final OnLoadedInvitations listener) {
        try {
            Games.Invitations.loadInvitations(googleApiClient)
                    .setResultCallback(
                            new ResultCallback<Invitations.LoadInvitationsResult>() {

                                @Override
                                public void onResult(Invitations.LoadInvitationsResult results) {

                                    int status = results.getStatus().getStatusCode();
                                    // On any status other than OK the listener gets no invitations.
                                    if (status == GamesStatusCodes.STATUS_OK) {
                                        // InvitationBuffer implements Releasable, so you need to
                                        // release() it when possible.
                                        InvitationBuffer invitations =
                                                results.getInvitations();
                                        int numInvitations = invitations.getCount();

                                        // The count is read before release so that the buffer is
                                        // not used after it is freed.
                                        invitations.release();
                                        listener.onLoadedInvitations(status, numInvitations);
                                    } else {
                                        listener.onLoadedInvitations(status, 0);
                                    }

                                }
                            }
                    );
        } catch (Exception e) {
            // Same failure convention as loadScore: status -1 and no invitations.
            listener.onLoadedInvitations(-1, 0);
        }
    }

}
