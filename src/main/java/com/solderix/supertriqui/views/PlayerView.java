/*
 * Builds one player's panel: a vertical LinearLayout with a chip row (player label and chip icon)
 * above a score row (score icon and number), all sized from one scale factor. PlayerAttrs reads
 * the panel's design size and margins. A Scaler turns them into a factor based on the screen
 * height. Every child size and margin in initView is given in the same unscaled design units, and
 * each child InfoView is built with that factor. After construction, callers set the player, the
 * score and the highlight states, and run show and hide, which play the loaded transition
 * animations and report their end through a callback.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.FontsOverride;

public class PlayerView extends LinearLayout {

    /**
     * Top row, with the label added first and then the chip icon.
     */
    private InfoView mInfoPlayer;
    /**
     * Bottom row, with the icon added first and then the score label.
     */
    private InfoView mInfoScore;

    /**
     * Chip constant last given to setPlayer. setSelected compares it with AdapterGrid.CHIP_X to
     * pick the x or o drawables, so any other value is treated as o.
     */
    private int mPlayerChip;
    /**
     * Number behind the score text. setLabelScore changes only the text, so plusScore continues
     * from this value: setScore(3), setLabelScore("-"), then plusScore() shows 4.
     */
    private int mScoreValue;
    private int mPlayerText;
    /**
     * Holds the panel's scale factor (screen height times weight, divided by design height) and
     * its scaled layout params, which onMeasure reapplies.
     */
    private Scaler mScaler;
    private Context mContext;
    /**
     * Each of these is loaded once per resource call and reused for every show, hide and
     * highlight, so one listener slot is shared across calls.
     */
    private Animation mAnimationIn;
    private Animation mAnimationOut;
    private Animation mAnimWinner;


    public PlayerView(Context context) {
        super(context);
        initView(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // Both loaders read mContext, so it must be assigned before them.
        setAnimationWinnerResources(R.anim.animation_winner);
        setTransitionResources(R.anim.player_in,R.anim.player_out);

        setBackgroundResource(R.drawable.player_bg);
        // With a null AttributeSet (a panel built in code), the defaults apply: 539 x 330 design
        // units and weight 0.2.
        PlayerAttrs playerAttrs = new PlayerAttrs(context, attrs);
        setBackgroundResource(R.drawable.player_bg);

        // Chip icon side in design units. Both rows subtract it from their width before the label
        // gets the rest.
        final int CHIP_SIZE = 110;

        // Parameters definition
        mScaler = new Scaler(context, this, playerAttrs.playerParams);

        // These are the raw design values; only mScaler holds scaled ones, and the child sizes
        // below are computed from these unscaled numbers.
        Scaler.Params mParams = playerAttrs.playerParams;
        Scaler.Margin mMargin = playerAttrs.playerMargin;


        // Scales the attribute margins and assigns the panel's LinearLayout params. With the
        // defaults on a screen 1920 high, the scale is 1920 * 0.2 / 330 ≈ 1.164, so the panel
        // becomes about 627 x 384.
        mScaler.setSize(mParams).setMargin(mMargin).scaleLinealParams();

        int marginChipLeft = 20;
        int marginChipTop = 50;
        int marginChipRight = 60;
        int marginChipBottom = 0;
        // Chip row width in design units: 539 - 20 - 60 = 459 with the default width.
        int chipWith = mParams.width - marginChipLeft - marginChipRight;

        // Bottom margin reused for the score row below.
        int mMarginBottom = 0;

        int marginLabelLeft = 15;
        int marginLabelRight = 40;

        int marginLabelTop = 20;
        int marginLabelBottom = 30;

        // The label takes what remains after the chip and the label's side margins: 459 - 110 - 15
        // - 40 = 294 by default.
        int labelWidth = chipWith - CHIP_SIZE - marginLabelLeft - marginLabelRight;
        // Row height of 80 less the label's top margin, giving 60.
        int labelHeight = 80 - marginLabelTop;
        int textSize = 25;

        // Configuración layout info player
        this.setOrientation(VERTICAL);


        // Player Label

        mInfoPlayer = new InfoView(context, mScaler.getScale());
        mInfoPlayer.addLabel();
        mInfoPlayer.addIcon();

        // The row was built with mScaler's factor, so these sizes are passed in unscaled design
        // units.
        mInfoPlayer.getScaler().setSize(chipWith, CHIP_SIZE)
                .setMargin(marginChipLeft, marginChipTop, marginChipRight, marginChipBottom).scaleLinealParams();

        mInfoPlayer.getIcon().getScaler().setSize(CHIP_SIZE, CHIP_SIZE).scaleLinealParams();
        mInfoPlayer.getIcon().setImageResource(R.drawable.icon_chip_x_gy);

        mInfoPlayer.getLabelView().getScaler().setSize(labelWidth, labelHeight)
                .setMargin(marginLabelLeft, marginLabelTop, marginLabelRight, marginLabelBottom).scaleLinealParams();

        // isInEditMode is true in the layout editor preview; the custom typeface is loaded only
        // outside it.
        if (!this.isInEditMode()) {
            mInfoPlayer.getLabelView().setTypeface(FontsOverride.getTypeFaceEmulogic(mContext));
        }
        mInfoPlayer.getLabelView().setScaledTextSize(textSize);
        mInfoPlayer.getLabelView().setGravity(Gravity.CENTER);


        //////////////////////////////////////////////////////////////////
        ///// Parametros tag(score)

        marginChipLeft = 25;
        marginChipTop = 20;
        marginChipRight = 70;

        marginLabelLeft = marginChipLeft;
        marginLabelRight = 50;

        marginLabelTop = 35;
        marginLabelBottom = 25;


        // Score row with the default width: 539 - 25 - 70 = 444 wide, with a label 444 - 110 - 25
        // - 50 = 259 wide and 85 - 35 = 50 high.
        chipWith = mParams.width - marginChipLeft - marginChipRight;
        labelWidth = chipWith - CHIP_SIZE - marginLabelLeft - marginLabelRight;
        labelHeight = 85 - marginLabelTop;
        textSize = 25;

        mInfoScore = new InfoView(context, mScaler.getScale());
        // Icon is added before the label, the reverse of the chip row's order.
        mInfoScore.addIcon();
        mInfoScore.addLabel();

        mInfoScore.getScaler().setSize(chipWith, CHIP_SIZE)
                .setMargin(marginChipLeft, marginChipTop, marginChipRight, mMarginBottom).scaleLinealParams();

        mInfoScore.getIcon().getScaler().setSize(CHIP_SIZE, CHIP_SIZE).scaleLinealParams();
        mInfoScore.getIcon().setImageResource(R.drawable.icon_score_y);

        mInfoScore.getLabelView().getScaler().setSize(labelWidth, labelHeight)
                .setMargin(marginLabelLeft, marginLabelTop, marginLabelRight, marginLabelBottom).scaleLinealParams();

        mInfoScore.getLabelView().setTextColor(ContextCompat.getColor(mContext, R.color.colorAccentDark));
        mInfoScore.getLabelView().setGravity(Gravity.CENTER);
        if (!this.isInEditMode()) {
            mInfoScore.getLabelView().setTypeface(FontsOverride.getTypeFaceEmulogic(mContext));
        }
        mInfoScore.getLabelView().setScaledTextSize(textSize);


        // La vista requiere que sea agregada despues de crear las propiedades y medidas
        this.addView(mInfoPlayer);
        this.addView(mInfoScore);

        // Applied again in onMeasure.
        this.setLayoutParams(mScaler.getLinearParams());
    }

    /**
     * Reapplies the scaled params after each measure. Params assigned after construction, such as
     * those from an XML layout, are replaced by the scaled ones for later passes.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.setLayoutParams(mScaler.getLinearParams());
    }

    /**
     * Any playerValue other than AdapterGrid.CHIP_X gets the o chip. The _gy variant is set
     * whatever the current selection, so setSelected(true) must be called again to restore a
     * highlight.
     */
    public void setPlayer(int playerValue, String label) {
        mPlayerChip = playerValue;
        mInfoPlayer.getLabelView().setText(label);

        if (playerValue == AdapterGrid.CHIP_X) {
            mInfoPlayer.getIcon().setImageResource(R.drawable.icon_chip_x_gy);
        } else
            mInfoPlayer.getIcon().setImageResource(R.drawable.icon_chip_o_gy);
    }

    /**
     * setMaxMovements later overwrites this with its own movements icons.
     */
    public void setResourcesIconScore(int iconResources) {
        mInfoScore.getIcon().setImageResource(iconResources);
    }

    public void setScore(int score) {
        mScoreValue = score;
        mInfoScore.getLabelView().setText(String.valueOf(mScoreValue));
    }

    public void setLabelScore(String label) {
        mInfoScore.getLabelView().setText(label);
    }

    /**
     * Increments the stored value, not the displayed text.
     */
    public void plusScore() {
        mScoreValue++;
        mInfoScore.getLabelView().setText(String.valueOf(mScoreValue));
    }


    /**
     * Switches the panel between its highlighted and normal look. true restarts the winner
     * animation on the chip icon and shows player_bg_select with the _r chip. false stops that
     * animation and restores player_bg with the _gy chip. The chip choice reads mPlayerChip, so
     * setPlayer must come first.
     */
    @Override
    public void setSelected(boolean set) {
        if (set) {
            // Play winner animation (score player) and set color player
            if(mAnimWinner != null){
                mInfoPlayer.getIcon().startAnimation(mAnimWinner);
            }
            setBackgroundResource(R.drawable.player_bg_select);
            mInfoPlayer.getIcon().setImageResource((mPlayerChip == AdapterGrid.CHIP_X) ?
                    R.drawable.icon_chip_x_r : R.drawable.icon_chip_o_r);

        } else {
            //stop animation (score player)
            mInfoPlayer.getIcon().clearAnimation();
            setBackgroundResource(R.drawable.player_bg);
            mInfoPlayer.getIcon().setImageResource((mPlayerChip == AdapterGrid.CHIP_X) ?
                    R.drawable.icon_chip_x_gy : R.drawable.icon_chip_o_gy);
        }
    }

    /**
     * Same pattern as setSelected, applied to the score icon, which switches between
     * icon_movements_r and icon_movements_y. It replaces any icon set by setResourcesIconScore and
     * leaves the background unchanged.
     */
    public void setMaxMovements(boolean set) {
        if (set) {
            // Play winner animation on the score icon and set its highlighted icon
            if(mAnimWinner != null){
                mInfoScore.getIcon().startAnimation(mAnimWinner);
            }
            mInfoScore.getIcon().setImageResource(R.drawable.icon_movements_r);

        } else {
            //stop animation (score icon)
            mInfoScore.getIcon().clearAnimation();

            mInfoScore.getIcon().setImageResource(R.drawable.icon_movements_y);
        }
    }

    /**
     * Replaces the shared winner animation; an icon already animating keeps the old one until it
     * is cleared.
     */
    public void setAnimationWinnerResources(int animationResources){
        mAnimWinner = AnimationUtils.loadAnimation(mContext, animationResources);
    }

    /**
     * If the panel is already invisible or gone, the callback runs at once, synchronously.
     * Visibility becomes INVISIBLE before the animation starts, so a second hide during the
     * animation takes the early return. When mAnimationOut is null, onEventEnd is never called.
     */
    public void hide(final AdapterGrid.OnEventEnd onEventEnd){
        if (getVisibility() != View.VISIBLE) {
            if(onEventEnd != null){
                onEventEnd.onAnimationEnd();
            }
            return;
        }
        setVisibility(INVISIBLE);
        requestLayout();
        invalidate();

        if(mAnimationOut != null){
            // The listener is set on the shared Animation object, so the one of an earlier hide
            // is dropped first.
            mAnimationOut.setAnimationListener(null);
            if (onEventEnd != null) {
                // Fires the caller's callback when the out animation ends. show removes this
                // listener before clearing the animation, so an interrupted hide never reports.
                mAnimationOut.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onEventEnd.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

            }
            startAnimation(mAnimationOut);
        }
    }

    /**
     * Mirror of hide: an already visible panel reports at once. Otherwise any attached animation,
     * such as a running hide, is dropped, then VISIBLE is set and the in animation starts. When
     * mAnimationIn is null, no callback is made.
     */
    public void show(final AdapterGrid.OnEventEnd onEventEnd) {

        if (getVisibility() == View.VISIBLE) {
            if (onEventEnd != null) {
                onEventEnd.onAnimationEnd();
            }
            return;
        }

        /* clear animation */

        Animation a = getAnimation();
        if (a != null) {
            // The listener is removed first so that clearing the animation cannot reach the
            // earlier hide's callback.
            a.setAnimationListener(null);
            clearAnimation();
        }
        requestLayout();
        invalidate();
        setVisibility(View.VISIBLE);

        if (mAnimationIn != null) {
            // The listener of an earlier show is dropped first.
            mAnimationIn.setAnimationListener(null);
            if (onEventEnd != null) {
                mAnimationIn.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onEventEnd.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

            }
            startAnimation(mAnimationIn);
        }
    }

    /**
     * Must run after mContext is set. Both animations are shared objects reused by every show and
     * hide.
     */
    public void setTransitionResources(int animIn,int animOut){
        mAnimationIn = AnimationUtils.loadAnimation(mContext,animIn);
        mAnimationOut = AnimationUtils.loadAnimation(mContext,animOut);
    }

    /**
     * Reads the panel's design size from the PlayerView custom attributes through the theme. The
     * values are read with getInt, so they are plain design-unit numbers, not dimensions.
     */
    public class PlayerAttrs {

        Scaler.Params playerParams;
        Scaler.Margin playerMargin;

        public PlayerAttrs(Context context, AttributeSet attrs) {

            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.PlayerView, 0, 0);

            // recycle sits in finally so the TypedArray is released even if a read throws.
            try {
                int playerMarginLeft = typedArray.getInt(R.styleable.PlayerView_playerMarginLeft, 0);
                int playerMarginTop = typedArray.getInt(R.styleable.PlayerView_playerMarginTop, 0);
                int playerMarginRight = typedArray.getInt(R.styleable.PlayerView_playerMarginRight, 0);
                int playerMarginBottom = typedArray.getInt(R.styleable.PlayerView_playerMarginBottom, 0);

                // all is 0 here; Scaler.setMargin uses only the four sides.
                playerMargin = new Scaler.Margin(0, playerMarginLeft, playerMarginTop, playerMarginRight, playerMarginBottom);

                int playerWidth = typedArray.getInt(R.styleable.PlayerView_playerWidth, 539);
                int playerHeight = typedArray.getInt(R.styleable.PlayerView_playerHeight, 330);
                // Fraction of the screen height that the design height maps to; 0.2 makes 330
                // units fill a fifth of the screen.
                float playerWeight = typedArray.getFloat(R.styleable.PlayerView_playerWeight, 0.2f);
                playerParams = new Scaler.Params(playerWidth, playerHeight, playerWeight);


            } finally {
                typedArray.recycle();
            }
        }


    }

    /**
     * Both overloads delegate to the chip row's setTextLabel and leave mPlayerChip and the icon
     * unchanged.
     */
    public void setLabelPlayer(int playerText) {
        mInfoPlayer.setTextLabel(playerText);
    }

    public void setLabelPlayer(String playerText) {
        mInfoPlayer.setTextLabel(playerText);
    }


}
