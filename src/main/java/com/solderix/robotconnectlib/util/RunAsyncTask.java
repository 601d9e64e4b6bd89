package com.solderix.robotconnectlib.util;

import android.os.AsyncTask;

public class RunAsyncTask extends AsyncTask<RunAsyncTask.OnRunAsyncTaskListener, Integer,Boolean> {

    OnRunAsyncTaskListener listener;

    @Override
    protected Boolean doInBackground(OnRunAsyncTaskListener... params) {
        boolean state=false;
        try {
            listener = params[0];
            listener.todo();
            state=true;
        }catch (Exception e){

        }
        return  state;

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Runs on the UI thread after doInBackground, which is what sets listener, so onFinish
        // always receives the listener that ran.
        listener.onFinish(aBoolean);
    }

    public interface OnRunAsyncTaskListener{
        void todo();
        void onFinish(Boolean aBoolean);

    }

}
