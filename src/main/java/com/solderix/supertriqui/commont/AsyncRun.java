/*
 * Runs a Runnable once on AsyncTask's worker thread: run wraps it in a new task and executes it,
 * and doInBackground calls it and returns no result.
 */
package com.solderix.supertriqui.commont;

import android.os.AsyncTask;

public class AsyncRun extends AsyncTask<Void, Void, Void> {

    private final Runnable mRunnable;

    protected AsyncRun(Runnable runnable) {
        mRunnable = runnable;
    }

    public static void run(Runnable runnable) {
        new AsyncRun(runnable).execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        mRunnable.run();
        return null;
    }

}
