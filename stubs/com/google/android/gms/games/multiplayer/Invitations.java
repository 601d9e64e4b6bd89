/*
 * Stand-in for Google Play games' invitations service, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.multiplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pending invitations of this process, by invitee, and each player's listener. The inbox is an
 * Intent that lists the player's invitations under the extra "invitations"; the screen (under
 * Robolectric, the test) answers with the chosen one under "invitation".
 */
public class Invitations {
    private static final Map<String, Invitation> sPending = new LinkedHashMap<>();
    private static final Map<String, OnInvitationReceivedListener> sListeners = new HashMap<>();
    private static int sCount;

    static synchronized Invitation find(String invitationId) {
        return sPending.get(invitationId);
    }

    /** Invites a player to a room: its listener hears of it on the main thread. */
    public static synchronized void invite(String roomId, Participant inviter, String inviteeId) {
        final Invitation invitation = new Invitation("inv_" + (++sCount), inviter, roomId, inviteeId);
        sPending.put(invitation.getInvitationId(), invitation);
        final OnInvitationReceivedListener listener = sListeners.get(inviteeId);
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInvitationReceived(invitation);
                }
            });
        }
    }

    /** Takes an invitation out of the pending ones, to accept it. */
    public static synchronized Invitation take(String invitationId) {
        return sPending.remove(invitationId);
    }

    /** The room is gone: its invitations are withdrawn and their invitees told. */
    public static synchronized void removeForRoom(String roomId) {
        for (final Invitation invitation : new ArrayList<>(sPending.values())) {
            if (invitation.mRoomId.equals(roomId)) {
                sPending.remove(invitation.getInvitationId());
                final OnInvitationReceivedListener listener = sListeners.get(invitation.mInviteeId);
                if (listener != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInvitationRemoved(invitation.getInvitationId());
                        }
                    });
                }
            }
        }
    }

    private static synchronized ArrayList<Invitation> pendingFor(GoogleApiClient client) {
        ArrayList<Invitation> list = new ArrayList<>();
        for (Invitation invitation : sPending.values()) {
            if (invitation.mInviteeId.equals(client.getPlayer().getPlayerId())) {
                list.add(invitation);
            }
        }
        return list;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public synchronized void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        sListeners.put(client.getPlayer().getPlayerId(), listener);
    }

    public synchronized void unregisterInvitationListener(GoogleApiClient client) {
        sListeners.remove(client.getPlayer().getPlayerId());
    }

    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS")
                .putParcelableArrayListExtra("invitations", pendingFor(client));
    }

    public PendingResult<LoadInvitationsResult> loadInvitations(GoogleApiClient client) {
        return new PendingResult<>(new LoadInvitationsResult(new InvitationBuffer(pendingFor(client))));
    }

    public static class LoadInvitationsResult implements Result {
        private final InvitationBuffer mInvitations;

        LoadInvitationsResult(InvitationBuffer invitations) {
            mInvitations = invitations;
        }

        @Override
        public Status getStatus() {
            // Always OK here, while Play games can report a failure in this status.
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        public InvitationBuffer getInvitations() {
            return mInvitations;
        }
    }
}
