/*
 * Stand-in for Google Play games' players, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.isConnected() ? client.getPlayer() : null;
    }
}
