/*
 * Runs a countdown bar: a CountDownTimer reports the remaining time as a fraction, and setProgress
 * redraws a bar bitmap whose width is that fraction of the full width. When the fraction falls to
 * the warning threshold, the bar turns yellow, the background changes, and onWarning fires once
 * per run. Callers set the total time, tick step and threshold with setCounter before start. stop
 * cancels the timer and drops the listener, and the show and hide animations handle visibility.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solderix.supertriqui.R;

public class TimerView extends LinearLayout {

    /**
     * onWarning fires at most once per start, when progress first reaches the threshold. onFinish
     * fires when the countdown runs out.
     */
    public interface OnTimerEvents{
        void onWarning();
        void onFinish();
    }

    /**
     * With this default, the bar switches to its warning look once 35% or less of the time
     * remains.
     */
    private static final float DEFAULT_WARNING = 0.35f;

    private Context mContext;
    private Animation mAnimationOut;
    private Animation mAnimationIn;
    private Animation mAnimationW;
    private Scaler mScaler;
    private IconView mIcon;
    private IconView mBarTime;
    private CountDownTimer mCountDownTimer;
    /**
     * Set by start and cleared only by stop and setCounter, not when the countdown finishes.
     */
    private boolean mRunning;
    private long mStep;
    private long mTime;
    private Bitmap mWarningBar;
    Bitmap mNormalBar;
    /**
     * Keeps onWarning to a single call per run; start resets it.
     */
    private boolean mWarningTime;
    private double mWarningPercent;
    private boolean mFlatAlert=false;
    /**
     * Scaled full width of the bar in pixels, which getBitmapBar uses as its 100% width.
     */
    private int mMaxSize;
    private OnTimerEvents mListener;

    public boolean isRunning() {
        return mRunning;
    }

    public TimerView(Context context, float scale) {
        super(context);
        iniView(context, scale);
    }

    protected void iniView(Context context, float scale) {

        mContext = context;

        // The base size of 620 by 80 is unscaled; the Scaler multiplies it by the given scale.
        Scaler.Params tParams = new Scaler.Params(620, 80);

        setBackgroundResource(R.drawable.timer_bg);
        mNormalBar = IconBuilder.getImageResId(context, R.drawable.timer_bar_green);
        mWarningBar = IconBuilder.getImageResId(context, R.drawable.timer_bar_yellow);

        mScaler = new Scaler(this, scale);
        mScaler.setSize(tParams.width, tParams.height).scaleLinealParams();

        // These sizes and margins are unscaled values that the bar's Scaler converts along with
        // the view.
        final int wBarTimer = 510;
        final int hBarTimer = 12;
        final int hIcon = 84;
        final int mLeftIcon = 85;
        final int mRightBar = 20;
        final int mBottomBar = 00;
        final int mTopBar = 0;


        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        mBarTime = new IconView(context,mScaler.getScale());
        mBarTime.getScaler().setSize(wBarTimer, hBarTimer)
                .setMargin(mLeftIcon, mTopBar, mRightBar, mBottomBar)
                .scaleLinealParams();

        setPadding(0, 0, mScaler.getScaledValue(mRightBar), 0);
        mBarTime.setScaleType(ImageView.ScaleType.FIT_END);

        // mWarningPercent is still 0 at this point, so setProgress(1f) draws the full green bar
        // without triggering a warning.
        mMaxSize = mBarTime.getScaler().getWidth();
        setProgress(1f);

        mIcon = new IconView(context,mScaler.getScale());
        mIcon.getScaler().setSize(hIcon, hIcon).scaleLinealParams();
        mIcon.setScaleType(ImageView.ScaleType.FIT_START);
        mIcon.setImageResource(R.drawable.chip_x_g);


        addView(mIcon);
        addView(mBarTime);

        setResourcesTransitions(R.anim.timer_in,R.anim.timer_out,R.anim.timer_warning);

    }


    protected void setResourcesTransitions(int animIn, int animOut, int animWarning) {
        mAnimationIn = AnimationUtils.loadAnimation(mContext, animIn);
        mAnimationOut = AnimationUtils.loadAnimation(mContext, animOut);
        mAnimationW = AnimationUtils.loadAnimation(mContext, animWarning);
    }

    public void setIconImageResources(int player) {

        // CHIP_X selects the x icon, and any other player value selects the o icon.
        int resources = (player == AdapterGrid.CHIP_X) ?
                R.drawable.icon_chip_x_r :
                R.drawable.icon_chip_o_r;

        mIcon.setImageResource(resources);
    }

    public Scaler getScaler() {
        return mScaler;
    }

    /**
     * The width is the remaining fraction times mMaxSize. For example, a mMaxSize of 510 and a
     * value of 0.5 give 255, while values of 1 or more use the full width.
     */
    private Bitmap getBitmapBar(float value, boolean warning) {

        int width = mMaxSize;

        if (value < 1) {
            width = (int) (width * value);
        } else {
            width = mMaxSize;
        }

        // Bitmap.createScaledBitmap rejects a width of zero or less, so a value of 0 still draws a
        // 1-pixel bar.
        if (width<1){
            width=1;
        }

        Bitmap bitmapIcon;
        if (warning) {
            bitmapIcon = Bitmap.createScaledBitmap(mWarningBar,
                    width,
                    mBarTime.getScaler().getHeight(),
                    false);
        } else {
            bitmapIcon = Bitmap.createScaledBitmap(mNormalBar,
                    width,
                    mBarTime.getScaler().getHeight(),
                    false);
        }
        return bitmapIcon;
    }


    /**
     * A value equal to the threshold counts as warning. With 0.35 and a 10000 ms timer, a tick at
     * 3500 ms left gives exactly 0.35 and takes the yellow branch.
     */
    protected void setProgress(float value) {

        if (value > mWarningPercent) {
            setBackgroundResource(R.drawable.timer_bg);
            mBarTime.setImageBitmap(getBitmapBar(value, false));
        } else {
            this.setBackgroundResource(R.drawable.timer_bg_warning);
            mBarTime.setImageBitmap(getBitmapBar(value, true));
            // When the timer finishes before any warning tick, for example because the step is
            // coarse, setProgress(0) from onFinish fires onWarning just before onFinish.
            if (!mWarningTime) {
                mWarningTime = true;
                if (mListener!=null){
                    mListener.onWarning();
                }
            }
        }
    }


    protected void show( final AdapterGrid.OnEventEnd listener) {

        if (getVisibility() == VISIBLE) {
            if (listener!=null) {
                listener.onAnimationEnd();
            }
        } else {

            requestLayout();
            invalidate();

            setVisibility(VISIBLE);

            if (mAnimationIn != null) {
                // A listener of an earlier show is dropped first.
                mAnimationIn.setAnimationListener(null);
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
     * The view becomes invisible at once. Any running out animation is detached and cleared, and
     * then a new one starts, with the listener firing when it ends.
     */
    protected void hide( final AdapterGrid.OnEventEnd listener) {

        if (getVisibility() != VISIBLE) {
            if (listener!=null) {
                listener.onAnimationEnd();
            }
        } else {

            setVisibility(INVISIBLE);

            if (mAnimationOut != null) {
                mAnimationOut.setAnimationListener(null);
                clearAnimation();
            }

            if (mAnimationOut != null) {
                if (listener!=null) {
                    mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            listener.onAnimationEnd();
                            // The listener removes itself after firing, so a later hide without a
                            // listener does not call it again.
                            mAnimationOut.setAnimationListener(null);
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

    private void showWarning() {
        clearAnimation();

        requestLayout();
        invalidate();

        setVisibility(VISIBLE);

        startAnimation(mAnimationW);
    }


    /**
     * Cancels any running countdown and marks the view stopped, so the next start builds a fresh
     * timer with these values. It has to be called before start, because the time and step are
     * otherwise 0.
     */
    protected void setCounter(long time, long step, float percent) {

        mRunning = false;

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mTime = time;
        mStep = step;
        mWarningPercent = percent;
    }

    protected void setCounter(long time, long step) {
        setCounter(time, step, DEFAULT_WARNING);
    }


    /**
     * If the view is hidden, start shows it without a callback. While a run is in progress, the
     * call does nothing, and the new listener is ignored.
     */
    protected void start(OnTimerEvents listener) {

        if (getVisibility()!=VISIBLE){
            show(null);
        }

        if (!mRunning) {
            mListener = listener;
            setProgress(1);
            mRunning = true;
            mWarningTime = false;
            mFlatAlert = false;
            setBackgroundResource(R.drawable.timer_bg);

            // Android's CountDownTimer calls onTick about every mStep ms and onFinish when mTime
            // ms have passed.
            mCountDownTimer = new CountDownTimer(mTime, mStep) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The float cast keeps the fraction; for example, 15000 ms left of 20000 gives
                    // 0.75.
                    setProgress((float) millisUntilFinished / mTime);
                }

                @Override
                public void onFinish() {
                    // mRunning stays true after the countdown ends. A later stop(listener)
                    // therefore still hides the view, and start does nothing until stop or
                    // setCounter runs.
                    mCountDownTimer = null;
                    setProgress(0);
                    if (mListener!=null){
                        mListener.onFinish();
                    }
                    mListener = null;
                }
            }.start();
        }
    }

    /**
     * The view hides only while it is marked running. Otherwise nothing happens, and the listener
     * is never called.
     */
    public void stop(final AdapterGrid.OnEventEnd listener) {
        if (mRunning) {
            stop();
            hide(listener);
        }
    }

    /**
     * Cancelling the timer and clearing the listener means no onWarning or onFinish can arrive
     * after this call.
     */
    public void stop() {
        mRunning = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mListener = null;
    }
}
