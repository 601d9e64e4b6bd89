/*
 * Stand-in for Google Play games' invitation buffers, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.multiplayer;

import java.util.List;

public class InvitationBuffer {
    private final List<Invitation> mInvitations;

    InvitationBuffer(List<Invitation> invitations) {
        mInvitations = invitations;
    }

    public int getCount() {
        return mInvitations.size();
    }

    /**
     * Does nothing here.
     */
    public void release() {
    }
}
