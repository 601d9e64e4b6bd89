/*
 * An ImageView whose size is set by a Scaler. When inflated from XML, IconAttrs reads the source
 * image, width, height and weight into Scaler.Params, and the scaler applies them. When built from
 * code, the view gets wrap-content params, a default chip image and FIT_XY scaling. After each
 * measure pass, onMeasure puts the scaler's LinearLayout params back, so the scaler, not the
 * inflated params, decides the layout.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solderix.supertriqui.R;

public class IconView extends ImageView {

    /**
     * Missing attributes default to an iconSrc of -1, a width and height of 0, and a weight of
     * 0.2. The finally block recycles the typed array even if a read throws.
     */
    protected static class IconAttrs {
        private final int iconSrc;
        protected int label;

        public Scaler.Params params;

        public IconAttrs(Context context, AttributeSet attrs) {
            int width;
            int height;
            float weigh;
            TypedArray myTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconView, 0, 0);
            try {
                iconSrc = myTypedArray.getResourceId(R.styleable.IconView_iconSrc, -1);
                width = myTypedArray.getInt(R.styleable.IconView_iconWidth, 0);
                height = myTypedArray.getInt(R.styleable.IconView_iconHeight, 0);
                weigh = myTypedArray.getFloat(R.styleable.IconView_iconWeight, .2f);
                params = new Scaler.Params(width, height, weigh);

            } finally {
                myTypedArray.recycle();
            }
        }
    }


    private Scaler mScaler;

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView(context, attrs);
    }

    public IconView(Context context, float scale) {
        super(context);
        iniView(scale);
    }

    /**
     * Build view from code this constructor
     */
    private void iniView(float scale) {
        // Sets params only when none are present, and then wrap-content on both axes.
        if (getLayoutParams() == null) {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mScaler = new Scaler(this, scale);
        setImageResource(R.drawable.icon_chip_o_r);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Build view from xml defined parameters
     */
    protected void iniView(Context context, AttributeSet attrs) {
        IconAttrs iconAttrs = new IconAttrs(context, attrs);

        mScaler = new Scaler(context, this, iconAttrs.params);
        int width = iconAttrs.params.width;
        int height = iconAttrs.params.height;
        // Sizes the scaler from the XML width and height before its params are built.
        mScaler.setSize(width, height).scaleLinealParams();
        setImageResource(iconAttrs.iconSrc);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setLayoutParams(mScaler.getLinearParams());
    }

    public Scaler getScaler() {
        return mScaler;
    }
}
