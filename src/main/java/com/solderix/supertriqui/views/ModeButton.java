/*
 * A selectable mode card built from code. It stacks a title, an icon and a label vertically, and
 * picks its background and text color from three states: locked, selected and normal. onTouch
 * shows the pressed background on a down event. On release, it plays a click and reports onTouchUp
 * only if the press began on the card and never moved off it. While locked, it plays an error
 * sound and reports onTouchLock instead.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.InputEvent;

public class ModeButton extends GameButton {

    private boolean mSelected;
    private LabelView mTitle;

    public ModeButton(Context context,
                      float scale) {
        super(context);
        iniView(context, scale);
    }

    /**
     * Builds the view from code with the given scale
     */
    private void iniView(Context context, float scale) {
        setPosition(-1);
        mContext = context;
        mSelected = false;
        mScaler = new Scaler(this,
                scale);

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        mIcon = new IconView(context, mScaler.getScale());
        mLabel = new LabelView(context, mScaler.getScale());
        mTitle = new LabelView(context, mScaler.getScale());

        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        mTitle.setScaledTextSize(30);
        mTitle.setText("Title");
        mTitle.setGravity(Gravity.CENTER);

        mLabel.setScaledTextSize(30);
        mLabel.setText("Label");
        mLabel.setGravity(Gravity.CENTER);

        addView(mTitle);
        addView(mIcon);
        addView(mLabel);

        mFlatOnMeasure = false;

        // Runs after the children exist, because notifyChangeImageResources recolors mLabel and
        // mTitle and would fail if they were still null.
        setButtonResources(R.drawable.button_mode_up_bg,
                R.drawable.button_mode_selected_bg,
                R.drawable.button_mode_lock_bg);

        setOnTouchListener(this);
    }

    @Override
    public void setButtonResources(int resUp, int resDown, int resLock) {
        // Built lazily because this view comes from code and has no XML attributes to fill a
        // ButtonAttrs.
        if (mResImageButton == null) {
            mResImageButton = new ButtonAttrs();
        }
        mResImageButton.resUp = resUp;
        mResImageButton.resDown = resDown;
        mResImageButton.resLock = resLock;

        notifyChangeImageResources();
    }

    @Override
    public void setLock(boolean lock) {
        mLock = lock;
        notifyChangeImageResources();
    }

    public void setSelectedMode(boolean selected) {
        mSelected = selected;
        notifyChangeImageResources();
    }

    private void notifyChangeImageResources() {

        // Lock takes precedence over selection. Locked and selected cards use the accent text
        // color, and normal cards use the dark accent.
        if (mLock) {
            setBackgroundResource(mResImageButton.resLock);
            mLabel.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else if (mSelected) {
            setBackgroundResource(mResImageButton.resDown);
            mLabel.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            setBackgroundResource(mResImageButton.resUp);
            mLabel.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccentDark));
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccentDark));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = true;

        // While locked, the sound and the callback fire for each event delivered here, not only on
        // release, and the event is never consumed.
        if (mLock) {
            HelperSound.playSoundResources(R.raw.sound_error);
            if (mOnTouchUpListener != null) {
                mOnTouchUpListener.onTouchLock(this);
            }
            return false;
        }

        // mFlatPress is true only if the down event landed here and no later move left the bounds,
        // so a release after dragging off reports nothing.
        if (InputEvent.isActionUp(event)) {
            if (mOnTouchUpListener != null && mFlatPress) {
                HelperSound.playSoundResources(R.raw.sound_click);
                mOnTouchUpListener.onTouchUp(this);
            }
            mFlatPress = false;
        } else if (InputEvent.isActionMove(event)) {
            boolean isTouching = InputEvent.isTouching(this, event);
            // Dragging outside the bounds cancels the press, restores the up background and leaves
            // the event unconsumed.
            if (mFlatPress && !isTouching) {
                mFlatPress = false;
                consumed = false;
                setBackgroundResource(mResImageButton.resUp);
            }
        } else if (InputEvent.isActionDown(event)) {
            setBackgroundResource(mResImageButton.resDown);
            mFlatPress = true;
        } else {
            setBackgroundResource(mResImageButton.resUp);
            mFlatPress = false;
        }
        return consumed;
    }

    public void setCellTitle(String title) {
        mTitle.setText(title);
    }

    public LabelView getTitle() {
        return mTitle;
    }
}
