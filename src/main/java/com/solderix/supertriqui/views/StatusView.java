/*
 * Shows a status bar with a row of two icons above a text label, sized from XML attributes through
 * a Scaler. showStatus and showMessage both go through showLabel, which hides the bar with its out
 * animation, swaps in the new text and text size, and then plays the in animation. While the text
 * changes the background is switched to an "off" drawable, and the normal one is restored when the
 * in animation ends. setIconMode and setIconConnected swap the images of the two icons.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.FontsOverride;

public class StatusView extends LinearLayout {

    /**
     * Scaled text sizes that showStatus (30) and showMessage (25) pass to showLabel; the label
     * starts at 40 until one of them runs.
     */
    private static final int SIZE_MESSAGE = 25;
    private static final int SIZE_STATUS = 30;
    private Context mContext;
    private IconView mIconMode;
    private IconView mIconConnected;
    private LabelView mMessage;
    /**
     * Built from the XML sizes; its linear params are applied during construction and again before
     * each measure pass.
     */
    private Scaler mScaler;
    private Animation mAnimationOut;
    private Animation mAnimationIn;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView(context, attrs);
    }

    private void iniView(Context context, AttributeSet attrs) {

        mContext = context;

        // Both animations are loaded once and reused by every hide and show, so a listener set on
        // one of them stays attached until it is replaced.
        mAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.status_in);
        mAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.status_out);

        setBackgroundResource(R.drawable.player_status_bg);

        // retrieve Attributes

        StatusAttrs attrsStatus =
                new StatusAttrs(context, attrs);

        mScaler = new Scaler(context, this, attrsStatus.statusParams);

        // The padding copies the four side values read from the statusPadding attributes, with the
        // same leading 0 that StatusAttrs passes to its Margin.
        Scaler.Padding padding = new Scaler.Padding(0,
                attrsStatus.statusMargin.left,
                attrsStatus.statusMargin.top,
                attrsStatus.statusMargin.right,
                attrsStatus.statusMargin.bottom);

        mScaler.setSize(attrsStatus.statusParams).setPadding(padding).scaleLinealParams();

        setLayoutParams(mScaler.getLinearParams());

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.TOP);

        final int wIcon = 124;
        final int hIcon = 100;

        // the label takes the space left below the icon row
        int labelW = attrsStatus.statusParams.width - padding.left - padding.right;
        // With statusHeight 300, top and bottom padding of 10 each and the 100-high icon row, the
        // label gets 300 - 10 - 10 - 100 = 180, which its own Scaler then scales.
        int labelH = attrsStatus.statusParams.height - padding.top - padding.bottom - hIcon;

        // The label and both icons take the parent's scale factor, so they grow and shrink with
        // the bar.
        mMessage = new LabelView(mContext,mScaler.getScale());
        mMessage.getScaler().setSize(labelW,labelH).scaleLinealParams();
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setScaledTextSize(40);
        mMessage.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccentDark));

        // In the layout editor the font lookup is skipped and the label keeps the default
        // typeface.
        if (!isInEditMode()) {
            Typeface font = FontsOverride.getTypeFaceEmulogic(mContext);
            mMessage.setTypeface(font);
        }

        // The orientation is vertical, so the icon row sits above the label in the order the views
        // are added.
        addView(createIcons(wIcon, hIcon));
        addView(mMessage);

        // The scaled params are applied again once the children exist; onMeasure repeats this
        // before each measure pass.
        setLayoutParams(mScaler.getLinearParams());
    }

    private LinearLayout createIcons(int w, int h) {

        LinearLayout lay = new LinearLayout(mContext);
        lay.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // The connected icon is added first, so RIGHT gravity packs the mode icon against the
        // right edge with the connected icon just to its left.
        lay.setGravity(Gravity.TOP | Gravity.RIGHT);
        lay.setOrientation(HORIZONTAL);

        mIconMode = new IconView(mContext,mScaler.getScale());
        mIconMode.getScaler().setSize(w, h).scaleLinealParams();
        mIconMode.setImageResource(R.drawable.status_icon_mode);

        mIconConnected = new IconView(mContext,mScaler.getScale());
        mIconConnected.getScaler().setSize(w, h).scaleLinealParams();
        mIconConnected.setImageResource(R.drawable.status_icon_disconnected);

        lay.addView(mIconConnected);
        lay.addView(mIconMode);

        return lay;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The Scaler's params are set again before measuring, so the size taken from the XML
        // attributes is the one being measured.
        setLayoutParams(mScaler.getLinearParams());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    /**
     * If the bar is already hidden, the listener runs at once and synchronously. Otherwise the
     * view becomes invisible right away, and the listener runs when the out animation ends.
     */
    public void hide(final AdapterGrid.OnEventEnd listener) {
        if (getVisibility() != VISIBLE) {
            if (listener!=null) {
                listener.onAnimationEnd();
            }
        } else {
            setVisibility(INVISIBLE);
            requestLayout();
            invalidate();
            if (mAnimationOut != null) {
                if (listener!=null) {
                    mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setVisibility(INVISIBLE);
                            listener.onAnimationEnd();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                startAnimation(mAnimationOut);
            }
        }

    }

    public void show(final AdapterGrid.OnEventEnd listener) {

        if (getVisibility() == VISIBLE) {
            if (listener!=null) {
                listener.onAnimationEnd();
            }
        } else {

            // Any animation still attached, such as an unfinished out animation, loses its
            // listener and is cleared first, so its pending end callback cannot run after the bar
            // is shown.
            Animation animationIn = getAnimation();
            if (animationIn!=null) {
                animationIn.setAnimationListener(null);
                clearAnimation();
            }

            requestLayout();
            invalidate();

            setVisibility(VISIBLE);

            if (mAnimationIn != null) {
                if (listener!=null) {
                    mAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            listener.onAnimationEnd();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                startAnimation(mAnimationIn);
            }
        }

    }

    /**
     * All showStatus and showMessage overloads resolve string ids through the context and end in
     * showLabel. They differ only in the text size: 30 for status, 25 for message.
     */
    public void showStatus(int messageStringId)
    {
        this.showStatus(mContext.getString(messageStringId));
    }

    public void showStatus(final String message)
    {
        showStatus(message, null);
    }

    public void showStatus(final String message, final AdapterGrid.OnEventEnd endEvent)
    {
        showLabel(message, endEvent, SIZE_STATUS);
    }


    public void showStatus(int messageStringId, AdapterGrid.OnEventEnd endEvent)
    {
        showLabel(mContext.getString(messageStringId), endEvent, SIZE_STATUS);
    }


    public void showMessage(int messageStringId)
    {
        this.showMessage(mContext.getString(messageStringId), null);
    }

    public void showMessage(final String message, final AdapterGrid.OnEventEnd endEvent)
    {
        showLabel(message, endEvent, SIZE_MESSAGE);

    }


    public void showMessage(final String message)
    {
        showMessage(message, null);
    }

    public void showMessage(int messageStringId, AdapterGrid.OnEventEnd endEvent)
    {
        showLabel(mContext.getString(messageStringId), endEvent, SIZE_MESSAGE);
    }


    /**
     * Chains hide and then show. When the bar is already invisible, hide calls back at once, so
     * the text is set immediately and the in animation starts without an out animation. endEvent
     * runs only after the in animation finishes.
     */
    public void showLabel(final String message, final AdapterGrid.OnEventEnd endEvent, final int size) {

        hide(new AdapterGrid.OnEventEnd() {
            @Override
            public void onAnimationEnd() {
                // The text size and text change only once hide has finished, so the old text is
                // the one that fades out.
                mMessage.setScaledTextSize(size);
                mMessage.setText(message);
                // The off background stays for the length of the in animation and is replaced by
                // the normal one in the show callback below.
                setBackgroundResource(R.drawable.player_status_off_bg);

                show(new AdapterGrid.OnEventEnd() {
                    @Override
                    public void onAnimationEnd() {
                        setBackgroundResource(R.drawable.player_status_bg);
                        if (endEvent != null) {
                            endEvent.onAnimationEnd();
                        }
                    }
                });

            }
        });

    }


    public void setIconModeResources(int resources) {
        mIconMode.setImageResource(resources);
    }

    /**
     * Only 3, 4 and 5 have their own drawables. Any other count, for example 6 or 0, falls to the
     * default mode icon.
     */
    public void setIconMode(int nSeries) {
        switch (nSeries) {
            case 3: {
                setIconModeResources(R.drawable.status_icon_mode_x3);
                break;
            }
            case 4: {
                setIconModeResources(R.drawable.status_icon_mode_x4);
                break;
            }
            case 5: {
                setIconModeResources(R.drawable.status_icon_mode_x5);
                break;
            }
            default: {
                setIconModeResources(R.drawable.status_icon_mode);
            }
        }

    }

    protected void setIconConnectedResources(int resources) {
        mIconConnected.setImageResource(resources);
    }


    public void setIconConnected(boolean isConnected) {
        if (isConnected) {
            setIconConnectedResources(R.drawable.status_icon_connected);
        } else {
            setIconConnectedResources(R.drawable.status_icon_disconnected);
        }
    }

    public IconView getIconConnected(){
        return mIconConnected;
    }

    /**
     * Reads the StatusView styleable attributes of the XML tag into a Margin and a Params that the
     * outer view feeds to its Scaler.
     */
    public class StatusAttrs {
        Scaler.Margin statusMargin;
        Scaler.Params statusParams;

        public StatusAttrs(Context context, AttributeSet attrs) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.StatusView,
                    0, 0);
            try {

                // The values are read as plain integers rather than dimensions, and an absent
                // attribute gives 0.
                int dLeft = typedArray.getInt(R.styleable.StatusView_statusPaddingLeft, 0);
                int dTop = typedArray.getInt(R.styleable.StatusView_statusPaddingTop, 0);
                int dRight = typedArray.getInt(R.styleable.StatusView_statusPaddingRight, 0);
                int dBottom = typedArray.getInt(R.styleable.StatusView_statusPaddingBottom, 0);

                statusMargin = new Scaler.Margin(0,dLeft,dTop,dRight,dBottom);

                int wP = typedArray.getInt(R.styleable.StatusView_statusWidth, 0);
                int hP = typedArray.getInt(R.styleable.StatusView_statusHeight, 0);
                // If statusWeight is absent, the weight is 0.2.
                float weight = typedArray.getFloat(R.styleable.StatusView_statusWeight, 0.2f);

                statusParams = new Scaler.Params(wP, hP, weight);

            } finally {
                // The finally block recycles the TypedArray even when a read throws.
                typedArray.recycle();
            }
        }
    }
}
