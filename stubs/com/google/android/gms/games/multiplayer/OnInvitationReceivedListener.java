/*
 * Stand-in for Google Play games' invitation listener, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
