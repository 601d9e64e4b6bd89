/*
 * Stand-in for Google Play games' real-time multiplayer (a game's server), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-process room service for clients of this process (each its own player). Auto-match pairs
 * two waiting clients; an invitation names a player, who joins by accepting it. Every callback
 * runs on the main looper, in the order the service makes them. The select-opponents and
 * waiting-room screens are Intents: their results come back through the activity as those screens
 * would send them (under Robolectric, from the test).
 */
public class RealTimeMultiplayer {
    public static final int STATUS_REAL_TIME_MESSAGE_SEND_FAILED = 7001;

    private static final Map<String, Room> sRooms = new HashMap<>();
    private static Room sWaiting;
    private static int sRoomCount;
    private static int sTokens;

    static synchronized Room find(String roomId) {
        return sRooms.get(roomId);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS")
                .putExtra("min_players", minPlayers)
                .putExtra("max_players", maxPlayers)
                .putExtra("allow_automatch", allowAutomatch);
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM")
                .putExtra("room", room)
                .putExtra("min_participants_to_start", minParticipantsToStart);
    }

    public synchronized void create(GoogleApiClient client, RoomConfig config) {
        Room.Seat seat = new Room.Seat(client, config);
        final Room room;
        // No auto-match criteria are read: a request with no invitees takes the one waiting room
        // whenever its client holds no seat there, so auto-matched rooms close at two clients,
        // unlike the real service, which matches by player counts and exclusive bit mask.
        if (config.mInvitees.isEmpty() && sWaiting != null && sWaiting.seat(client) == null) {
            room = sWaiting;
            sWaiting = null;
        } else {
            room = new Room("room_" + (++sRoomCount),
                    config.mInvitees.isEmpty() ? Room.ROOM_STATUS_AUTO_MATCHING : Room.ROOM_STATUS_INVITING);
            sRooms.put(room.getRoomId(), room);
            if (config.mInvitees.isEmpty()) {
                sWaiting = room;
            }
        }
        synchronized (room) {
            room.mSeats.add(seat);
        }
        final RoomUpdateListener listener = config.mRoomUpdateListener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
            }
        });
        for (String invitee : config.mInvitees) {
            Invitations.invite(room.getRoomId(), seat.mParticipant, invitee);
        }
        // A second client connects the room at once, whatever minimum was asked for, and no room
        // status callbacks such as peer joins or connection to the room are sent, unlike the real
        // service.
        if (room.mSeats.size() > 1) {
            connect(room);
        }
    }

    public synchronized void join(GoogleApiClient client, RoomConfig config) {
        Invitation invitation = Invitations.take(config.mInvitationId);
        final Room room = invitation == null ? null : sRooms.get(invitation.getRoomId());
        final RoomUpdateListener listener = config.mRoomUpdateListener;
        if (room == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onJoinedRoom(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null);
                }
            });
            return;
        }
        synchronized (room) {
            room.mSeats.add(new Room.Seat(client, config));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
            }
        });
        connect(room);
    }

    private void connect(final Room room) {
        room.mStatus = Room.ROOM_STATUS_ACTIVE;
        for (final Room.Seat seat : new ArrayList<>(room.mSeats)) {
            post(new Runnable() {
                @Override
                public void run() {
                    seat.mConfig.mRoomUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
                }
            });
        }
    }

    public synchronized int sendReliableMessage(GoogleApiClient client,
                                                final ReliableMessageSentCallback callback,
                                                final byte[] messageData,
                                                String roomId,
                                                final String recipientParticipantId) {
        final int token = ++sTokens;
        Room room = sRooms.get(roomId);
        final Room.Seat from = room == null ? null : room.seat(client);
        final Room.Seat to = room == null ? null : room.seat(recipientParticipantId);
        post(new Runnable() {
            @Override
            public void run() {
                if (from != null && to != null && to.mConfig.mMessageListener != null) {
                    to.mConfig.mMessageListener.onRealTimeMessageReceived(
                            new RealTimeMessage(from.mParticipant.getParticipantId(), messageData.clone()));
                }
                if (callback != null) {
                    callback.onRealTimeMessageSent(
                            (from != null && to != null) ? GamesStatusCodes.STATUS_OK : STATUS_REAL_TIME_MESSAGE_SEND_FAILED,
                            token, recipientParticipantId);
                }
            }
        });
        return token;
    }

    public synchronized void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        final Room room = sRooms.get(roomId);
        final Room.Seat seat = room == null ? null : room.seat(client);
        if (seat != null) {
            synchronized (room) {
                room.mSeats.remove(seat);
            }
            if (sWaiting == room) {
                sWaiting = null;
            }
            if (room.mSeats.isEmpty()) {
                sRooms.remove(roomId);
            }
            Invitations.removeForRoom(roomId);
            final List<String> left = Collections.singletonList(seat.mParticipant.getParticipantId());
            for (final Room.Seat other : new ArrayList<>(room.mSeats)) {
                final RoomStatusUpdateListener status = other.mConfig.mStatusListener;
                if (status != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            status.onPeerLeft(room, left);
                            status.onPeersDisconnected(room, left);
                        }
                    });
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
            }
        });
    }

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }
}
