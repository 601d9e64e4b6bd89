/*
 * Wraps a Google Play Games GoogleApiClient for one host Activity. It drives connecting, sign-in,
 * sign-out and error resolution from the activity lifecycle, and reports each outcome to the
 * registered OnStatusConnectionListeners. The host must call onCreate to build the client before
 * onStart, onStop or any other client call, and must forward onActivityResult so that resolution
 * results reach handleSignInFlowResult. Connection outcomes arrive in the ConnectionCallbacks
 * methods, which branch on two flags: mUserInitiatedSignIn decides whether a failure launches a
 * resolution or an error dialog, and mRequestSignout turns a connect into a sign-out. mStage
 * tracks connecting, connected or disconnected so that onStart does not start a second connect.
 */
package com.solderix.supertriqui.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.solderix.supertriqui.commont.LogHelper;

import java.util.ArrayList;

public class GamesHelper implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the invitation inbox. It is public so the host can recognise this result in
     * its own onActivityResult, because this class's onActivityResult handles only
     * RC_RESOLVE_PROBLEMS.
     */
    public static final int RC_INVITATION_INBOX = 20006;
    /**
     * Tag for debugging.
     */
    private static final String TAG = "MainActivity";
    /**
     * The play service client.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Flag indicates if the user started the sign in flow.
     */
    private boolean mUserInitiatedSignIn = false;
    /**
     * The current connection stage.
     */
    private int mStage = STAGE_DISCONNECTED;
    private LogHelper log;
    /**
     * Listeners told of every connection change. addConnectionListener keeps the list free of
     * duplicates, and the notify methods walk it by index.
     */
    private ArrayList<OnStatusConnectionListener> listOnStatusConnectionListener;
    /**
     * Set while a sign-out is waiting for a connection. signOut connects first when disconnected,
     * and onConnected or onConnectionFailed then finish the sign-out instead of reporting a normal
     * connect.
     */
    private boolean mRequestSignout;
    /**
     * When false, onStart does nothing, so the host must call signIn itself. The constructor sets
     * it to true.
     */
    private boolean mAutoConnect;

    /**
     * Runs the listeners on the calling thread, unlike notifyConnection and notifyDisConnection,
     * which post to the UI thread. onStart calls it just before a silent connect.
     */
    private void notifyConnecting() {
        log.debug("notifyConnection to:" + listOnStatusConnectionListener.size());
        for (int i = 0; i < listOnStatusConnectionListener.size(); i++) {
            listOnStatusConnectionListener.get(i).onConnecting();
        }
    }

    /**
     * Posts the loop to the host's UI thread with runOnUiThread, so listeners run there whatever
     * thread onConnected came in on. The list is read when the Runnable runs, not when it is
     * posted.
     */
    private void notifyConnection(final Bundle connectionHint) {
        log.debug("notifyConnection to:" + listOnStatusConnectionListener.size());
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listOnStatusConnectionListener.size(); i++) {
                    listOnStatusConnectionListener.get(i).onConnected(connectionHint);
                }
            }
        });
    }

    /**
     * Also posted to the UI thread. It is called from onStop, the deprecated signOut and the
     * failure paths of onConnectionFailed.
     */
    private void notifyDisConnection() {
        log.debug("notifyDisConnection to:" + listOnStatusConnectionListener.size());
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listOnStatusConnectionListener.size(); i++) {
                    listOnStatusConnectionListener.get(i).onDisconnected();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and is reached only when the resolution activity returns
     * RESULT_CANCELED.
     */
    private void notifyCancel() {
        log.debug("notifyCancel to:" + listOnStatusConnectionListener.size());
        for (int i = 0; i < listOnStatusConnectionListener.size(); i++) {
            listOnStatusConnectionListener.get(i).onCancel();
        }
    }

    /**
     * Passes the raw activity result code, such as GamesActivityResultCodes.RESULT_SIGN_IN_FAILED,
     * to onSignInFailed. It is reached only from the give-up branch of handleSignInFlowResult.
     */
    private void notifyProblemNotSolve(int resultCode) {
        log.debug("notifyProblemNotSolve:" + listOnStatusConnectionListener.size());
        for (int i = 0; i < listOnStatusConnectionListener.size(); i++) {
            listOnStatusConnectionListener.get(i).onSignInFailed(resultCode);
        }
    }


    //region LifeCycle
    /**
     * Host activity.
     */
    private final Activity mContext;

    /**
     * The connected stage.
     */
    private static final int STAGE_CONNECTED = 1;
    /**
     * The disconnected stage.
     */
    private static final int STAGE_DISCONNECTED = 2;
    /**
     * The connecting stage.
     */
    private static final int STAGE_CONNECTING = 3;
    /**
     * Request code to select multiple players.
     */
    static final int RC_SELECT_PLAYERS = 20002;
    /**
     * Request code to show connected room.
     */
    static final int RC_WAIT_CONNECTED_ROOM = 20005;
    /**
     * Request code to resolve errors.
     */
    private static final int RC_RESOLVE_PROBLEMS = 20001;
    /**
     * Request code to start intent for achievements.
     */
    private static final int RC_REQUEST_ACHIEVEMENTS = 20003;
    /**
     * Request code to start intent for leaderboard.
     */
    private static final int RC_REQUEST_LEADERBOARD = 20004;
    /**
     * Invitation listener.
     */
    private OnInvitationReceivedListener mInvitationListener;

    /**
     * Only stores the flag. The change takes effect at the next onStart and does not disconnect a
     * client that is already connected.
     */
    public void setAutoConnect(boolean enable) {
        if (!enable) {
            log.info("Function auto-connect disable");
        }
        this.mAutoConnect = enable;
    }

    /**
     * onConnected and onDisconnected from the helper's notify methods arrive on the UI thread, and
     * the other callbacks arrive on the thread that triggered them. addConnectionListener also
     * calls onConnected or onDisconnected once, at registration.
     */
    public interface OnStatusConnectionListener {

        void onConnected(Bundle connectionHint);

        void onDisconnected();

        void onConnecting();

        void onSignInFailed(int statuscode);

        void onCancel();
    }


    /**
     * Google Signout listener
     */
    private OnSignOutListener mSignOutListener;


    /**
     * Receives SIGNOUT_SUCCESS (0) when the sign-out finished or no account was signed in;
     * otherwise it receives the ConnectionResult error code of the failed connect.
     */
    public interface OnSignOutListener {

        void onSignOut(int statusCode);

    }

    /**
     * Only stores state. The client is not built until onCreate, so no client method may be called
     * before that.
     */
    public GamesHelper(Activity context) {
        mContext = context;
        mAutoConnect = true;
        mRequestSignout = false;
        this.log = new LogHelper(this.getClass().getSimpleName(), TAG);
        listOnStatusConnectionListener = new ArrayList<>();
    }

    /**
     * Builds the client with this object as both the connection callback and the failure callback,
     * requesting the Games API and the games scope. It does not connect.
     */
    public void onCreate() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
                mContext, this, this);

        mGoogleApiClient = builder
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
    }

    /**
     * Example: on the very first start both preferences are false, so the SignIn key is stored and
     * signIn runs with mUserInitiatedSignIn set, which lets a failure start its resolution. On
     * later starts, or after the user declined, it connects silently and a failure only reports
     * disconnection.
     */
    public void onStart() {
        if (mAutoConnect) {
            // The stage check stops a second connect while an earlier one is pending. mStage stays
            // CONNECTING until a callback or onStop resets it.
            if (!mGoogleApiClient.isConnected() && mStage != STAGE_CONNECTING) {
                mStage = STAGE_CONNECTING;
                boolean hasSignInFlow = PreferencesPlayGame.getKeySinIn(mContext);
                boolean hasDeclineSingInFlow = PreferencesPlayGame.isKeyDeclineSinIn(mContext);
                if (!hasSignInFlow && !hasDeclineSingInFlow) {
                    log.debug("First signIn");
                    PreferencesPlayGame.setKeySignIn(mContext, true);
                    signIn();
                } else {
                    notifyConnecting();
                    mGoogleApiClient.connect();
                }
            }
        }
    }


    /**
     * Always notifies listeners and resets the stage, even if the client never connected, so the
     * next onStart can connect again.
     */
    public void onStop() {
        notifyDisConnection();
        mGoogleApiClient.disconnect();
        mStage = STAGE_DISCONNECTED;
    }

    /**
     * When disconnected, it records the request and connects; onConnected then calls back into
     * this method, now connected, to sign out and report success. Clearing mUserInitiatedSignIn
     * sends a failed connect to the sign-out branch of onConnectionFailed instead of starting a
     * resolution.
     */
    public void signOut(@Nullable OnSignOutListener signOutListener) {
        mSignOutListener = signOutListener;
        if (!isConnected()) {
            mUserInitiatedSignIn = false;
            mRequestSignout = true;
            mStage = GamesHelper.STAGE_CONNECTING;
            mGoogleApiClient.connect();
        } else {
            // Listeners added with addConnectionListener are not told of this disconnection; only
            // mSignOutListener hears of it.
            Games.signOut(mGoogleApiClient);
            mRequestSignout = false;
            mGoogleApiClient.disconnect();
            mStage = GamesHelper.STAGE_DISCONNECTED;
            if (mSignOutListener != null) {
                mSignOutListener.onSignOut(SIGNOUT_SUCCESS);
            }
            log.debug("Signout success");
        }
    }

    /**
     * @deprecated use {@link #signOut(OnSignOutListener)}
     */
    @Deprecated
    public void signOut() {
        // Unlike signOut(OnSignOutListener), this does nothing to the account while disconnected,
        // yet it still notifies listeners of a disconnection.
        if (this.isConnected()) {
            Games.signOut(mGoogleApiClient);
            mUserInitiatedSignIn = false;
            mGoogleApiClient.disconnect();
        }
        notifyDisConnection();
        mStage = GamesHelper.STAGE_DISCONNECTED;

    }

    /**
     * Marks the attempt as the user's, so onConnectionFailed may launch a resolution or an error
     * dialog. It does not check mStage or whether a connect is already pending.
     */
    public void signIn() {
        mUserInitiatedSignIn = true;
        mStage = STAGE_CONNECTING;
        mGoogleApiClient.connect();
    }

    /**
     * Builds its intent from the client without checking the connection. The result comes back
     * under RC_REQUEST_ACHIEVEMENTS, which onActivityResult does not handle.
     */
    public void startActivityForAchievements() {
        mContext.startActivityForResult(
                Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                RC_REQUEST_ACHIEVEMENTS);
    }

    /**
     * strRanking is the leaderboard id and is passed straight to Games.Leaderboards; the
     * connection is not checked.
     */
    public void startActivityForLeaders(String strRanking) {
        mContext.startActivityForResult(
                Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, strRanking),
                RC_REQUEST_LEADERBOARD);
    }

    /**
     * Exposes the client to calls such as those in PlayerManager. It is null before onCreate.
     */
    public GoogleApiClient getClient() {
        return mGoogleApiClient;
    }
    //endregion


    //region GoogleApiClientCallbacks

    @Override
    public void onConnected(Bundle connectionHint) {
        log.debug("onConnected");

        // A pending sign-out connects only in order to sign out, so normal listeners are not told
        // of this connection.
        if (mRequestSignout) {
            signOut(mSignOutListener);
        } else {
            // The sign-in is done; a later failed reconnect is not the user's and stays silent.
            mUserInitiatedSignIn = false;
            mStage = STAGE_CONNECTED;
            notifyConnection(connectionHint);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        log.debug("onConnectionSuspended");
        // Only the stage changes here; no listener is notified of the suspension.
        mStage = STAGE_DISCONNECTED;
    }

    @Override
    public void onConnectionFailed(ConnectionResult results) {

        int errorCode = results.getErrorCode();
        log.debug("Connection failure, error code:" + errorCode);

        // The order of the branches matters: a user-initiated sign-in takes precedence over a
        // pending sign-out, and signOut clears mUserInitiatedSignIn so that its failures reach the
        // second branch.
        if (mUserInitiatedSignIn) {
            log.debug("resolveConnectionResult: trying to resolve result: " + results);
            if (results.hasResolution()) {
                // result has a resolution. We will start it
                log.debug("The failure has resolution. Starting it...");
                try {
                    // start the activity that will try to resolve the error
                    results.startResolutionForResult(mContext, RC_RESOLVE_PROBLEMS);
                } catch (IntentSender.SendIntentException e) {
                    // There was a problem launching the intent. Just try connected again
                    log.debug("SendIntentException, so connecting again.");
                    mGoogleApiClient.connect();
                }
            } else {
                // result has no resolution, so show an error dialog
                log.debug("resolveConnectionResult: result has no resolution. Giving up.");
                mUserInitiatedSignIn = false;
                // The dialog receives RC_RESOLVE_PROBLEMS as its request code, the same code that
                // onActivityResult routes to handleSignInFlowResult.
                showDialogErrorConnection(errorCode, RC_RESOLVE_PROBLEMS);
                mStage = STAGE_DISCONNECTED;
                notifyDisConnection();
            }

        } else if (mRequestSignout) {

            mRequestSignout = false;
            mStage = STAGE_DISCONNECTED;
            // SIGN_IN_REQUIRED means no account is signed in, so the sign-out's goal is already
            // met and is reported as SIGNOUT_SUCCESS. Any other code goes to the listener
            // unchanged.
            if (mSignOutListener != null && errorCode == ConnectionResult.SIGN_IN_REQUIRED) {
                mSignOutListener.onSignOut(SIGNOUT_SUCCESS);

            } else if (mSignOutListener != null) {
                mSignOutListener.onSignOut(errorCode);
                log.error("Signout error: " + getStatusString(errorCode));
            }

        } else {
            // A silent connect that fails, as on a later onStart after a decline, only reports a
            // disconnection; no dialog is shown.
            mUserInitiatedSignIn = false;
            mStage = STAGE_DISCONNECTED;
            notifyDisConnection();
        }
    }
    //endregion


    //region errorHandler

    private void showDialogErrorConnection(int errorCode, int requestReturn) {
        Dialog dialog = GooglePlayServicesUtil
                .getErrorDialog(errorCode, mContext, requestReturn);
        // The null check covers getErrorDialog returning no dialog for this code.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The host activity must forward its results here. Only RC_RESOLVE_PROBLEMS is handled;
     * results for the achievements, leaderboard, invitation and room codes pass through untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case RC_RESOLVE_PROBLEMS:
                handleSignInFlowResult(resultCode, intent);
                break;
        }
    }
    //endregion

    //region StartActivitys
    public void registerInvitationListener(OnInvitationReceivedListener invitationListener) {

        // Does nothing when the client is not connected, and the listener is not kept for a later
        // connect, so callers should register after onConnected.
        if (mGoogleApiClient.isConnected()) {
            Games.Invitations.registerInvitationListener(mGoogleApiClient, invitationListener);
        }
    }

    public void unregisterInvitationListener() {

        if (mGoogleApiClient.isConnected()) {
            Games.Invitations.unregisterInvitationListener(mGoogleApiClient);
        }
    }

    public void startInvitationInbox() {
        // Unlike registration, this does not check the connection before asking the client for the
        // intent.
        Intent intent = Games.Invitations.getInvitationInboxIntent(mGoogleApiClient);
        mContext.startActivityForResult(intent, RC_INVITATION_INBOX);
    }

    private void handleSignInFlowResult(int responseCode, Intent intent) {
        // RESULT_OK leaves mUserInitiatedSignIn set, so if the reconnect fails again another
        // resolution is started.
        if (responseCode == Activity.RESULT_OK) {
            log.debug(
                    "onAR: Resolution was RESULT_OK, so connecting current client again.");
            mGoogleApiClient.connect();

        } else if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            log.debug(
                    "onAR: Resolution was RECONNECT_REQUIRED, so reconnecting.");
            mGoogleApiClient.connect();
            mStage = STAGE_CONNECTING;

        } else if (responseCode == Activity.RESULT_CANCELED) {
            // User cancelled.
            log.debug("onAR: Got a cancellation result, so disconnecting.");
            // Storing the decline makes every later onStart take the silent-connect path instead
            // of signIn, until the preferences are cleared.
            mUserInitiatedSignIn = false;
            PreferencesPlayGame.setKeyDeclineSignIn(mContext, true);
            mStage = STAGE_DISCONNECTED;
            notifyCancel();
        } else {
            // Whatever the problem we were trying to solve, it was not
            // solved.
            // so give up.
            log.debug("onAR: responseCode="
                    + activityResponseCodeToString(responseCode)
                    + ", so giving up.");
            mUserInitiatedSignIn = false;
            mStage = STAGE_DISCONNECTED;
            notifyProblemNotSolve(responseCode);
        }
    }

    /**
     * Used only in the give-up log line. Codes not listed, such as 12345, come back as their
     * decimal string "12345".
     */
    private static String activityResponseCodeToString(int respCode) {
        switch (respCode) {
            case Activity.RESULT_OK:
                return "RESULT_OK";
            case Activity.RESULT_CANCELED:
                return "RESULT_CANCELED";
            case GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED:
                return "RESULT_RECONNECT_REQUIRED";
            case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                return "SIGN_IN_FAILED";
            case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                return "RESULT_LICENSE_FAILED";
            case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                return "RESULT_APP_MISCONFIGURED";
            case GamesActivityResultCodes.RESULT_LEFT_ROOM:
                return "RESULT_LEFT_ROOM";
            default:
                return String.valueOf(respCode);
        }
    }
    //endregion

    //region Customize
    public boolean isConnected() {
        // Checks for null so it can be called before onCreate, when it returns false.
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public void addConnectionListener(OnStatusConnectionListener onStatusConection) {

        // indexOf compares with equals, so registering the same listener twice has no effect, not
        // even a second state callback.
        if (listOnStatusConnectionListener.indexOf(onStatusConection) < 0) {
            listOnStatusConnectionListener.add(onStatusConection);
            // The new listener learns the current state at once, on the caller's thread. An empty
            // Bundle is passed because no connection hint is kept.
            if (isConnected()) {
                // has to send some bundle
                onStatusConection.onConnected(new Bundle());
            } else {
                onStatusConection.onDisconnected();
            }
        }
    }

    public void removeConnectionListener(OnStatusConnectionListener onStatusConection) {
        // Removing a listener that was never registered changes nothing.
        listOnStatusConnectionListener.remove(onStatusConection);
    }

    //region Disconnected Constants
    public static final int SIGNOUT_SUCCESS = 0;
    //endregion


    static String getStatusString(int statusCode) {
        // Maps a ConnectionResult code to its constant name for log output. Any other value n
        // gives "UNKNOWN_ERROR_CODE(n)".
        switch (statusCode) {
            case ConnectionResult.UNKNOWN:
                return "UNKNOWN";


            case ConnectionResult.SUCCESS:
                return "SUCCESS";

            case ConnectionResult.SERVICE_MISSING:
                return "SERVICE_MISSING";

            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return "SERVICE_VERSION_UPDATE_REQUIRED";

            case ConnectionResult.SERVICE_DISABLED:
                return "SERVICE_DISABLED";

            case ConnectionResult.SIGN_IN_REQUIRED:
                return "SIGN_IN_REQUIRED";

            case ConnectionResult.INVALID_ACCOUNT:
                return "INVALID_ACCOUNT";

            case ConnectionResult.RESOLUTION_REQUIRED:
                return "RESOLUTION_REQUIRED";

            case ConnectionResult.NETWORK_ERROR:
                return "NETWORK_ERROR";

            case ConnectionResult.INTERNAL_ERROR:
                return "INTERNAL_ERROR";

            case ConnectionResult.SERVICE_INVALID:
                return "SERVICE_INVALID";

            case ConnectionResult.DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";

            case ConnectionResult.LICENSE_CHECK_FAILED:
                return "LICENSE_CHECK_FAILED";

            case ConnectionResult.CANCELED:
                return "CANCELED";

            case ConnectionResult.TIMEOUT:
                return "TIMEOUT";

            case ConnectionResult.INTERRUPTED:
                return "INTERRUPTED";

            case ConnectionResult.API_UNAVAILABLE:
                return "API_UNAVAILABLE";

            case ConnectionResult.SIGN_IN_FAILED:
                return "SIGN_IN_FAILED";

            case ConnectionResult.SERVICE_UPDATING:
                return "SERVICE_UPDATING";

            case ConnectionResult.SERVICE_MISSING_PERMISSION:
                return "SERVICE_MISSING_PERMISSION";

            case ConnectionResult.RESTRICTED_PROFILE:
                return "RESTRICTED_PROFILE";

            case ConnectionResult.API_VERSION_UPDATE_REQUIRED:
                return "API_VERSION_UPDATE_REQUIRED";

            case ConnectionResult.DRIVE_EXTERNAL_STORAGE_REQUIRED:
                return "DRIVE_EXTERNAL_STORAGE_REQUIRED";

            case ConnectionResult.UNFINISHED:
                return "UNFINISHED";

            default:
                return "UNKNOWN_ERROR_CODE(" + statusCode + ")";
        }
    }
//endregion
}
