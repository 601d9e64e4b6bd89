/*
 * Main-menu button inflated from XML. It reads its size, margin and padding from the attributes,
 * sizes a label and an icon from the button's height and width, and places them in a horizontal
 * row. Images are chosen by lock state in updateButtonImages. setConnected swaps the shown up
 * image between the attribute's up image and its lock image, keeping the originals in mResUp,
 * mResDown and mResLock.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.FontsOverride;

/**
 * Boton del menu principal
 */
public class MainMenuButton extends GameButton {

    private int mResUp;
    private int mResDown;
    private int mResLock;
    private boolean mConnected;

    public MainMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mFlatOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void iniView(Context context, AttributeSet attrs) {

        mContext = context;
        Scaler.Params params = Scaler.getAttrsParams(context, attrs);
        Scaler.Margin margin = Scaler.getAttrsMargin(context, attrs);
        Scaler.Padding padding = Scaler.getAttrsPadding(context, attrs);
        mResImageButton = new ButtonAttrs(context, attrs);

        // Both backgrounds are fixed here whatever the attributes say: the normal state uses
        // main_button_lock and the locked state uses main_button_bg_lock.
        mResImageButton.resBackground = R.drawable.main_button_lock;
        mResImageButton.resBackgroundLock = R.drawable.main_button_bg_lock;

        if (params != null) {
            mScaler = new Scaler(context, this, params);
        }
        // A missing margin or padding attribute falls back to a zero-valued margin or padding, so
        // the scaler always receives both.
        if (margin == null) {
            margin = new Scaler.Margin(0);
        }
        if (padding == null) {
            padding = new Scaler.Padding(0);
        }

        mScaler.setSize(params)
                .setMargin(margin)
                .setPadding(padding)
                .scaleLinealParams();

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(HORIZONTAL);

        // 8/10 of the height
        int iconSize = (int) (params.height * 0.8);
        // 7/10 of the width and the full height, minus padding
        int labelWidth = (int) ((params.width * 0.7) - padding.left - padding.right);
        // With a 400 by 100 button and 10 of padding on each side, the icon is 80 square, and the
        // label is 260 wide and 80 high.
        int labelHeight = params.height - padding.top - padding.bottom;
        int textSize = 35;

        mIcon = new IconView(context, mScaler.getScale());
        mLabel = new LabelView(context, mScaler.getScale());
        mLabel.setTypeface(FontsOverride.getTypeFaceEmulogic(context));
        mIcon.getScaler().setSize(iconSize, iconSize).scaleLinealParams();
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        mLabel.getScaler().setSize(labelWidth, labelHeight).scaleLinealParams();
        mLabel.setScaledTextSize(textSize);
        mLabel.setGravity(Gravity.CENTER);
        mFlatOnMeasure = true;

        // The label is added first, so in the horizontal row the icon sits to its right.
        addView(mLabel);
        addView(mIcon);

        setButtonResources(mResImageButton);
        mLabel.setText(mResImageButton.label);

        setOnTouchListener(this);

        // These are saved after the resources are applied, so setConnected can restore the
        // original up image after it has been replaced.
        mResUp = mResImageButton.resUp;
        mResDown = mResImageButton.resDown;
        mResLock = mResImageButton.resLock;
    }

    /**
     * When disconnected, the lock image is shown as the up image while mLock stays unchanged.
     * Connecting again brings back the image saved in iniView.
     */
    public void setConnected(boolean connected) {
        if (connected) {
            mResImageButton.resUp = mResUp;
        } else {
            mResImageButton.resUp = mResLock;
        }
        mConnected = connected;
        updateButtonImages();
    }

    public boolean isConnected() {
        return mConnected;
    }

    @Override
    protected void updateButtonImages() {

        // A locked button shows the lock icon on the locked background. Otherwise it shows the
        // current resUp, which setConnected may have replaced.
        if (mLock) {
            mIcon.setImageResource(mResImageButton.resLock);
            setBackgroundResource(mResImageButton.resBackgroundLock);
        } else {
            mIcon.setImageResource(mResImageButton.resUp);
            setBackgroundResource(mResImageButton.resBackground);
        }
    }
}
