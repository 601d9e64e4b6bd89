/*
 * Static helpers for classifying MotionEvent actions and hit-testing touches against a View. The
 * int overloads take an already masked action code. The MotionEvent overloads mask it first with
 * getAction and then delegate to them. Pointer down and pointer up events are treated the same as
 * the primary ACTION_DOWN and ACTION_UP.
 */
package com.solderix.supertriqui.commont;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class InputEvent {


    public static String actionToString(int action) {
        // Returned for any action not matched below, such as ACTION_CANCEL.
        String TAG = "ACTION_UNKNOWN";
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                TAG = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                TAG = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                TAG = "ACTION_UP";
                break;
        }
        return TAG;
    }


    public static int getAction(MotionEvent mEvent) {
        // Masking drops the pointer index bits, so a second finger's ACTION_POINTER_DOWN compares
        // equal to the plain constant.
        return mEvent.getAction() & MotionEvent.ACTION_MASK;
    }


    public static boolean isActionDown(int action) {
        return (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_DOWN);
    }


    public static boolean isActionUp(int action) {
        return (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP);
    }


    public static boolean isActionMove(int action) {
        return (action == MotionEvent.ACTION_MOVE);
    }


    public static boolean isActionUp(MotionEvent event) {
        return isActionUp(getAction(event));
    }


    public static boolean isActionDown(MotionEvent event) {
        return isActionDown(getAction(event));
    }


    public static boolean isActionMove(MotionEvent event) {
        return isActionMove(getAction(event));
    }

    public static boolean isTouching(View view, MotionEvent event) {

        Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

        // getHitRect overwrites the rectangle built above with the view's hit area in its parent's
        // coordinates.
        view.getHitRect(rect);

        float xEvent = event.getX();
        float yEvent = event.getY();

        int[] coordinate = new int[2];
        view.getLocationOnScreen(coordinate);

        int x = view.getLeft();
        int y = view.getTop();

        // The event coordinates are relative to the view, so adding the view's left and top shifts
        // them into the same parent space as the hit rectangle.
        boolean isTouching = rect.contains(Math.round(x + xEvent),
                Math.round(y + yEvent));

        return isTouching;
    }
}
