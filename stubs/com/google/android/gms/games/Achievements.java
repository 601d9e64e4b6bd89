/*
 * Stand-in for Google Play games' achievements, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Unlocked achievements are kept in memory, per player. */
public class Achievements {
    private final Map<String, Set<String>> mUnlocked = new HashMap<>();

    public synchronized void unlock(GoogleApiClient client, String id) {
        getUnlocked(client).add(id);
    }

    /** What this player has unlocked, as the achievements screen would list it. */
    public synchronized Set<String> getUnlocked(GoogleApiClient client) {
        String player = client.getPlayer().getPlayerId();
        if (!mUnlocked.containsKey(player)) {
            mUnlocked.put(player, new HashSet<String>());
        }
        return mUnlocked.get(player);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
