package com.solderix.supertriqui.views;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solderix.supertriqui.R;

/**
 * Board cell view that stores a chip state code and swaps drawables, animations and sounds for it.
 * The codes used here are 111 for O, 120 for X, 0 for locked, -1 for unlocked and 3 for busy.
 */
public class ChipView extends ImageView {


    private final Context mContext;
    private int mPosition;
    private int mChip;
    private int mBg;
    private int mResO;
    private int mResX;
    private int mResBusy;
    private int mResUnLock;
    private int mResLock0;
    private int mResLock1;
    private int mResWinnerO;
    private int mResWinnerX;
    private Animation mAnimClearIn;
    private Animation mAnimClearOut;
    private Animation mAnimMove;
    private Animation mAnimWinner;
    private int resSoundX;
    private int resSoundO;
    private int resSoundWinnerX;
    private int resSoundWinnerO;


    public ChipView(Context context) {
        super(context);
        mContext = context;
        // Only padding, scale type and default sounds are set up here. The drawable and animation
        // ids stay 0 until the setChips and loadAnimations setters run, so call those before any
        // state change.
        iniChip();
    }

    private void iniChip() {
        setPadding(0, 0, 0, 0);
        setSoundEffectsEnabled(false);
        setScaleType(ScaleType.FIT_XY);
        resSoundX = R.raw.sound_chip_x;
        resSoundO = R.raw.sound_chip_o;
        resSoundWinnerX = R.raw.sound_chip_win;
        resSoundWinnerO = R.raw.sound_chip_win;
    }

    /**
     * bg is applied as the background on every setImageResource call, not just once.
     */
    public void setChipsResources(int bg, int unlock, int resO, int resX) {
        mBg = bg;
        mResO = resO;
        mResX = resX;
        mResUnLock = unlock;
    }

    /**
     * Two lock images let setImageResourceLock alternate by position parity, which gives a
     * checkered look.
     */
    public void setChipsLockResources(int lock, int lock1) {
        mResLock0 = lock;
        mResLock1 = lock1;
    }

    public void setResourcesWinner(int resO, int resX) {
        mResWinnerO = resO;
        mResWinnerX = resX;
    }

    /**
     * The animations must be loaded before setO, setX, setLock, setUnLock or setWinner, because
     * those methods start them without a null check.
     */
    public void loadAnimations(int idFxClearOut, int idFxClearIn, int idFxMove, int idFxWin) {
        mAnimClearOut = AnimationUtils.loadAnimation(mContext, idFxClearOut);
        mAnimClearIn = AnimationUtils.loadAnimation(mContext, idFxClearIn);
        mAnimMove = AnimationUtils.loadAnimation(mContext, idFxMove);
        mAnimWinner = AnimationUtils.loadAnimation(mContext, idFxWin);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * This only records the code. The drawable is changed by the callers.
     */
    protected void setChip(int chip) {
        mChip = chip;
    }

    public int getChip() {
        return mChip;
    }

    /**
     * A previous animation is cleared before the move animation starts. Otherwise a pending end
     * callback could fire over the new state.
     */
    protected void setO(AdapterGrid.OnEventEnd listenerMove) {
        // remove old animation
        clearAnimation();
        // chip marks player o
        setChip(AdapterGrid.CHIP_O);
        // set drawable player O
        setImageResource(mResO);
        // set end move animation listener
        setAnimationEndListener(mAnimMove, listenerMove);
        // start play nimation
        startAnimation(mAnimMove);
        // start sound
        HelperSound.playSoundResources(resSoundO);

    }

    protected void setX(AdapterGrid.OnEventEnd listenerMove) {
        // remove old animation
        clearAnimation();
        // chip marks player x
        setChip(AdapterGrid.CHIP_X);
        //set drawable player x
        setImageResource(mResX);
        // set end move animation listener
        setAnimationEndListener(mAnimMove, listenerMove);
        // start play nimation
        startAnimation(mAnimMove);
        // start sound
        HelperSound.playSoundResources(resSoundX);

    }

    /**
     * A null listener clears the one an earlier call left on mAnimClearIn.
     */
    protected void setLock(AdapterGrid.OnEventEnd listenerLock) {
        // remove old animation
        clearAnimation();
        // chip marks B block (Block)
        setChip(AdapterGrid.EMPTY);
        // set drawable block status
        setImageResourceLock();
        // set end move animation listener _ move and remove
        setAnimationEndListener(mAnimClearIn, listenerLock);
        // start move and remove animation
        startAnimation(mAnimClearIn);

    }

    protected void setLock() {
        setLock(null);
    }

    /**
     * This reuses mAnimClearIn and clears the listener a setLock left on it.
     */
    protected void setUnLock() {
        // remove old animation
        clearAnimation();
        // chip marks unlocked
        setChip(AdapterGrid.UNLOCK);
        // set drawable unlock status
        setImageResourceUnlock();
        setAnimationEndListener(mAnimClearIn, null);
        // start move and remove animation
        startAnimation(mAnimClearIn);

    }

    /**
     * Only cells holding X (120) or O (111) can become winners. Any other code returns with no
     * image, sound or callback, so listenerWinner is never called.
     */
    protected void setWinner(AdapterGrid.OnEventEnd listenerWinner) {
        // set winner drawable

        if (getChip() == AdapterGrid.CHIP_X) {
            setImageResource(mResWinnerX);
            // start sound
            HelperSound.playSoundResources(resSoundWinnerX);
        } else if (getChip() == AdapterGrid.CHIP_O) {
            setImageResource(mResWinnerO);
            // start sound
            HelperSound.playSoundResources(resSoundWinnerO);
        } else {
            return;
        }
        // set end winner animation listener
        setAnimationEndListener(mAnimWinner, listenerWinner);
        // start winner animation
        startAnimation(mAnimWinner);
    }

    protected void setWinner() {
        setWinner(null);
    }

    /**
     * Sets the state and also plays the lock or unlock sound for codes 0, 3 and -1. Codes 111 and
     * 120 are silent, and unknown codes leave the image unchanged.
     */
    public void initialize(int chip) {
        setChip(chip);
        if (getChip() == AdapterGrid.EMPTY) {
            setImageResourceLock();
            // start sound
            HelperSound.playSoundResources(R.raw.sound_chip_lock);
        } else if (getChip() == AdapterGrid.CHIP_O) {
            setImageResource(mResO);

        } else if (getChip() == AdapterGrid.CHIP_X) {

            setImageResource(mResX);

        } else if (getChip() == AdapterGrid.UNLOCK) {
            setImageResourceUnlock();
            // start sound
            HelperSound.playSoundResources(R.raw.sound_chip_unlock);
        } else if (getChip() == AdapterGrid.CHIP_BUSY) {
            setImageResource(mResBusy);
            // start sound
            HelperSound.playSoundResources(R.raw.sound_chip_lock);
        }


    }

    /**
     * Same mapping as initialize but with no sounds, for use when restoring a board.
     */
    public void initializeMute(int chip) {
        setChip(chip);
        if (getChip() == AdapterGrid.EMPTY) {
            setImageResourceLock();
        } else if (getChip() == AdapterGrid.CHIP_O) {
            setImageResource(mResO);
        } else if (getChip() == AdapterGrid.CHIP_X) {

            setImageResource(mResX);

        } else if (getChip() == AdapterGrid.UNLOCK) {
            setImageResourceUnlock();
        } else if (getChip() == AdapterGrid.CHIP_BUSY) {
            setImageResource(mResBusy);
        }


    }

    /**
     * The background is reapplied on every image change, so the lock, unlock and winner paths all
     * keep mBg too.
     */
    @Override
    public void setImageResource(int resId) {
        setBackgroundResource(mBg);
        super.setImageResource(resId);
    }

    private void setImageResourceLock() {
        // Even positions use mResLock0 and odd positions use mResLock1. For example, position 4
        // shows lock0 and position 5 shows lock1.
        setImageResource((mPosition % 2 == 0) ? mResLock0 : mResLock1);
    }

    private void setImageResourceUnlock() {
        setImageResource(mResUnLock);
    }


    /**
     * A listener attached to a shared Animation object stays set until it is replaced. A null
     * listener clears whatever was set before.
     */
    private void setAnimationEndListener(Animation animation, final AdapterGrid.OnEventEnd listener) {

        if (listener != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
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
        } else {
            animation.setAnimationListener(null);
        }
    }


    public void setChipsBusyResources(int idBusy) {
        mResBusy = idBusy;
    }

    public void setResSoundO(int resSoundO) {
        this.resSoundO = resSoundO;
    }

    public void setResSoundX(int resSoundX) {
        this.resSoundX = resSoundX;
    }

    public void setResSoundWinnerX(int resSound) {
        resSoundWinnerX = resSound;
    }

    public void setResSoundWinnerO(int resSound) {
        resSoundWinnerO = resSound;
    }
}
