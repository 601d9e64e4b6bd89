/*
 * A horizontal LinearLayout that builds an IconView and a LabelView sharing its scale. The
 * children are created in the constructor but attached only when addIcon or addLabel is called, so
 * the caller chooses which ones appear and in what order. After each measure pass, onMeasure
 * replaces the layout params with the scaler's.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class InfoView extends LinearLayout {

    private Scaler mScaler;
    private LabelView mTextView;
    private IconView mIcon;

    public InfoView(Context context, float scale) {
        super(context);
        iniView( context, scale);
    }

    private void iniView(Context context, float scale) {
        mScaler = new Scaler(this, scale);
        // Wrap-content on both axes, passed through the scaler so the scaled params are ready
        // before the first measure.
        mScaler.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .scaleLinealParams();

        mIcon = new IconView(context, scale);
        mTextView = new LabelView(context, scale);
        mTextView.setText("Player X");
    }

    protected void addIcon() {
        addView(mIcon);
    }

    protected void addLabel() {
        addView(mTextView);
    }

    public LabelView getLabelView() {
        return mTextView;
    }

    public IconView getIcon() {
        return mIcon;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setLayoutParams(mScaler.getLinearParams());
    }

    public void setTextLabel(int label) {
        mTextView.setText(label);
    }

    public Scaler getScaler() {
        return mScaler;
    }

    public void setTextLabel(String text) {
        mTextView.setText(text);
    }
}
