/*
 * Stand-in for Google Play games' invitations, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/** An invitation to a room; it parcels as its id and is found again in the local service. */
public class Invitation implements Parcelable {
    private final String mInvitationId;
    private final Participant mInviter;
    final String mRoomId;
    final String mInviteeId;

    Invitation(String invitationId, Participant inviter, String roomId, String inviteeId) {
        mInvitationId = invitationId;
        mInviter = inviter;
        mRoomId = roomId;
        mInviteeId = inviteeId;
    }

    public String getInvitationId() {
        return mInvitationId;
    }

    public Participant getInviter() {
        return mInviter;
    }

    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mInvitationId);
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel source) {
            // Gives null once the invitation is taken or withdrawn; Play games parcels the
            // invitation's full data.
            return Invitations.find(source.readString());
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
