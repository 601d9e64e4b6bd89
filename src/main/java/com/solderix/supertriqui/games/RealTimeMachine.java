/*
 * Runs a two-player real-time match as a state machine on top of RealTimeManager. Each incoming
 * byte payload is read as a JSON Message and handled according to its type code and the current
 * status. Both sides first exchange settings that carry a random number, and comparing the two
 * numbers decides who moves first. After that the two sides take turns with moves. A move that
 * arrives too early is held until its turn, and restart and info packages are passed to the
 * registered listener. Every change of state goes through the synchronized helpers, which share
 * the settings, move and status fields.
 */
package com.solderix.supertriqui.games;

import android.support.annotation.CallSuper;

import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.solderix.supertriqui.commont.AppActivity;

import java.util.List;

/**
 * This class implement a machine states in order to make the match.
 * States:
 * 1 - W_SETTINGS    The object is waiting for the message settings
 * 4 - W_OPPONENT_MOVEMENT  User has sent movement and is waiting
 * opponent's movement
 * 5 - W_USER_MOVEMENT  Opponent has sent movement, is waiting
 * user movement
 */
public class RealTimeMachine extends RealTimeManager {

    /**
     * Status codes held in mStatus; W_RESTART (6) is also used, although the class comment does
     * not list it.
     */
    private static final int STATUS_WAITING_OPPONENT_MOVEMENT = 4;
    private static final int STATUS_WAITING_SETTINGS = 1;
    private static final int STATUS_WAITING_USER_MOVEMENT = 5;
    private static final int STATUS_WAITING_RESTART = 6;

    /**
     * Opponent settings are stored only when they arrive in W_SETTINGS; own settings are stored
     * only once their delivery is confirmed.
     */
    private Message mOppSettings;
    private Message mUserSettings;

    /**
     * mOppMove holds an opponent move that arrived before its turn; mUserMove holds the user's
     * move until a send of it is confirmed.
     */
    private Message mOppMove;
    private Message mUserMove;

    /**
     * True when this side moves first; set by waitStart from the random numbers, or given directly
     * to startRestart.
     */
    private boolean mStarter;

    private int mStatus;

    private OnGameMachineEventListener mOnGameMachineEventListener;

    /**
     * Set by startRestart and cleared by waitRestart, so a soft restart starts the turn cycle
     * again without waiting for the opponent.
     */
    private boolean mSoftRestart;

    /**
     * Used only for logging; returns null for any code that has no case.
     */
    private static String statusToString(int status) {
        String debugString = null;
        switch (status) {
            case STATUS_WAITING_SETTINGS:
                debugString = "W_SETTINGS";
                break;
            case STATUS_WAITING_OPPONENT_MOVEMENT:
                debugString = "W_OPPONENT_MOVEMENT";
                break;
            case STATUS_WAITING_RESTART:
                debugString = "W_RESTART";
                break;
            case STATUS_WAITING_USER_MOVEMENT:
                debugString = "W_USER_MOVEMENT";
                break;
            default:
                break;
        }
        return debugString;
    }

    public RealTimeMachine(AppActivity activity) {
        super(activity);

        reset();
    }

    /**
     * Clears the settings, the pending moves and the soft-restart flag, and goes back to
     * W_SETTINGS; mStarter is left as it is.
     */
    private void reset() {
        mOppSettings = null;
        mUserSettings = null;
        mOppMove = null;
        mUserMove = null;
        mSoftRestart = false;
        mStatus = STATUS_WAITING_SETTINGS;
    }

    public void setOnGameMachineListener(OnGameMachineEventListener onGameMachineEventListener) {
        mOnGameMachineEventListener = onGameMachineEventListener;
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtMessage) {

        // The bytes are decoded with the platform default charset by the String constructor below.
        byte[] arg = rtMessage.getMessageData();

        // Parse byte[] to Json Object Message
        String json = new String(arg);
        Message message = Message.parseJson(json, Message.class);

        // Get type package
        int typeCode = message.getTypeCode();


        log.debug("onReceived: package-" + message.getStringTypeCode() + " status-" + statusToString(mStatus));

        // Package type codes: 1 settings, 2 restart, 3 movement, 4 info
        if ((typeCode == 1) && (mStatus == STATUS_WAITING_SETTINGS)) {
            // Storing the opponent settings and calling waitStart starts the match if our own
            // settings have already been confirmed; otherwise the status stays W_SETTINGS.
            mOppSettings = message;
            waitStart();
            log.debug("-- 1");
        } else if (typeCode == 1) {
            log.debug("-- 2");
        } else if ((typeCode == 3) && (mStatus == STATUS_WAITING_OPPONENT_MOVEMENT)) {

            // When we are waiting for the opponent, the move is stored and delivered to the
            // listener at once.
            mOppMove = message;
            attemptArriveOpponentMove();
            log.debug("-- 3");
        } else if (typeCode == 3) {

            // In any other status the move is only buffered, replacing any earlier buffered move;
            // it is delivered later by attemptArriveOpponentMove from solveStartCycleGame or from
            // the move-sent callback.
            mOppMove = message;
            log.debug("-- 4");
        } else if ((typeCode == 2) && (mStatus == STATUS_WAITING_SETTINGS)) {

            // A restart before the settings exchange only changes state, and the listener is not
            // told.
            log.error("The opponent wants reset but the setting was not arrived");

            waitRestart();// Try restart

            log.debug("-- 5");
        } else if ((typeCode == 2) && (mStatus != STATUS_WAITING_RESTART)) {

            // waitRestart runs before the listener is notified, so the status is already
            // W_RESTART, or the soft restart has already been applied, when onArriveRestart sees
            // the message.
            waitRestart(); // restart
            notifyArrivedReset(message);

            log.debug("-- 6");
        } else if (typeCode == 2) {

            // A restart received while already in W_RESTART is only logged.
            log.error("The opponent has send a restart from timeout");

            log.debug("-- 7");
        } else if (typeCode == 4) {
            // Info packages are parsed again from the same JSON as InfoMessage and handled in any
            // status.
            InfoMessage infoMessage = Message.parseJson(json, InfoMessage.class);
            notifyArrivedInfoArrive(infoMessage);
            log.debug("-- 8");
        } else {
            // Any other type code is reported through notifyError with code 3.
            notifyError(3, "Package unknown: " + json);
        }
    }

    @Override
    @CallSuper
    protected void onStartRealTimeMatch() {
        log.debug("--- RESET MATCH ----");
        // The superclass runs first, then reset, so each new match begins in W_SETTINGS with
        // nothing pending.
        super.onStartRealTimeMatch();
        reset();
    }

    @Override
    protected void onOpponentLeftRoom(List<String> participantIds) {
        super.onOpponentLeftRoom(participantIds);
        log.debug("--- END MATCH ----");
    }

    public void sendUserMove(int index) {
        Message message = new Message(index);
        sendUserMove(message);
    }

    /**
     * The move is stored and then sent right away by attemptSendUserMovement, whatever the current
     * status is.
     */
    public synchronized void sendUserMove(Message messageMovement) {
        log.debug("sendUserMove: " + messageMovement.getMovement());
        mUserMove = messageMovement;
        attemptSendUserMovement();
    }

    public synchronized void sendRestart() {
        // The restart reuses the random number from our own confirmed settings, so mUserSettings
        // must be non-null here; it is sent with no delivery callback.
        Message message = new Message(2, mUserSettings.getRandom());
        String jsonMessage = message.toJson();
        log.debug("sendSettings: " + jsonMessage);
        sendMessage(jsonMessage, null);
    }

    public void startRestart(boolean starter) {

        log.debug("startRestart");
        // The flag is set so that waitRestart below uses it at once: it clears the flag, runs
        // solveStartCycleGame with the given starter, which replaces the W_RESTART status set
        // here, and then notifies onRestartRealTimeGame.
        mSoftRestart = true;
        mStarter = starter;
        mStatus = STATUS_WAITING_RESTART;
        waitRestart();
    }

    public void sendSettings(String contentJson) {
        // Math.random() is in [0, 1), so random is between 0 and 99999; for example, 0.123456
        // gives 12345.
        final int random = (int) (Math.random() * 100000);
        Message message = new Message(1, random);
        message.setJsonLevel(contentJson);
        sendSettings(message);
    }

    public synchronized void sendSettings() {
        final int random = (int) (Math.random() * 100000);
        Message message = new Message(1, random);
        sendSettings(message);
    }

    private synchronized void sendSettings(final Message message) {

        final String jsonMessage = message.toJson();

        log.debug("sendSettings:  " + jsonMessage);

        // Any earlier own settings are dropped, and waitStart puts the status back to W_SETTINGS
        // until this send is confirmed.
        mUserSettings = null;
        waitStart();

        sendMessage(jsonMessage, new RealTimeMultiplayer.ReliableMessageSentCallback() {
            private boolean resent;

            @Override
            public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {

                // Only a confirmed delivery stores the settings and lets waitStart compare the
                // random numbers; a second failure leaves mUserSettings null.
                if (statusCode == GamesStatusCodes.STATUS_OK) {
                    log.debug("The settings arrive to opponent " + statusToString(mStatus));
                    mUserSettings = message;
                    waitStart();
                } else if (!resent) {
                    log.error("Error sending settings, error " + statusCode);
                    // The settings are sent once more, with this callback, so a delivered resend
                    // stores them and completes the handshake.
                    resent = true;
                    sendMessage(jsonMessage, this);
                    log.error("Resending...");
                }
            }
        });
    }

    private synchronized void waitStart() {
        if (hasOppSettings() && hasUserSettings()) {
            log.debug("waitStart success");
            // The larger random number starts. For example, user 500 and opponent 300 gives true.
            // On a tie this side gets false.
            mStarter = (mUserSettings.getRandom() <= mOppSettings.getRandom()) ? false : true;
            notifyStartConnection(mStarter);
            // Once the starter is known, the turn cycle begins right away.
            solveStartCycleGame();
        } else {
            mStatus = STATUS_WAITING_SETTINGS;
            log.debug("waitStart fail status: " + statusToString(mStatus));
        }
    }

    public synchronized void waitRestart() {
        log.debug("waitRestart..");

        // Without a pending soft restart, this only records W_RESTART and waits.
        if (mSoftRestart) {
            mSoftRestart = false;
            solveStartCycleGame();
            notifyRestartGame(isStarter());
        } else {
            mStatus = STATUS_WAITING_RESTART;
        }
    }

    private synchronized void solveStartCycleGame() {
        log.debug("solveStartCycleGame.. starter: " + isStarter() + ", status: " + statusToString(mStatus));
        // The starter waits for its own move and sends one that is already pending; the other side
        // waits for the opponent and takes any move already buffered.
        if (hasOppSettings() && (mStarter)) {
            mStatus = STATUS_WAITING_USER_MOVEMENT;   // Wait user action
            attemptSendUserMovement();
        } else {
            mStatus = STATUS_WAITING_OPPONENT_MOVEMENT;   // Wait opponent action
            attemptArriveOpponentMove();
        }
    }

    // Attempt to deliver the pending opponent movement to the listener.
    private synchronized void attemptArriveOpponentMove() {
        if (hasOpponentMove()) {
            Message messageMovement = mOppMove;
            // The status is set and the buffer is cleared before the listener is called, so the
            // same move cannot be delivered twice.
            mStatus = STATUS_WAITING_USER_MOVEMENT;
            mOppMove = null;
            log.debug("attemptArriveOpponentMove: " + messageMovement.toJson());
            notifyArrivedOpponent(messageMovement);
        } else {
            log.debug("attemptArriveOpponentMove: status " + statusToString(mStatus));
        }
    }

    /**
     * Nothing is sent when no user move is pending; sendUserMove calls this again once a move is
     * set.
     */
    private synchronized void attemptSendUserMovement() {
        if (hasUserMovement()) {
            log.debug("attemptSendUserMovement width: " + mUserMove.toJson());
            sendMessage(mUserMove.toJson(), new RealTimeMultiplayer.ReliableMessageSentCallback() {
                private boolean resent;

                @Override
                public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
                    if (statusCode == GamesStatusCodes.STATUS_OK) {
                        log.debug("The message arrive to opponent ");
                        // After a confirmed send, the turn passes to the opponent, and a move of
                        // theirs that arrived during the send is delivered at once.
                        mStatus = STATUS_WAITING_OPPONENT_MOVEMENT;
                        mUserMove = null;
                        attemptArriveOpponentMove();
                    } else if (!resent) {
                        log.error("Error sending settings, error " + statusCode);
                        // On failure mUserMove is still set, so the resend uses the same move; it
                        // is sent once more with this callback, so a delivered resend advances
                        // the status.
                        resent = true;
                        sendMessage(mUserMove.toJson(), this);
                        log.error("Resending...");
                    }
                }
            });
        } else {
            log.debug("attemptSendUserMovement: status " + statusToString(mStatus));
        }
    }

    /**
     * The has* and isStarter helpers read the shared fields under the same lock as the methods
     * that write them.
     */
    private synchronized boolean hasUserSettings() {
        return (mUserSettings != null) ? true : false;
    }

    private synchronized boolean hasOppSettings() {
        return (mOppSettings != null) ? true : false;
    }

    private synchronized boolean hasOpponentMove() {
        return (mOppMove != null) ? true : false;
    }

    private synchronized boolean isStarter() {
        return mStarter;
    }

    private synchronized boolean hasUserMovement() {
        return (mUserMove != null) ? true : false;
    }

    /**
     * Each notify method does nothing when no listener has been set.
     */
    private void notifyRestartGame(boolean isStarter) {
        if (mOnGameMachineEventListener != null) {
            mOnGameMachineEventListener.onRestartRealTimeGame(isStarter);
        }
    }

    private void notifyStartConnection(boolean isStarter) {
        if (mOnGameMachineEventListener != null) {
            // The listener gets the opponent settings, which can carry the level JSON, together
            // with the player and the opponent from RealTimeManager.
            mOnGameMachineEventListener.onStartConnection(mOppSettings, isStarter, getPlayer(), getOpponent());
        }
    }

    private void notifyArrivedInfoArrive(InfoMessage infoMessage) {
        if (mOnGameMachineEventListener != null) {
            mOnGameMachineEventListener.onArriveInfo(infoMessage);
        }
    }

    private void notifyArrivedReset(Message messageSettings) {
        if (mOnGameMachineEventListener != null) {
            mOnGameMachineEventListener.onArriveRestart(messageSettings);
        }
    }

    private void notifyArrivedOpponent(Message messageMovement) {
        if (mOnGameMachineEventListener != null) {
            mOnGameMachineEventListener.onArriveOpponentMove(messageMovement);
        }
    }

    /**
     * Callbacks fired by the machine as the match moves through settings, turns, restarts and info
     * packages.
     */
    public interface OnGameMachineEventListener {
        void onArriveOpponentMove(Message messageMovement);

        @Deprecated
        void onRestartRealTimeGame(boolean isStarter);

        void onStartConnection(Message oppSettings, boolean isStarter, Player player, Participant opponentParticipant);

        void onArriveInfo(InfoMessage infoMessage);

        void onArriveRestart(Message messageSettings);
    }
}
