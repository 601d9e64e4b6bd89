/*
 * Drives a button that tracks Google Play Games multiplayer invitations: it shows a notification
 * while invitations are pending and locks itself otherwise. onStartListener registers for incoming
 * invitations and loads the pending count, and onStopListener locks the button and unregisters.
 * Tapping the button subscribes this object to activity results and opens the invitation inbox.
 * The inbox result either launches an online match for the accepted invitation or, on cancel,
 * locks the button and re-checks the pending count.
 */
package com.solderix.supertriqui.control;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.solderix.supertriqui.commont.AppActivity;
import com.solderix.supertriqui.commont.LogHelper;
import com.solderix.supertriqui.games.PlayerManager;
import com.solderix.supertriqui.views.GameButton;
import com.solderix.supertriqui.views.InvitationBoxView;

/**
 * InvitationBox manager <br/>
 * -------------------------------
 */

public class InvitationManager implements AppActivity.OnActivityResultListener,
        OnInvitationReceivedListener {

    private InvitationBoxView buttonNotify;
    private AppActivity mAppActivity;
    private LogHelper log = new LogHelper(this, "MainActivity");
    /**
     * Records that registerInvitationListener was called, so onStopListener only unregisters after
     * a start.
     */
    private boolean mIsListener;
    /**
     * When true, locking also hides the button, not just disables it.
     */
    private boolean mHideForLock;

    public InvitationManager(AppActivity appActivity, InvitationBoxView button) {
        mAppActivity = appActivity;
        buttonNotify = button;
        // The button starts locked and stays so until a load or an incoming invitation shows it.
        setUpInvitations();
    }

    private void setUpInvitations() {
        lockNotify();
        buttonNotify.setOnTouchUpListener(new GameButton.OnTouchUp() {

            @Override
            public void onTouchUp(GameButton button) {
                // Registered on each tap and removed only when a result with request code 20006
                // arrives.
                mAppActivity.addOnActivityResultListener(InvitationManager.this);
                mAppActivity.getGamesHelper().startInvitationInbox();
            }

            @Override
            public void onTouchLock(GameButton button) {

            }
        });
    }

    public void lockNotify() {
        // Hiding is optional, but the button is always stopped and locked.
        if (mHideForLock) {
            buttonNotify.hide();
        }
        buttonNotify.stop();
        buttonNotify.setLock(true);
    }


    private void showNotify() {
        buttonNotify.show(null);
        buttonNotify.showNotification();
    }

    /**
     * load invitations
     */
    private void loadInvitations() {
        // Nothing is loaded while the games client is not connected, so the button keeps its
        // current state.
        if (mAppActivity != null && mAppActivity.getGamesHelper().isConnected()) {
            PlayerManager.loadInvitations(
                    mAppActivity.getGamesHelper().getClient(),
                    new PlayerManager.OnLoadedInvitations() {
                        @Override
                        public void onLoadedInvitations(int statusCode, int invitations) {
                            // Any pending invitation shows the notification. A count of zero locks
                            // the button.
                            if (invitations > 0) {
                                showNotify();
                            } else {
                                lockNotify();
                            }
                        }
                    }
            );
        }
    }

    public void onStartListener() {
        mIsListener = true;
        mAppActivity.getGamesHelper().registerInvitationListener(this);
        loadInvitations();
    }

    public void onStopListener() {
        // Failures while unregistering are logged rather than thrown to the caller.
        try {
            lockNotify();
            if (mIsListener) {
                mAppActivity.getGamesHelper().unregisterInvitationListener();
            }
            mIsListener = false;
        } catch (Exception e) {
            log.error("Unable for remove listener invitations", e);
        }

    }

    //####################################################################
    //####################################################################
    // INVITATION
    //####################################################################


    /**
     * Receive invitation
     *
     * @param invitation incoming
     */
    @Override
    public void onInvitationReceived(Invitation invitation) {
        log.debug("Invitation incoming from" + invitation.getInviter().getDisplayName());
        // Shows the notification at once without reloading the pending count.
        showNotify();
    }


    /**
     * Clean up  invitation
     *
     * @param invitationId id
     */
    @Override
    public void onInvitationRemoved(String invitationId) {
        log.debug("Invitation removed" + invitationId);
        // Locks first, then reloads, so the button comes back only if other invitations remain.
        lockNotify();
        loadInvitations();
    }


    //####################################################################
    //####################################################################
    // INVITATION INBOX
    //####################################################################


    /**
     * event activity started for invitation
     *
     * @param requestCode code activity
     * @param resultCode  result activity
     * @param data        data activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 20006 are handled. Other results are ignored and leave
        // this listener registered.
        if (requestCode == 20006) {
            mAppActivity.removeOnActivityResultListener(this);
            handleInvitationInBoxReturn(resultCode, data);
        }
    }


    /**
     * Evaluate invitation selected by player <br/>
     * invite Accepted <br/>
     * invite Declined
     *
     * @param responseCode result
     * @param data         data
     */
    private void handleInvitationInBoxReturn(int responseCode, Intent data) {
        // Result codes other than OK and CANCELED leave the button unchanged.
        if (responseCode == Activity.RESULT_OK) {
            //Invitation accepted
            log.debug("Accept Invitation");
            // The accepted invitation is read from the result extras under the key "invitation".
            Invitation invitation = data.getExtras().getParcelable("invitation");
            mAppActivity.launchVsOppOnline(invitation);
        } else if (responseCode == Activity.RESULT_CANCELED) {
            //Invitation Canceled
            log.debug("Decline Invitation");
            lockNotify();
            loadInvitations();
        }
    }


    public void show() {
        // Shows the button without starting the notification.
        buttonNotify.show(null);
    }

    /**
     * Let this view button invisible if is lock up
     *
     * @param hideForLock true if it's necessary disable the button
     */
    public void setHideForLock(boolean hideForLock) {
        mHideForLock = hideForLock;
    }


    public GameButton getView() {
        return buttonNotify;
    }
}
