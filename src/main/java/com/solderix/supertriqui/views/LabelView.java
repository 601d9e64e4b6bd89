/*
 * A centered TextView in the accent color, whose text size and layout come from a Scaler. By
 * default it fills the parent's width, wraps its height and uses a reference size of 20 multiplied
 * by the scale.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderix.supertriqui.R;

public class LabelView extends TextView {

    private static final int REFERENCE_TEXT_SIZE = 20;
    private Scaler mScaler;

    public LabelView(Context context, float scale) {
        super(context);
        iniView(context, scale);
    }

    private void iniView(Context context, float scale) {
        if (getLayoutParams() == null) {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mScaler = new Scaler(this, scale);
        setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        setGravity(Gravity.CENTER);
        setScaledTextSize(REFERENCE_TEXT_SIZE);
        setText("Label");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After each measure pass, replaces the layout params with the scaler's, overriding the
        // defaults set in iniView.
        setLayoutParams(mScaler.getLinealLayoutParams());
    }

    /**
     * The unit is raw pixels, so the result is textSize times the scale, with no density factor.
     * For example, 20 at a scale of 1.5 gives 30 px.
     */
    public void setScaledTextSize(int textSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * mScaler.getScale());
    }

    public Scaler getScaler() {
        return mScaler;
    }
}
