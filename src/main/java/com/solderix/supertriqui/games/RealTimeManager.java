package com.solderix.supertriqui.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.solderix.supertriqui.commont.AppActivity;
import com.solderix.supertriqui.commont.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Class: RealTimeManager
 *
 * gestiona la comunicación con el API
 * expone funciones de conexión y desconexión
 * @{@link AppActivity}
 *
 */
public class RealTimeManager implements RoomUpdateListener,
        RealTimeMessageReceivedListener,
        RoomStatusUpdateListener,
        AppActivity.OnActivityResultListener {

    protected LogHelper log = new LogHelper ( this, getClass ().getSimpleName () );

    // Number of players for the room
    private static final int ROOM_MINIMUM_PLAYERS = 2;
    private static final int ROOM_MAXIMUM_PLAYERS = 2;

    private Room mCurrentRoom;
    /**
     * True once the waiting room returned OK, or from the start when joining by invitation; it
     * gates onRoomConnected's found-opponent notification.
     */
    private boolean mHandleWaitingRoomReturn;
    private AppActivity mAppActivity;
    private int mLastRequestCode;
    /**
     * Guards the found-opponent event so it is delivered at most once per match start.
     */
    private boolean mNotifyFoundOpponent;
    private Player mPlayer;
    private Participant mOpponent;

    /**
     * Constructor
     * @param appActivity {@link AppActivity}
     */
    public RealTimeManager(AppActivity appActivity) {
        mAppActivity = appActivity;
    }

    /**
     * Constantes de error. Reportadas por el metodo
     * OnErrorRealTime
     */
    public static final int ERROR_SENDING_MESSAGE = 1;
    /**
     * These codes are what onErrorRealTime receives from notifyError. There is no 4.
     */
    public static final int ERROR_CONNECTION = 2;
    public static final int ERROR_RECEIVE = 3;
    public static final int ERROR_INTERNET = 5;
    public static final int ERROR_DISCONNECTED_GPS = 6;
    public static final int ERROR_NETWORK_FAIL = 7;
    public static final int ERROR_INTERNAL_ERROR = 8;
    public static final int ERROR_ROM_UNKNOWN = 9;

    /**
     * Listener de eventos .
     */
    public interface OnRTConnectionEventListener {
        void onWaitByOpponent();
        void onIntentCanceled(int requestCode);
        void onFoundOpponent(Participant participant);
        void onOpponentLeftRoom(List<String> participants);
        void onLeftRoom();
        void onErrorRealTime(int code, String message);
    }

    private OnRTConnectionEventListener mOnRTConnectionEventListener;

    /**
     * Se establece el listener de eventos de tiempo real.
     * @param onRTConnectionEventListener
     */
    public void setOnRTConnectionEventListener(OnRTConnectionEventListener onRTConnectionEventListener) {
        mOnRTConnectionEventListener = onRTConnectionEventListener;
    }

    /**
     * Método de {@link AppActivity}, permite retornar el resultado de la
     * ejecución del intent
     * @param intent {@link Intent}
     * @param requestCode {@link Integer}  es el código que identifica al intent
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        // The code is stored before launching so that onActivityResult can tell when to unregister
        // this listener.
        mLastRequestCode = requestCode;
        // This registers before the launch so that the result cannot arrive with nobody listening.
        mAppActivity.addOnActivityResultListener(this);
        mAppActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * ----------------------------------------------------------------------------------------
     * startSelectOpponents
     *
     * Inicia el intent del API para identificar un oponente
     *  1. Verifica la conexión y notifica el inicio del juego
     *  2. Construye el {@link Intent} con mínimo y máximo de oponentes y auto match habilitado
     *  3. Se ejecuta el intent de selección, el resultado llega a onActivityResult
     *
     * ----------------------------------------------------------------------------------------
     */
    public void startIntentSelectOpponent() {
        log.debug("startSelectOpponents intent... ");

        if(hasErrorConnections()) {
            return;
        }
        // The subclass hook runs only after the connection checks pass, so a failed start never
        // reports a started match.
        notifyOnStartRealTimeMatch();

        Intent intent = null;
        // The counts are of opponents, not including the local player, so one to one gives a
        // two-player game.
        int minPlayers = 1;
        int manPlayers = 1;
        boolean allowAutomatch=true;
        intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(
                getGoogleApiClient(), minPlayers, manPlayers,
                allowAutomatch);

        // The result arrives in onActivityResult under this same code, which is routed to
        // handleSelectOpponents.
        startActivityForResult(intent, 20002);
    }

    /**
     * ------------------------------------------------------------------
     * startIntentWaitByPlayer
     *
     * Se ejecuta la sala de espera, el usuario debe esperar a que un usuario acepte
     * la invitación de juego
     * @param room
     * @param minPlayers
     * ------------------------------------------------------------------
     */
    private void startIntentWaitByPlayer(Room room, int minPlayers) {
        log.info("\t\tstartIntentWaitByPlayer: waiting answer of invited opponent");

        // Both flags are cleared before the waiting room opens, so the found-opponent event waits
        // for the room's OK result and for the connection, in either order.
        mHandleWaitingRoomReturn = false;
        mNotifyFoundOpponent =false;
        try {
            Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getGoogleApiClient(), room, minPlayers );
            // The result arrives in onActivityResult under this code, which is routed to
            // handleWaitingRoomReturn.
            startActivityForResult(i, 20005);
        }catch (Exception e) {
            log.error( "Error launching wait room" );
        }
    }

    /**
     *----------------------------------------------------------
     * startAutoMatch
     * Crea una conección automática
     *----------------------------------------------------------
     */
    public void startAutoMatch() {
        log.debug("startAutoMatch...");

        if(hasErrorConnections()) {
            return;
        }
        notifyOnStartRealTimeMatch();
        createRoomAutoMatch();
    }

    /**
     * ------------------------------------------------
     * acceptInvitations
     * Acepta la invitación de un usuario remoto para iniciar
     * la comunicación.
     *      1. Notifica globalmente el inicio de juego
     *      2. Asigna el id de invitación a la configuración
     *      de la room
     *      3. Se une a la room.
     * ------------------------------------------------
     */
    public void startInvitationAccept(Invitation invitation) {
        log.debug("startInvitationAccept...");
        // Unlike the host paths, accepting an invitation skips the connection checks.
        notifyOnStartRealTimeMatch();

        // An invitee never sees the waiting room, so the flag is set up front and onRoomConnected
        // notifies directly.
        mHandleWaitingRoomReturn = true;
        mNotifyFoundOpponent =false;

        RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
        roomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());
        Games.RealTimeMultiplayer.join(getGoogleApiClient(), roomConfigBuilder.build());
    }

    /**
     * Create a room
     * Build a room configuration with auto match criteria for one opponent
     */
    private void createRoomAutoMatch() {
        log.debug("createRoomAutoMatch");
        // One opponent is the minimum and maximum, and a zero mask puts no variant restriction on
        // matching.
        Bundle am = RoomConfig.createAutoMatchCriteria(1, 1, 0L);
        RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
        roomConfigBuilder.setAutoMatchCriteria(am);
        RoomConfig roomConfig = roomConfigBuilder.build();
        Games.RealTimeMultiplayer.create(getGoogleApiClient(), roomConfig);
    }

    /**
     * Create a room.
     * @param opponents opponents
     * @param minAutoMatchPlayer minimum auto match players
     * @param maxAutoMatchPlayer maximin match player
     */
    private void createRoomWidthFriends(ArrayList<String> opponents, int minAutoMatchPlayer, int maxAutoMatchPlayer) {
        Bundle am = null;
        // A minimum of zero (the extra's default when absent) means only invited players;
        // otherwise empty seats are filled by auto-match.
        if(minAutoMatchPlayer>0){
            am = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayer, maxAutoMatchPlayer, 0L);
            log.debug("createRoomWidthFriends: AutoMatch Player");
        }else{
            log.debug("createRoomWidthFriends: Invitees Player");
        }
        RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
        roomConfigBuilder.addPlayersToInvite(opponents);
        if(am!=null) {
            roomConfigBuilder.setAutoMatchCriteria(am);
        }
        RoomConfig roomConfig = roomConfigBuilder.build();
        Games.RealTimeMultiplayer.create(getGoogleApiClient(), roomConfig);
    }

    /**
     * Handle onActivityResult
     * @param requestCode requestCode
     * @param responseCode responseCode
     * @param intent intent
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The listener is removed only when the result matches the last launched request. A result
        // for an earlier code still reaches the handlers below, but this listener stays
        // registered.
        if(requestCode==mLastRequestCode){
            mAppActivity.removeOnActivityResultListener(this);
        }
        if (requestCode == 20002) {
            handleSelectOpponents(responseCode, intent);
        }else if (requestCode == 20005) {
            handleWaitingRoomReturn( responseCode, intent );
        }else{
            log.error("The requestCode is known: "+requestCode+", resultCode"+responseCode);
        }
    }

    /**
     * Handle result players selection
     * @param responseCode responseCode
     * @param intent intent
     */
    private void handleSelectOpponents(int responseCode, Intent intent) {
        if (responseCode == Activity.RESULT_OK) {
            log.debug("handleSelectOpponents: Result OK");
            // get the invitee list
            ArrayList<String> invitees = intent.getStringArrayListExtra("players");
            // get automatch criteria
            int minAutoMatchPlayers =
                    intent.getIntExtra("min_automatch_players", 0);
            int maxAutoMatchPlayers =
                    intent.getIntExtra("max_automatch_players", 0);

            // Create a room with the selected players
            createRoomWidthFriends(invitees, minAutoMatchPlayers, maxAutoMatchPlayers);

        } else if (responseCode == Activity.RESULT_CANCELED) {
            // dialog was cancelled
            log.debug("handleSelectOpponents: intent cancelled");
            // The listener is called without a null check here, unlike the notify helpers, so it
            // must be set before starting a match.
            mOnRTConnectionEventListener.onIntentCanceled( 20002 );
        } else {
            log.debug("handleSelectOpponents: unknown responseCode: "+responseCode);
            mOnRTConnectionEventListener.onIntentCanceled( 20002 );
        }
    }

    /**
     * Handle result waiting room
     * @param responseCode responseCode
     * @param intent intent
     */
    private void handleWaitingRoomReturn(int responseCode, Intent intent) {

        if( responseCode==Activity.RESULT_OK ) {
            log.debug("handleWaitingRoomReturn: RESULT_OK");
            // This is the other half of the handshake with onRoomConnected. It notifies only when
            // the room is already connected (mCurrentRoom set) and nothing was notified yet, so
            // the listener hears about the opponent once.
            if (!mNotifyFoundOpponent && mCurrentRoom!=null) {
                mNotifyFoundOpponent =true;
                notifyFoundOpponent(getOpponent());
            }
            // Setting this lets a later onRoomConnected notify by itself if the room was not
            // connected yet when the screen returned.
            mHandleWaitingRoomReturn = true;

        } else if (responseCode == Activity.RESULT_CANCELED) {
            log.debug("handleWaitingRoomReturn: RESULT_CANCELED");
            // The room is read from the result extra because mCurrentRoom may still be null if the
            // room never connected.
            Room room  = intent.getParcelableExtra( "room" );
            leaveRoom( room );
            mOnRTConnectionEventListener.onIntentCanceled( 20005 );

        } else if (responseCode == 10005) {
            // left room
            log.debug("handleWaitingRoomReturn: RESULT_LEFT_ROOM");
            // This is handled the same as cancel: leave the room and report the waiting-room
            // request as cancelled.
            Room room  = intent.getParcelableExtra( "room" );
            leaveRoom( room );
            mOnRTConnectionEventListener.onIntentCanceled( 20005 );

        } else if (responseCode == 10008) {
            // invalid room
            log.error("handleWaitingRoomReturn: RESULT_INVALID_ROOM: "+responseCode);

        } else {
            log.debug("handleWaitingRoomReturn: unknown responseCode: "+responseCode);
            // The raw response code is passed to the listener in place of one of the ERROR_
            // constants.
            mOnRTConnectionEventListener.onErrorRealTime( responseCode,
                    "Error on handleWaitingRoomReturn, either unknown and catch responseCode" );
        }

    }

    /**
     * Callback del evento, el jugador ha salido de la room.
     * @param code
     * @param room id de la room
     */
    @Override
    public void onLeftRoom(int code, String room) {
        log.debug("onLeftRoom... room:"+room);
        if (mCurrentRoom != null) {
            // Only the tracked room is cleared, so a late callback for an older room leaves the
            // current one untouched.
            if( room.equals( mCurrentRoom.getRoomId() ) ) {
                mCurrentRoom = null;
            }
        }
        notifyOnLeftRoom();
    }

    /**
     * Create a room configuration builder with this instance as room,
     * message and status listener
     * @return
     */
    private RoomConfig.Builder makeBasicRoomConfigBuilder() {
        // This instance receives room, message and status callbacks for every room it creates or
        // joins.
        return RoomConfig.builder( this )
                .setMessageReceivedListener( this )
                .setRoomStatusUpdateListener( this );
    }

    public void leaveRoom() {
        if( mCurrentRoom!=null ) {
            leaveRoom( mCurrentRoom );
        }
    }

    /**
     * Leave the given room
     * @param room
     */
    private void leaveRoom(Room room) {
        // Failures while leaving are logged and swallowed, so cancelling the waiting room always
        // reaches onIntentCanceled.
        try {
            log.debug("leavingRoom room: "+room.getRoomId());
            Games.RealTimeMultiplayer.leave(getGoogleApiClient(), this, room.getRoomId() );
        }catch (Exception e) {
            log.error("Error leaving of room: ",e);
        }
    }

    /**
     * Call to @link{GamesHelper.getClient()} for access of google play services
     * @return GoogleApiClient
     */
    private GoogleApiClient getGoogleApiClient() {
        return mAppActivity.getGamesHelper().getClient();
    }

    /**
     * Return @link{Participant} opponent of room game
     * @return
     */
    Participant getOpponent() {
        return mOpponent;
    }

    /**
     * Return @link{Player} of the current user
     * @return
     */
    protected Player getPlayer() {
        return mPlayer;
    }

    /**
     * Get oponent of room game and set globals mOpponent, mPlayer
     * @param room
     * @return
     */
    private Participant getOpponent(Room room) {
        ArrayList<Participant> list = room.getParticipants();
        Participant opponent=null;
        Player playerMyUser = Games.Players.getCurrentPlayer(getGoogleApiClient());
        for(int i=0;i<list.size();i++){
            Player playerOpponent = list.get(i).getPlayer();
            // Every participant whose player differs from the current user is taken, and so is one
            // with no player (for example an anonymous auto-matched player). The last match in the
            // list wins, which with two players leaves the single opponent.
            if(playerOpponent==null || !playerOpponent.getPlayerId().equals(playerMyUser.getPlayerId()) ){
                opponent = list.get(i);
            }
        }
        // These fields are only refreshed here, so getOpponent() and getPlayer() stay null until a
        // room connects or a message is sent.
        mPlayer = playerMyUser;
        mOpponent = opponent;
        return opponent;
    }

    /**
     * Send a reliable message to the opponent as array of byte.
     *
     * Validations
     * mCurrentRoom != null; mGamesHelper.isConnected();
     *
     * @param message text message
     */
    void sendMessage( String message, RealTimeMultiplayer.ReliableMessageSentCallback listener ) {
        log.debug("sendMessage..");
        // Messages need a connected room: mCurrentRoom is only set in onRoomConnected and is
        // cleared in onLeftRoom.
        if( mCurrentRoom==null  ) {
            notifyError( ERROR_SENDING_MESSAGE,"No currentRoom");
            return;
        }
        if (!mAppActivity.getGamesHelper().isConnected() ) {
            notifyError( ERROR_CONNECTION,"It is disconnected to play games");
            return;
        }
        // The opponent is looked up again from the current room on every send, which also
        // refreshes mPlayer and mOpponent.
        Participant myOpponent = getOpponent( mCurrentRoom );
        Games.RealTimeMultiplayer.sendReliableMessage(mAppActivity.getGamesHelper().getClient(),
                listener, message.getBytes(),
                mCurrentRoom.getRoomId(), myOpponent.getParticipantId());
    }

    private boolean hasErrorConnections() {
        // Internet is checked before the Play Games sign-in, so an offline device reports
        // ERROR_INTERNET even when signed out.
        if ( !hasInternetConnection() ) {
            notifyError( ERROR_INTERNET, "The device is does not internet" );
            return true;
        }
        if ( !mAppActivity.getGamesHelper().isConnected() ) {
            notifyError( ERROR_DISCONNECTED_GPS, "The user need signin to google play games" );
            return true;
        }
        return false;
    }

    public boolean hasInternetConnection() {
        return mAppActivity.hasInternetConnection();
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        realTimeMessage.getMessageData();
    }

    /**
     * -----------------------------------------------
     * onJoinedRoom
     *
     * Called when the player has joined a room.
     *
     * -----------------------------------------------
     * @param statusCode StatusCode
     * @param room        room
     */
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        log.debug("onJoinedRoom...");
    }

    /**
     * -----------------------------------------------
     * onRoomCreated
     *
     * Called by creator player
     *
     * 1. Verify the status code
     *      If an error occurs verifies the present error,
     *
     * 2. Get room of parameter, start intent for get status of room
     *      Launch the wait room screen by user for opponent that accept the invitation match.
     * -----------------------------------------------
     * @param statusCode statusCode
     * @param room       created room
     */
    @Override
    public void onRoomCreated(int statusCode, Room room) {

        // On failure the room argument is not used, so resolveRoomProblems gets only the status.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            log.error("onRoomCreated: error statusCode: "+statusCode);
            resolveRoomProblems(statusCode);
        }else{
            log.debug("onRoomCreated: status: "+ room.getStatus());
            // El usuario JUGADOR 1 deberá esperar en sala espera a su oponente
            notifyWaitingOpponent();
            // The host waits until the room holds ROOM_MINIMUM_PLAYERS, that is, itself and one
            // opponent.
            startIntentWaitByPlayer(room, ROOM_MINIMUM_PLAYERS);
        }
    }

    /**
     * -----------------------------------------------
     * onRoomConnected
     *
     * Called when the room is connected.
     *
     * 1. Verify the status code, on error resolve the problem
     * 2. Get the opponent and keep the room as current room
     * 3. Notify the found opponent if the waiting room was already handled
     * -----------------------------------------------
     * @param statusCode statusCode
     * @param room room
     */
    @Override
    public void onRoomConnected(int statusCode, Room room) {

        if (statusCode != GamesStatusCodes.STATUS_OK) {
            log.error("onRoomConnected: statusCode: "+statusCode);
            resolveRoomProblems(statusCode);

        } else {
            Participant participant = getOpponent(room);
            // This assumes the room has a participant other than the current user, because a null
            // opponent would fail here.
            log.info("onRoomConnected, Opponent: "+participant.getDisplayName());
            mCurrentRoom = room;
            // The found-opponent event fires here only if the waiting room has already returned OK
            // or this side joined by invitation; otherwise handleWaitingRoomReturn fires it later.
            // mNotifyFoundOpponent keeps the event to one delivery for whichever of the two paths
            // runs second.
            if(!mNotifyFoundOpponent &&mHandleWaitingRoomReturn) {
                mNotifyFoundOpponent=true;
                notifyFoundOpponent(participant);
            }
        }
    }

    private void notifyWaitingOpponent() {
        if(mOnRTConnectionEventListener !=null) {
            mOnRTConnectionEventListener.onWaitByOpponent();
        }
    }

    private void notifyFoundOpponent(Participant participant) {
        log.debug("notifyFoundOpponent");
        if(mOnRTConnectionEventListener !=null) {
            mOnRTConnectionEventListener.onFoundOpponent(participant);
        }
    }

    private void notifyOnLeftRoom() {
        if(mOnRTConnectionEventListener !=null) {
            mOnRTConnectionEventListener.onLeftRoom();
        }
    }

    private void notifyOpponentLeft(Room room, List<String> peers) {
        log.debug("notifyOpponentLeft");
        if(mOnRTConnectionEventListener !=null) {
            mOnRTConnectionEventListener.onOpponentLeftRoom(peers);
        }
        // The listener hears about it first, then the subclass hook, with the same id list.
        onOpponentLeftRoom(peers);
    }

    void notifyError(int code, String message) {
        log.error("Error code "+code+": "+message);
        if(mOnRTConnectionEventListener !=null) {
            mOnRTConnectionEventListener.onErrorRealTime( code, message );
        }
    }

    /**
     * Notifies that a real time match is starting.
     */
    private void notifyOnStartRealTimeMatch() {
        onStartRealTimeMatch();
    }

    /**
     * Subclasses that override this must call super.
     */
    @CallSuper
    protected void onStartRealTimeMatch() {}

    /**
     * Override to handle opponents leaving the room.
     */
    @CallSuper
    protected void onOpponentLeftRoom(List<String> participantIds) {}


    /**
     * Called when disconnected from the room
     */
    @Override
    public void onDisconnectedFromRoom(Room room) {
        log.debug("onDisconnectedFromRoom...");
    }
    /**
     * Called when other players left the room
     */
    @Override
    public void onPeerLeft(Room room, List<String> peers) {
        log.debug("onPeerLeft... ");
    }
    /**
     * Called when other players disconnected from room
     */
    @Override
    public void onPeersDisconnected(Room room, List<String> participantIds) {
        log.debug("onPeersDisconnected...");
        // Only disconnection is forwarded as an opponent leaving; onPeerLeft just logs.
        notifyOpponentLeft(room, participantIds);
    }

    /**
     * <pre>{@code
     * Called when current players connected to room
     * }</pre>
     */
    @Override
    public void onConnectedToRoom(Room room) {
        log.debug("onConnectedToRoom...");
    }
    /**
     * Called when peer player  connected to room
     */
    @Override
    public void onP2PConnected(String participantId) {
        log.debug("onP2PConnected...");
    }

    @Override
    public void onP2PDisconnected(String participantId)  {
        log.debug("onP2PDisconnected...");
    }

    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        log.debug("onPeerDeclined...");
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> invitedPlayers) {
        log.debug(" onPeerInvitedToRoom...");
    }

    @Override
    public void onPeerJoined(Room room, List<String> peers) {
        log.debug("onPeerJoined:");
        if(room==null) {
            log.error("onPeerJoined with room = null" );
        }
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        log.debug("onPeersConnected...");
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        log.debug(" onRoomAutoMatching...");
    }

    @Override
    public void onRoomConnecting(Room room) {
        log.debug("onRoomConnecting...");
    }


    private void resolveRoomProblems(int errorCode) {
        log.debug( "resolveRoomProblems: "+ GamesStatusCodes.getStatusString(errorCode) );
        // Only the codes listed below are mapped to specific ERROR_ constants; any other status
        // ends up as ERROR_ROM_UNKNOWN.
        if(   errorCode== 6) {
            notifyError(ERROR_NETWORK_FAIL,
                    "Error network when attempt to create the room, code:  "+ GamesStatusCodes.getStatusString( errorCode ));

        }else if (errorCode== 2) {
            // no notification for this status code

        }else if (errorCode== 7000) {
            notifyError(ERROR_NETWORK_FAIL,
                    "Error network when attempt to create the room, code:  "+ GamesStatusCodes.getStatusString( errorCode ));

        } else if (errorCode == 6003) {
            // This is thrown rather than reported to the listener, so it propagates out of the
            // room callback to whoever called it.
            throw new ExceptionInInitializerError("DEVELOPER: Error in settings google play games, it needs active real time options: "+
                    GamesStatusCodes.getStatusString( errorCode ) );

        }else if (errorCode == 1) {
            notifyError(ERROR_INTERNAL_ERROR,"Error internal "+ GamesStatusCodes.getStatusString( errorCode ) );

        }else{
            notifyError( ERROR_ROM_UNKNOWN,"Error room no processed"+ GamesStatusCodes.getStatusString( errorCode ) );
        }
    }

}
