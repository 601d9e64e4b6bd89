/*
 * Stand-in for Google Play games' room settings, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class RoomConfig {
    final RoomUpdateListener mRoomUpdateListener;
    final RealTimeMessageReceivedListener mMessageListener;
    final RoomStatusUpdateListener mStatusListener;
    final String mInvitationId;
    final Bundle mAutoMatchCriteria;
    final ArrayList<String> mInvitees;

    private RoomConfig(Builder builder) {
        mRoomUpdateListener = builder.mRoomUpdateListener;
        mMessageListener = builder.mMessageListener;
        mStatusListener = builder.mStatusListener;
        mInvitationId = builder.mInvitationId;
        mAutoMatchCriteria = builder.mAutoMatchCriteria;
        mInvitees = builder.mInvitees;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static Bundle createAutoMatchCriteria(int minPlayers, int maxPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minPlayers);
        criteria.putInt("max_automatch_players", maxPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static class Builder {
        private final RoomUpdateListener mRoomUpdateListener;
        private RealTimeMessageReceivedListener mMessageListener;
        private RoomStatusUpdateListener mStatusListener;
        private String mInvitationId;
        private Bundle mAutoMatchCriteria;
        private final ArrayList<String> mInvitees = new ArrayList<>();

        private Builder(RoomUpdateListener listener) {
            mRoomUpdateListener = listener;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            mMessageListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            mStatusListener = listener;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            mInvitationId = invitationId;
            return this;
        }

        /**
         * Criteria are stored but the room service never reads them, so player counts and the
         * exclusive bit mask do not affect matching here, unlike the real service.
         */
        public Builder setAutoMatchCriteria(Bundle criteria) {
            mAutoMatchCriteria = criteria;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            if (playerIds != null) {
                mInvitees.addAll(playerIds);
            }
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
