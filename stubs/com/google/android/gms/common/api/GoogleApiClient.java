/*
 * Stand-in for Google Play services' client and sign-in, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.Player;

/**
 * Each client is its own local player. connect() signs that player in and calls onConnected on
 * the main thread; there is no account server.
 */
public class GoogleApiClient {
    private static int sPlayers = 0;

    private final ConnectionCallbacks mCallbacks;
    private final Player mPlayer;
    private boolean mConnected;
    private boolean mConnecting;

    private GoogleApiClient(ConnectionCallbacks callbacks) {
        mCallbacks = callbacks;
        sPlayers++;
        mPlayer = new Player("player_" + sPlayers, "Player " + sPlayers);
    }

    public void connect() {
        if (mConnected || mConnecting) {
            return;
        }
        mConnecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A disconnect before this runs cancels the sign-in.
                if (!mConnecting) {
                    return;
                }
                mConnecting = false;
                mConnected = true;
                mCallbacks.onConnected(new Bundle());
            }
        });
    }

    public void disconnect() {
        mConnecting = false;
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The signed-in player of this client. */
    public Player getPlayer() {
        return mPlayer;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public static class Builder {
        private final ConnectionCallbacks mCallbacks;

        /**
         * The failure listener is dropped; a connect never fails.
         */
        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            mCallbacks = callbacks;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mCallbacks);
        }
    }
}
