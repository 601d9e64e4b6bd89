/*
 * Stand-in for Google Play games' real-time messages, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
    private final String mSenderParticipantId;
    private final byte[] mData;

    RealTimeMessage(String senderParticipantId, byte[] data) {
        mSenderParticipantId = senderParticipantId;
        mData = data;
    }

    public String getSenderParticipantId() {
        return mSenderParticipantId;
    }

    public byte[] getMessageData() {
        return mData;
    }
}
