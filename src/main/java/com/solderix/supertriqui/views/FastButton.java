/*
 * A GameButton variant that shows only a scaled, square icon, with no label and no background
 * container. It is sized either from a weight through the context or from an explicit scale. The
 * icon shows the lock or the up image depending on the lock state, and every measure reapplies the
 * scaled layout params. Touch handling is inherited unchanged from GameButton.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

public class FastButton extends GameButton {
    public FastButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when buttons are created in code. Because the context-only super constructor builds
     * nothing, this constructor initializes the button and registers its touch listener itself.
     */
    public FastButton(Context context, ButtonAttrs buttonAttrs) {
        super(context);
        iniButton(context, buttonAttrs);
        setOnTouchListener(this);
    }

    @Override
    protected void iniButton(Context context, ButtonAttrs buttonAttrs) {

        mContext = context;
        int iconSize = buttonAttrs.iconSize;

        // Without params or with a zero weight, an explicit scale is required. A zero scale as
        // well throws.
        if (buttonAttrs.params == null || buttonAttrs.params.weigh == 0) {
            if (buttonAttrs.scale == 0.0f) {
                throw new ExceptionInInitializerError("It need and scale or a weigh for be create");
            }
            mScaler = new Scaler(this, buttonAttrs.scale);
        } else {
            // The weight-based scaler is given a square size of iconSize per side.
            Scaler.Params params = new Scaler.Params(iconSize, iconSize, buttonAttrs.params.weigh);
            mScaler = new Scaler(context, this, params);
        }

        mScaler.setSize(iconSize, iconSize)
                .setMargin(buttonAttrs.marginButton)
                .scaleLinealParams();

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Icon view
        mIcon = new IconView(context, mScaler.getScale());
        mIcon.getScaler().setSize(iconSize, iconSize).scaleLinealParams();
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        //resizing from scaler params.
        mFlatOnMeasure = true;
        setButtonResources(buttonAttrs);
        addView(mIcon);
    }



    @Override
    protected void updateButtonImages() {

        // Replaces the base version, which also sets a background on an inner layout that this
        // button never creates.
        if (mLock) {
            mIcon.setImageResource(mResImageButton.resLock);
        } else {
            mIcon.setImageResource(mResImageButton.resUp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Sets the flag again before each measure, so the base onMeasure always reapplies the
        // scaled params.
        mFlatOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
