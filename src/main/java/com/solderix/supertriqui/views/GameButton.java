/*
 * Provides a scaled icon-over-label button built inside an inner vertical LinearLayout that
 * carries the background. Its sizes, margins and image resources come from GameButton styled
 * attributes parsed by ButtonAttrs. The button handles its own touches. A press shows the down
 * image, moving off the button cancels the press, and releasing a still-valid press plays a click
 * and notifies the OnTouchUp listener. When locked, it shows the lock images and plays an error
 * sound. show and hide toggle visibility with optional animations and report completion through a
 * callback. Subclasses override iniButton and updateButtonImages.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.InputEvent;

/**
 * Provide a text button with icon control
 */
public class GameButton extends LinearLayout implements View.OnTouchListener {

    protected IconView mIcon;
    protected LabelView mLabel;
    /**
     * Notified on a release that ends a press which stayed on the button.
     */
    protected OnTouchUp mOnTouchUpListener;
    /**
     * Holds only the image and background ids copied by setButtonResources. Its layout fields are
     * not used.
     */
    protected ButtonAttrs mResImageButton;
    /**
     * Set on touch down and cleared when the finger leaves the button or the gesture ends some
     * other way. A release counts as a click only while it is still true.
     */
    protected boolean mFlatPress;
    protected boolean mLock;
    protected Context mContext;
    /**
     * When true, onMeasure overwrites the layout params with the scaler's params. iniButton sets
     * it to false here, and FastButton sets it to true.
     */
    protected boolean mFlatOnMeasure;
    /**
     * Set to -1 by iniButton and otherwise only changed by setPosition.
     */
    private int mPosition;
    private Animation mAnimationOut;
    private Animation mAnimationIn;
    /**
     * Inner container holding the icon and the label. The lock and normal backgrounds are set on
     * it, not on the button itself.
     */
    private LinearLayout linearLayout;
    protected Scaler mScaler;

    // ================================
    // Constructor
    // ================================
    public Scaler getScaler() {
        return mScaler;
    }

    /**
     * Builds nothing by itself. Callers must then run iniButton and register the touch listener,
     * as FastButton does.
     */
    public GameButton(Context context) {
        super(context);
    }

    public GameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView(context, attrs);
    }

    // ================================
    // Initialization
    // ================================
    protected void iniView(Context context, AttributeSet attrs) {
        //Get the button attrs
        ButtonAttrs buttonAttrs = new ButtonAttrs(context, attrs);

        // inti the button
        iniButton(context, buttonAttrs);
        setOnTouchListener(this);
    }

    protected void iniButton(Context context, ButtonAttrs buttonAttrs) {
        mPosition = -1;
        mContext = context;

        int width = buttonAttrs.params.width;
        int height = buttonAttrs.params.height;

        // A non-zero weight sizes the button relative to the screen through the context. Otherwise
        // an explicit scale is needed. Attributes default the weight to 0.20, so buttons built
        // from a layout take this first branch unless the weight is set to 0.
        if (buttonAttrs.params.weigh != 0) {
            mScaler = new Scaler(context, this, buttonAttrs.params);
        } else {
            if (buttonAttrs.scale == 0.0f) {
                throw new ExceptionInInitializerError("The buttonAttrs needs a scale or a weigh for be create");
            }
            mScaler = new Scaler(this, buttonAttrs.scale);
        }
        mScaler.setSize(width, height)
                .setLayoutGravity(Gravity.TOP)
                .setMargin(buttonAttrs.marginButton)
                .scaleLinealParams();

        linearLayout = new LinearLayout(mContext);
        // The inner layout reuses the outer button's scaled params, so its background covers the
        // same area.
        linearLayout.setLayoutParams(mScaler.getLinearParams());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        // get params
        int iconSize = buttonAttrs.iconSize;
        // The label spans the button width minus its side margins. For example, width 200 with
        // label margins 10 and 10 gives 180.
        int labelWidth = buttonAttrs.params.width - buttonAttrs.marginLabel.left - buttonAttrs.marginLabel.right;
        int labelHeight = buttonAttrs.labelSize;
        int textSize = buttonAttrs.labelTextSize;

        // Icon view
        mIcon = new IconView(context, mScaler.getScale());
        // The icon size defaults to 70% of the button width, so 200 gives 140.
        mIcon.getScaler().setSize(iconSize, iconSize).setMargin(buttonAttrs.marginIcon).scaleLinealParams();
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        // Label view
        mLabel = new LabelView(context, mScaler.getScale());
        mLabel.getScaler()
                .setSize(labelWidth, labelHeight)
                .setMargin(buttonAttrs.marginLabel.left, buttonAttrs.marginLabel.top, buttonAttrs.marginLabel.right, buttonAttrs.marginLabel.bottom)
                .scaleLinealParams();

        mLabel.setScaledTextSize(textSize);
        mLabel.setGravity(Gravity.CENTER);

        //resizing from measurement
        mFlatOnMeasure = false;
        // A layout without a label leaves the id at -1 and the label empty.
        if (buttonAttrs.label != -1) {
            mLabel.setText(buttonAttrs.label);
        }
        linearLayout.addView(mIcon);
        linearLayout.addView(mLabel);
        addView(linearLayout);
        // Runs last because updateButtonImages needs both mIcon and linearLayout to exist.
        setButtonResources(buttonAttrs);
    }

    public void setLabel(int resId) {
        mLabel.setText(resId);
    }



    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public float getScale() {
        return mScaler.getScale();
    }

    // ================================
    // Interfaces
    // ================================
    public void setOnTouchUpListener(OnTouchUp onTouchUpListener) {
        mOnTouchUpListener = onTouchUpListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mFlatOnMeasure) {
            // Runs before the normal measure, so the measurement uses the scaled params.
            setLayoutParams(mScaler.getLinearParams());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public IconView getIcon() {
        return mIcon;
    }

    public LabelView getLabel() {
        return mLabel;
    }




    // ================================
    // Animations
    // ================================
    public void setAnimationResources(int idAnimationIn, int IdAnimationOut){
        // Optional. Without these animations, show and hide only change visibility.
        mAnimationIn = AnimationUtils.loadAnimation(mContext, idAnimationIn);
        mAnimationOut = AnimationUtils.loadAnimation(mContext, IdAnimationOut);
    }

    // ================================
    // Behavior
    // ================================
    protected void setButtonResources(ButtonAttrs resources) {
        // Created on first use. Only the image and background ids are copied.
        if (mResImageButton == null) {
            mResImageButton = new ButtonAttrs();
        }
        mResImageButton.resUp = resources.resUp;
        mResImageButton.resDown = resources.resDown;
        mResImageButton.resLock = resources.resLock;

        mResImageButton.resBackground = resources.resBackground;
        mResImageButton.resBackgroundLock = resources.resBackgroundLock;

        updateButtonImages();
    }

    /**
     * Replaces the up, down and lock images while keeping the current normal and lock backgrounds.
     */
    public void setButtonResources(int resBgUp, int resBgDown, int resBgLock) {
        ButtonAttrs images = new ButtonAttrs();
        images.resUp = resBgUp;
        images.resDown = resBgDown;
        images.resLock = resBgLock;

        if (mResImageButton != null) {
            images.resBackground = mResImageButton.resBackground;
            images.resBackgroundLock = mResImageButton.resBackgroundLock;
        }
        setButtonResources(images);
    }

    protected void updateButtonImages() {

        // Locked buttons show the lock icon and the lock background. Otherwise they show the up
        // icon and the normal background.
        if (mLock) {
            mIcon.setImageResource(mResImageButton.resLock);
            linearLayout.setBackgroundResource(mResImageButton.resBackgroundLock);
        } else {
            mIcon.setImageResource(mResImageButton.resUp);
            linearLayout.setBackgroundResource(mResImageButton.resBackground);
        }
    }

    /**
     * Refreshes the images right away. While locked, touches play the error sound and are not
     * consumed.
     */
    public void setLock(boolean lock) {
        mLock = lock;
        updateButtonImages();
    }

    public void setLabel(String label) {
        // Visibility is restored before the text is set.
        if (mLabel.getVisibility() != VISIBLE) {
            mLabel.setVisibility(VISIBLE);
        }
        mLabel.setText(label);
    }

    /**
     * Clears a listener left by an earlier show(callback), so that an old callback is not fired
     * again.
     */
    public void show() {
        if (mAnimationIn != null) {
            mAnimationIn.setAnimationListener(null);
        }
        show(null);
    }

    public synchronized void show(final AdapterGrid.OnEventEnd onEventEnd) {
        // if the button is showing return immediately
        if (getVisibility() == VISIBLE) {
            if (onEventEnd != null) {
                onEventEnd.onAnimationEnd();
            }
        } else {
            // Any running animation is cleared before the button becomes visible and the
            // in-animation starts.
            clearAnimation();
            requestLayout();
            invalidate();
            setVisibility(VISIBLE);

            if (mAnimationIn != null) {
                // The listener is replaced only when a callback is given. show() clears it
                // beforehand for the no-callback case.
                if (onEventEnd != null) {
                    mAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // empty method
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onEventEnd.onAnimationEnd();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // empty method
                        }
                    });
                }
                startAnimation(mAnimationIn);
            }
        }
    }

    public void hide() {
        // Clears a listener left by an earlier hide(callback).
        if (mAnimationOut != null) {
            mAnimationOut.setAnimationListener(null);
        }
        hide(null);
    }

    public void hide(final AdapterGrid.OnEventEnd onEventEnd) {
        // If the button is not hide, no execute de animation
        if (getVisibility() != VISIBLE) {
            if (onEventEnd != null) {
                onEventEnd.onAnimationEnd();
            }
        } else {
            clearAnimation();
            // INVISIBLE keeps the button's space in the layout.
            setVisibility(INVISIBLE);
            requestLayout();
            invalidate();

            if (mAnimationOut != null) {
                if (onEventEnd != null) {
                    mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Empty method
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onEventEnd.onAnimationEnd();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // Empty method
                        }
                    });
                }
                startAnimation(mAnimationOut);
            }
        }
    }

    // ================================
    // Event handlers
    // ================================
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves the event unconsumed, so it passes on to the view's own
        // onTouchEvent.
        boolean ret = true;

        if (mLock) {
            // A locked button plays the error sound and ignores the gesture.
            HelperSound.playSoundResources(R.raw.sound_error);
            ret = false;

        } else {

            // On release the up image is restored. The listener fires only if one is set and the
            // press is still valid, and otherwise the press flag is cleared.
            if (InputEvent.isActionUp(event)) {
                mIcon.setImageResource(mResImageButton.resUp);

                if (mOnTouchUpListener != null && mFlatPress) {
                    HelperSound.playSoundResources(R.raw.sound_click);
                    mOnTouchUpListener.onTouchUp(this);
                } else {
                    mFlatPress = false;
                    mIcon.setImageResource(mResImageButton.resUp);
                }

            } else if (InputEvent.isActionMove(event)) {

                // Dragging off the button cancels the press, so a later release does not fire the
                // listener.
                if (mFlatPress && !InputEvent.isTouching(this, event)) {
                    mFlatPress = false;
                    mIcon.setImageResource(mResImageButton.resUp);
                    ret = false;
                }

            } else if (InputEvent.isActionDown(event)) {
                // A press shows the down image and starts tracking a possible click.
                mIcon.setImageResource(mResImageButton.resDown);
                mFlatPress = true;
            } else {
                // Any other action, for example a cancel, resets the press and the image.
                mFlatPress = false;
                mIcon.setImageResource(mResImageButton.resUp);
            }
        }
        return ret;
    }



    /**
     * onTouchUp receives the button that was released after a valid press.
     */
    public interface OnTouchUp {
        void onTouchUp(GameButton button);

        void onTouchLock(GameButton button);
    }

    // ================================
    // Data type ButtonResources
    // ================================
    protected static class ButtonAttrs {
        public Scaler.Params params;
        Scaler.Margin marginButton;
        Scaler.Margin marginIcon;
        int resUp;
        int resDown;
        int resLock;
        int resBackground;
        int resBackgroundLock;
        protected int label;
        Scaler.Margin marginLabel;
        int labelTextSize;
        public float scale = 0.0f;

        int iconSize;
        int labelSize;

        /**
         * Gives zero params and zero margins with a scale of 0, so this form cannot size a button
         * by itself. iniButton would throw for it.
         */
        ButtonAttrs() {
            marginButton = new Scaler.Margin(0);
            params = new Scaler.Params(0, 0, 0);
            marginLabel = new Scaler.Margin(0);
        }

        ButtonAttrs(Context context, AttributeSet attrs) {
            TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GameButton, 0, 0);
            try {

                marginButton = Scaler.getAttrsMargin(context, attrs);

                if (marginButton == null) {
                    marginButton = new Scaler.Margin(0);
                }

                // Each image falls back to a default drawable when its attribute is absent.
                resBackgroundLock = styledAttrs.getResourceId(R.styleable.GameButton_buttonBackgroundLock, R.drawable.button_bg_b);
                resBackground = styledAttrs.getResourceId(R.styleable.GameButton_buttonBackground, R.drawable.button_bg_b);
                resUp = styledAttrs.getResourceId(R.styleable.GameButton_buttonUp, R.drawable.button_defauld);
                resDown = styledAttrs.getResourceId(R.styleable.GameButton_buttonDown, R.drawable.button_defauld);
                resLock = styledAttrs.getResourceId(R.styleable.GameButton_buttonLock, R.drawable.button_defauld);
                // -1 marks that there is no label resource, and iniButton then leaves the label
                // text unset.
                label = styledAttrs.getResourceId(R.styleable.GameButton_buttonLabel, -1);

                int left = styledAttrs.getInt(R.styleable.GameButton_buttonLabelMarginLeft, 0);
                int top = styledAttrs.getInt(R.styleable.GameButton_buttonLabelMarginTop, 0);
                int right = styledAttrs.getInt(R.styleable.GameButton_buttonLabelMarginRight, 0);
                int bottom = styledAttrs.getInt(R.styleable.GameButton_buttonLabelMarginBottom, 0);
                this.marginLabel = new Scaler.Margin(0, left, top, right, bottom);

                int width = styledAttrs.getInt(R.styleable.GameButton_buttonWidth, 0);
                int height = styledAttrs.getInt(R.styleable.GameButton_buttonHeight, 0);
                // The weight defaults to 0.20, so attribute-built buttons are sized from a weight
                // unless told otherwise.
                float weigh = styledAttrs.getFloat(R.styleable.GameButton_buttonWeight, 0.20f);
                params = new Scaler.Params(width, height, weigh);


                int iconMarginTop = styledAttrs.getInt(R.styleable.GameButton_buttonIconMarginTop, 0);
                marginIcon = new Scaler.Margin(0, 0, iconMarginTop, 0, 0);
                // When not given, the icon size is 70% of the width, so a width of 200 gives 140.
                iconSize = styledAttrs.getInt(R.styleable.GameButton_buttonIconSize, (int) (width * 0.7d));
                labelTextSize = styledAttrs.getInt(R.styleable.GameButton_buttonLabelTextSize, 30);
                // When not given, the label height is 1.8 times the text size, so the default text
                // size of 30 gives 54.
                labelSize = styledAttrs.getInt(R.styleable.GameButton_buttonLabelSize, (int)(labelTextSize * 1.8d)) ;

            } finally {
                // Recycled even if parsing throws.
                styledAttrs.recycle();
            }
        }
    }

}
