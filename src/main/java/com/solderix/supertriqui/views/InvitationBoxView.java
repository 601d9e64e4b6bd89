/*
 * A GameButton that blinks to signal an invitation. showNotification saves the normal up image in
 * mResUp and then swaps the up image between two alert resources once a second for 150 s. stop,
 * called directly or when the timer finishes, restores the saved image and cancels the timer.
 * setNotificationResources has to be called before showNotification, or both alert ids stay 0.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

public class InvitationBoxView extends GameButton {

    private int mResUp;
    private int mResAlertOn;
    private int mResAlertOff;
    private CountDownTimer counter;

    public InvitationBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void iniButton(Context context, ButtonAttrs buttonAttrs) {
        super.iniButton(context, buttonAttrs);
        // Remembers the up image loaded from the attributes, so stop can restore it even if it
        // runs before any notification.
        mResUp = mResImageButton.resUp;
    }

    public void setNotificationResources(int resAlertOn, int resAlertOff) {
        mResAlertOn = resAlertOn;
        mResAlertOff = resAlertOff;
    }

    public void stop() {
        mResImageButton.resUp = mResUp;
        updateButtonImages();
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
    }

    public void showNotification() {
        // A blinking box is stopped first, so its normal image is back before it is saved again.
        if (counter != null) {
            stop();
        }
        setLock(false);
        mResUp = mResImageButton.resUp;
        mResImageButton.resUp = mResAlertOn;
        updateButtonImages();

        // Blinks for 150 s, swapping the alert images once a second, then restores the normal
        // image through stop.
        counter = new CountDownTimer(150000L, 1000) {
            public void onTick(long millisUntilFinished) {
                // Toggles between the two alert images: from the "on" image to "off", and from
                // anything else to "on".
                mResImageButton.resUp = mResImageButton.resUp == mResAlertOn ? mResAlertOff : mResAlertOn;
                updateButtonImages();
            }

            public void onFinish() {
                stop();
            }
        }.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mFlatOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
