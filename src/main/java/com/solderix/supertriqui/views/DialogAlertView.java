/*
 * Builds a scaled alert dialog from XML attributes and stacks it vertically as a title row (icon
 * plus label), a message label and an optional row of up to two buttons. The constructor reads
 * every styled attribute once into DialogAlertAttrs, and each child is built from those values
 * with the dialog's Scaler scale, so all sizes are design units converted by one factor. A tap on
 * either button reports that button's POSITIVE or NEGATIVE code to the registered
 * OnEventDialogAlertView. After each measure pass, onMeasure reapplies the scaler's layout params.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.solderix.supertriqui.R;
import com.solderix.supertriqui.commont.FontsOverride;

public class DialogAlertView extends LinearLayout implements
        GameButton.OnTouchUp {

    /**
     * These codes are stored as the buttons' positions in createButtons and handed unchanged to
     * the listener in onTouchUp.
     */
    public static final int POSITIVE = 1;
    public static final int NEGATIVE = 0;
    public static final int CANCEL = -1;

    public static final int PLAY = 2;
    public static final int CLOSE = -2;
    private Context mContext;
    private LabelView mMessage;
    private InfoView mTitle;
    private OnEventDialogAlertView mOnEventDialogAlertView;

    /**
     * Each button stays null unless its alertPositiveButton or alertNegativeButton attribute is
     * true, so the getters can return null.
     */
    private FastButton positive, negative;

    /**
     * Holds the dialog's scale; title, message and buttons are all built with mScaler.getScale()
     * so they resize by the same factor as the dialog.
     */
    private Scaler mScaler;

    public FastButton getPositiveButton() {
        return positive;
    }

    public FastButton getNegativeButton() {
        return negative;
    }


    public DialogAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView(context, attrs);
    }
    /**
     * Attributes are read first because the background, the scaler and every child depend on them.
     * mTitle and mMessage are created here, so the public setters rely on the constructor having
     * run. removeAllViews runs before the adds so the dialog ends with exactly title, message and
     * buttons, top to bottom.
     */
    private void iniView(final Context context, AttributeSet attrs) {

        // Initialize variables
        mContext = context;
        // Read attributes.
        DialogAlertAttrs at = new DialogAlertAttrs(context, attrs);

        // Apply background to dialog view
        setBackgroundResource(at.srcBackground);

        // Initialize scaler
        mScaler = new Scaler(context,this, at.paramsAlert);
        // Converts the alert's design width and height (defaults 1417 by 979, weight 0.8) into the
        // dialog's own linear layout params.
        mScaler.setSize(at.paramsAlert).scaleLinealParams();

        // set main orientation
        setOrientation(VERTICAL);

        // set title at top
        setGravity(Gravity.CENTER | Gravity.TOP);

        // get title info view
        mTitle = createTitle(at);
        // get label message view

        mMessage = createMessage(at);

        // get std buttons
        LinearLayout buttons = createButtons(at);

        // remove all views
        this.removeAllViews();

        // add views to linear layout
        this.addView(mTitle);
        this.addView(mMessage);
        this.addView(buttons);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring runs first; the scaler's params then replace whatever layout params the parent
        // gave, so the dialog keeps its scaled size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setLayoutParams(mScaler.getLinearParams());
    }

    private InfoView createTitle(DialogAlertAttrs at) {
        final int iconSize = at.iconSize;
        // The icon's margins come from the title margin, except its right margin, which is
        // iconRight and sets the gap before the label.
        final int mbT = at.marginTitle.bottom;
        final int mtT = at.marginTitle.top;
        final int mlT = at.marginTitle.left;
        final int mrT = at.iconRight;

        // The label takes what remains of the row after the margins and icon; with default
        // attributes 1417 - 150 - 45 - 190 - 196 = 836 units wide.
        final int LabelWidth = at.paramsAlert.width - at.marginTitle.left
                        - at.iconRight - at.marginTitle.right
                        - iconSize;
        final int mlL = 0;
        final int mtL = at.marginTitle.top;
        final int mrL = at.marginTitle.right;

        final int ll_width = at.paramsAlert.width;
        // The row is one icon tall plus top and bottom margins, by default 196 + 60 + 20 = 276
        // units.
        final int ll_height = iconSize + mtT + mbT;
        // title info
        InfoView title = new InfoView(mContext, mScaler.getScale());
        title.addIcon();
        title.addLabel();

        title.setGravity(Gravity.TOP);

        //****************** scale layout view ************

        title.getScaler().setSize(ll_width, ll_height)
                .scaleLinealParams();

        //****************** scale icon view ************
        title.getIcon()
                .getScaler()
                .setSize(iconSize, iconSize)
                .setMargin(mlT,mtT,mrT, 0)
                .scaleLinealParams();
        title.getIcon().setImageResource(at.srcIcon);

        //****************** scale label view ************
        if(!isInEditMode()) {
            // The custom font is applied only at runtime, not in the layout editor preview, where
            // isInEditMode is true.
            Typeface font = FontsOverride.getTypeFaceEmulogic(mContext);
            title.getLabelView().setTypeface(font);
        }

        // A debug tint with alpha 50 of 255 shows each part's bounds: red for the title, green for
        // the message, blue for the button row.
        if (at.debug)  title.setBackgroundColor(Color.argb(50, 255, 0, 0));

        // The label's left margin is 0 because the icon's right margin already spaces the two, and
        // its height matches the icon.
        title.getLabelView()
                .getScaler()
                .setSize(LabelWidth, iconSize)
                .setMargin(mlL, mtL, mrL, 0)
                .scaleLinealParams();
        title.getLabelView().setTextColor(
                ContextCompat.getColor(mContext, R.color.colorAccentDark));
        title.getLabelView().setScaledTextSize(at.titleTextSize);
        title.getLabelView().setGravity(Gravity.CENTER);

        if(isInEditMode())title.getLabelView().setBackgroundColor(Color.GRAY);

        title.getLabelView().setText(at.title);

        return title;
    }

    private LabelView createMessage(DialogAlertAttrs at) {
        final LabelView message = new LabelView(mContext, mScaler.getScale());

        // The message box has a fixed 1200 by 456 design size that no attribute changes; only the
        // dialog scale resizes it.
        message.getScaler().setSize(1200, 456).scaleLinealParams();

        if (!isInEditMode()){
            if(at.alertMessageFontEmulogic){
                Typeface font = FontsOverride.getTypeFaceEmulogic(mContext);
                message.setTypeface(font);
            }
        }

        if (at.debug)  message.setBackgroundColor(Color.argb(50, 0, 255, 0));


        // message text style
        message.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        message.setScaledTextSize(at.messageTextSize);
        message.setGravity(Gravity.CENTER_VERTICAL);
        message.setText(at.message);

        return message;
    }

    private LinearLayout createButtons(DialogAlertAttrs at) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        // The row wraps its buttons; gravity is set on the same params object the row already
        // holds, which centers it in the vertical parent.
        LayoutParams LPLL = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(LPLL);
        LPLL.gravity = Gravity.CENTER;
        if (at.debug)
            linearLayout.setBackgroundColor(Color.argb(50, 0, 0, 255));

        // Positive is added before negative, so when both exist it sits on the left.
        if (at.positiveButton) {
           positive = createButton(at.buttonSize,R.drawable.button_ok_g,
                                    R.drawable.button_ok_y,
                                    R.drawable.button_defauld);
            linearLayout.addView(positive);
            positive.setPosition(POSITIVE);
            positive.setOnTouchUpListener(this);
        }
        if (at.negativeButton) {
            negative =createButton(at.buttonSize,R.drawable.button_close,
                                            R.drawable.button_close_press,
                                            R.drawable.button_defauld);
            linearLayout.addView(negative);
            negative.setPosition(NEGATIVE);
            negative.setOnTouchUpListener(this);
        }
        return linearLayout;
    }

    private FastButton createButton(int buttonSize, int resDown, int resUp, int lock){
        GameButton.ButtonAttrs attrs = new GameButton.ButtonAttrs();
        attrs.iconSize = buttonSize;
        attrs.resDown = resDown;
        attrs.resUp = resUp;
        attrs.resLock = lock;
        attrs.scale = mScaler.getScale();
        // Read in the argument order used for the title margin: left 0, top 35, right 20, bottom
        // 10.
        attrs.marginButton = new Scaler.Margin(0,0,35,20,10);
        return new FastButton(mContext,attrs);
    }

    public void setFontEmulogic(){
        if (!isInEditMode()) {
            Typeface font = FontsOverride.getTypeFaceEmulogic(mContext);
            mMessage.setTypeface(font);
        }
    }

    /**
     * Does nothing when the button was not created, which depends on the alertPositiveButton
     * attribute; the negative setter below works the same way.
     */
    public void setVisibilityPositive(int visibility){
        if(positive!=null) positive.setVisibility(visibility);
    }

    public void setVisibilityNegative(int visibility){
        if(negative!=null) negative.setVisibility(visibility);
    }

    /**
     * A null title is ignored and the current text stays.
     */
    public void setTitle(String title) {

        if (title != null) mTitle.getLabelView().setText(title);
    }

    /**
     * The int is passed to the label's setText(int) and is taken as a string resource id there,
     * not as text.
     */
    public void setTitle(int title) {
        mTitle.getLabelView().setText(title);
    }

    public void setTitleIcon(int idIcon) {
        mTitle.getIcon().setImageResource(idIcon);
    }

    /**
     * The animation starts on the icon at once; only the icon moves, not the whole title row.
     */
    public void setTitleAnimation(Animation animation) {
        mTitle.getIcon().startAnimation(animation);
    }

    public void setMessageGravity(int messageGravity) {
        mMessage.setGravity(messageGravity);
    }

    /**
     * The size is in unscaled units, converted by the label's setScaledTextSize like the
     * messageTextSize attribute.
     */
    public void setMessageTexSize(int messageTexSize) {
        mMessage.setScaledTextSize(messageTexSize);
    }

    /**
     * A null message is ignored and the current text stays.
     */
    public void setMessage(String message) {
        if (message != null) mMessage.setText(message);
    }

    public void setOnEventDialogAlert(OnEventDialogAlertView listener) {
        mOnEventDialogAlertView = listener;
    }

    /**
     * Reports the tapped button's position code to the listener; with no listener set, taps have
     * no visible effect.
     */
    @Override
    public void onTouchUp(GameButton button) {

        switch (button.getPosition()) {
            case POSITIVE:

                break;
            case NEGATIVE:

                break;
        }

        if (mOnEventDialogAlertView != null)
            mOnEventDialogAlertView.onEventDialogAlert(button.getPosition());

    }

    /**
     * Touches on a locked button are ignored.
     */
    @Override
    public void onTouchLock(GameButton button) {
    }


    /**
     * Receives POSITIVE or NEGATIVE, the position given to the tapped button.
     */
    public interface OnEventDialogAlertView {
         void onEventDialogAlert(int position);
    }


    /**
     * Holds the attribute values for one construction. titleTextSize has no attribute and keeps
     * 37, while the title and message initializers are always replaced in the constructor.
     */
    public class DialogAlertAttrs {
         public String title = "Mode";
         public String message = "Mode";
         protected Scaler.Params paramsAlert;
         public int titleTextSize = 37;
         protected int messageTextSize;
         protected int srcIcon;
         protected int srcBackground;
         protected int iconSize;
         public boolean debug;

         protected Scaler.Margin marginTitle;
         public int iconRight;
         protected boolean alertMessageFontEmulogic;
         boolean positiveButton;
         protected boolean negativeButton;
         public int buttonSize;

        public DialogAlertAttrs(Context context, AttributeSet attrs) {

            // Sizes and margins are read with getInt as plain design units, not Android
            // dimensions, because the Scaler converts them later. The finally block recycles the
            // TypedArray even when a read throws.
            final TypedArray ta = context.getTheme()
                    .obtainStyledAttributes(attrs,
                            R.styleable.DialogAlertView, 0, 0);

            try {

                debug =                         ta.getBoolean(R.styleable.DialogAlertView_alertDebug, false);
                alertMessageFontEmulogic =      ta.getBoolean(R.styleable.DialogAlertView_alertMessageFontEmulogic, false);
                positiveButton =                ta.getBoolean(R.styleable.DialogAlertView_alertPositiveButton, false);
                negativeButton =                ta.getBoolean(R.styleable.DialogAlertView_alertNegativeButton, false);
                srcIcon =                       ta.getResourceId(R.styleable.DialogAlertView_alertIcon, R.drawable.dialog_icon_alert);
                srcBackground =                 ta.getResourceId(R.styleable.DialogAlertView_alertBackground, R.drawable.dialog_alert_bg);
                title =                         ta.getString(R.styleable.DialogAlertView_alertTitle);
                // getString returns null for a missing attribute, so a fallback text is
                // substituted and later setText calls never see null.
                title =                         (title == null) ? "Title" : title;
                message =                       ta.getString(R.styleable.DialogAlertView_alertMessage);
                message =                       (message == null) ? "Default message, it need initialize a message" : message;

                int top =                      ta.getInt(R.styleable.DialogAlertView_alertTitleMarginTop, 60);
                int bottom =                   ta.getInt(R.styleable.DialogAlertView_alertTitleMarginBottom, 20);
                int left =                     ta.getInt(R.styleable.DialogAlertView_alertTitleMarginLeft, 150);
                int right=                     ta.getInt(R.styleable.DialogAlertView_alertTitleMarginRight, 190);
                // Arguments go left, top, right, bottom after the leading 0; default title margins
                // are 150, 60, 190 and 20.
                marginTitle = new Scaler.Margin(0,left,top,right,bottom);


                int width =                     ta.getInt(R.styleable.DialogAlertView_alertWidth, 1417);
                int height =                    ta.getInt(R.styleable.DialogAlertView_alertHeight, 979);
                float weight =                  ta.getFloat(R.styleable.DialogAlertView_alertWeight,0.8f);
                paramsAlert = new Scaler.Params(width,height,weight);

                iconSize =                      ta.getInt(R.styleable.DialogAlertView_alertIconSize, 196);

                messageTextSize =               ta.getInt(R.styleable.DialogAlertView_alertMessageTextSize, 20);

                iconRight =                     ta.getInt(R.styleable.DialogAlertView_alertIconRight, 45);

                buttonSize=                     ta.getInt(R.styleable.DialogAlertView_alertButtonSize,180);



            } finally {
                ta.recycle();
            }

        }

    }
}
