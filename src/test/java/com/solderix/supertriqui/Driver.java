package com.solderix.supertriqui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solderix.supertriqui.views.GameButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Drives the app as a player would: starts it, waits, touches buttons and cells. */
public class Driver {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public Driver() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(2);
    }

    public static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** The support fragment shown in the container. */
    public Object screen() {
        android.app.Fragment host = activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        return host == null ? null : ((android.support.v4.app.Fragment.Host) host).getFragment();
    }

    public <T extends View> T view(int id) {
        T view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }

    /** Touches a game button (down, then up) and lets what it starts run. */
    public void press(int id) {
        press((GameButton) view(id));
    }

    public static void press(GameButton button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(2);
    }

    /** Touches a board cell. */
    public void touchCell(int position) {
        view(1000 + position).performClick();
        idle(2);
    }
}
