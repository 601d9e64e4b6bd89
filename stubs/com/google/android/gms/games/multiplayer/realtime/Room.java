/*
 * Stand-in for Google Play games' rooms, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/** A room of the local service; it parcels as its id and is found again in the service. */
public class Room implements Parcelable {
    public static final int ROOM_STATUS_INVITING = 0;
    public static final int ROOM_STATUS_AUTO_MATCHING = 1;
    public static final int ROOM_STATUS_ACTIVE = 3;

    final String mRoomId;
    final ArrayList<Seat> mSeats = new ArrayList<>();
    int mStatus;

    Room(String roomId, int status) {
        mRoomId = roomId;
        mStatus = status;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public int getStatus() {
        return mStatus;
    }

    public synchronized ArrayList<Participant> getParticipants() {
        ArrayList<Participant> participants = new ArrayList<>();
        for (Seat seat : mSeats) {
            participants.add(seat.mParticipant);
        }
        return participants;
    }

    synchronized Seat seat(GoogleApiClient client) {
        for (Seat seat : mSeats) {
            if (seat.mClient == client) {
                return seat;
            }
        }
        return null;
    }

    synchronized Seat seat(String participantId) {
        for (Seat seat : mSeats) {
            if (seat.mParticipant.getParticipantId().equals(participantId)) {
                return seat;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRoomId);
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel source) {
            // Gives null once the room's last seat has left; Play games parcels the room's full
            // data.
            return RealTimeMultiplayer.find(source.readString());
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    /** One client in a room, with the listeners its room settings gave. */
    static class Seat {
        final GoogleApiClient mClient;
        final RoomConfig mConfig;
        final Participant mParticipant;

        Seat(GoogleApiClient client, RoomConfig config) {
            mClient = client;
            mConfig = config;
            mParticipant = new Participant(client.getPlayer());
        }
    }
}
