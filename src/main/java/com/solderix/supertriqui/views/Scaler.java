/*
 * Converts design-unit sizes, margins and padding into pixels for LinearLayout children, using one
 * factor that is either given directly or derived from the screen height. Calls are chained:
 * setSize, then the optional setMargin and setLayoutGravity store scaled values, and
 * scaleLinealParams builds a LinearLayout.LayoutParams from them and assigns it to the view.
 * Padding is applied to the view at once instead. Static helpers read the standard margin, padding
 * and size attributes, and set a bitmap scaled to the final size as a background. Params, Margin
 * and Padding are immutable value holders.
 */
package com.solderix.supertriqui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solderix.supertriqui.commont.ScreenMetrics;

public class Scaler {

    /**
     * Built by scaleLinealParams and null until then, so getLinearParams returns null and getWidth
     * and getHeight throw before the first build.
     */
    private LinearLayout.LayoutParams mLinear;
    private ViewGroup.LayoutParams mViewGroup;
    /**
     * Scaled size from the last setSize. scaleLinealParams reads it, so setSize must come first.
     */
    private Params mParams;
    /**
     * Scaled margins; when null, scaleLinealParams leaves the margins at zero.
     */
    private Margin mMargin;
    private float mScale;
    /**
     * -1 means unset. scaleLinealParams applies only values above 0, so Gravity.NO_GRAVITY (0) is
     * ignored too.
     */
    private int mLayoutGravity = -1;

    /**
     * Null with the float-only constructor. That instance can compute values such as
     * getScaledValue, but calls that touch the view need one of the other constructors.
     */
    private final View mView;

    public Scaler(float scale) {
        mView = null;
        this.mScale = scale;
    }

    /**
     * Computes the factor from the screen first, then stores params scaled by it.
     */
    public Scaler(Context context, View view, Params params) {
        this.mView = view;

        iniScaler(context, params.height, params.weigh);
        setSize(params);
    }

    /**
     * The default size is MATCH_PARENT by WRAP_CONTENT, which setSize keeps unscaled.
     */
    public Scaler(View view, float scale) {
        mView = view;
        mScale = scale;

        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    /**
     * Returns the view's current params, which can differ from mLinear.
     */
    public ViewGroup.LayoutParams getLinealLayoutParams() {
        return mView.getLayoutParams();
    }


    /**
     * Maps the design height size onto weight times the screen height from ScreenMetrics: 1920 *
     * 0.2 / 330 ≈ 1.164. The division is in float, so a size of 0 gives an infinite factor.
     */
    private void iniScaler(Context context, int size, float weight) {
        ScreenMetrics metrics = new ScreenMetrics(context);
        mScale = (metrics.getScreenHeight() * weight) / size;
    }


    public View getView() {
        return mView;
    }

    public Margin getMargin() {
        return mMargin;
    }

    public float getScale() {
        return mScale;
    }

    protected void setScale(float scale) {
        this.mScale = scale;
    }

    /**
     * Truncates toward zero: 25 at 1.164 gives 29.
     */
    public int getScaledValue(int value) {
        return (int) (mScale * value);
    }

    /**
     * Returns null when attrs is null. Each value is read by its index in attrArray, so the
     * indexes must follow the array order. all is kept apart and is not spread to the sides.
     */
    public static Margin getAttrsMargin(Context context, AttributeSet attrs) {
        Margin margin = null;
        if (attrs != null) {

            final int[] attrArray =
                    {android.R.attr.layout_margin, android.R.attr.layout_marginLeft,
                            android.R.attr.layout_marginTop, android.R.attr.layout_marginRight,
                            android.R.attr.layout_marginBottom
                    };

            TypedArray a = context.obtainStyledAttributes(attrs, attrArray);
            int all = a.getDimensionPixelOffset(0, 0);
            int left = a.getDimensionPixelOffset(1, 0);
            int top = a.getDimensionPixelOffset(2, 0);
            int right = a.getDimensionPixelOffset(3, 0);
            int bottom = a.getDimensionPixelOffset(4, 0);
            margin = new Margin(all, left, top, right, bottom);
            a.recycle();
        }

        return margin;
    }

    /**
     * Same scheme as getAttrsMargin, for the padding attributes; null attrs gives null.
     */
    public static Padding getAttrsPadding(Context context, AttributeSet attrs) {
        Padding padding = null;
        if (attrs != null) {

            final int[] attrArray =
                    {android.R.attr.padding, android.R.attr.paddingLeft,
                            android.R.attr.paddingTop, android.R.attr.paddingRight,
                            android.R.attr.paddingBottom
                    };

            TypedArray a = context.obtainStyledAttributes(attrs, attrArray);
            int all = a.getDimensionPixelOffset(0, 0);
            int left = a.getDimensionPixelOffset(1, 0);
            int top = a.getDimensionPixelOffset(2, 0);
            int right = a.getDimensionPixelOffset(3, 0);
            int bottom = a.getDimensionPixelOffset(4, 0);
            padding = new Padding(all, left, top, right, bottom);
            a.recycle();
        }

        return padding;
    }

    /**
     * Unset entries read as 0, including the weight, unlike the two-argument Params, which sets a
     * weight of 1.
     */
    public static Params getAttrsParams(Context context, AttributeSet attrs) {
        Params params = null;

        if (attrs != null) {
            final int[] attrArray =
                    {android.R.attr.layout_width, android.R.attr.layout_height,
                            android.R.attr.layout_weight
                    };

            TypedArray a = context.obtainStyledAttributes(attrs, attrArray);
            int width = a.getDimensionPixelOffset(0, 0);
            int height = a.getDimensionPixelOffset(1, 0);
            float weigh = a.getFloat(2, 0f);
            params = new Params(width, height, weigh);
            a.recycle();
        }
        return params;
    }

    /**
     * MATCH_PARENT and WRAP_CONTENT pass through unchanged. Other values are multiplied and
     * truncated, so 539 at 1.164 gives 627. Each call replaces mParams with a weight of 1.
     */
    public Scaler setSize(int width, int height) {

        if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = (int) (width * mScale);
        }

        if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = (int) (height * mScale);
        }

        mParams = new Params(width, height);
        return this;
    }

    /**
     * The weight in params is dropped; only width and height are used.
     */
    protected Scaler setSize(Params params) {

        setSize(params.width, params.height);
        return this;
    }

    public Scaler setLayoutGravity(int gravity) {
        mLayoutGravity = gravity;
        return this;
    }

    /**
     * The compound *= narrows back to int, so each side is truncated: 20 at 1.164 gives 23. The
     * margins take effect only at the next scaleLinealParams.
     */
    public Scaler setMargin(int left, int top, int right, int bottom) {
        left *= mScale;
        top *= mScale;
        right *= mScale;
        bottom *= mScale;

        mMargin = new Margin(0, left, top, right, bottom);
        return this;
    }

    /**
     * Reads only the four sides; the Margin's all value is ignored.
     */
    public Scaler setMargin(Margin params) {

        setMargin(params.left, params.top, params.right, params.bottom);
        return this;
    }


    /**
     * Unlike margins, padding is applied to the view at once and not stored.
     */
    protected Scaler setPadding(int left, int top, int right, int bottom) {
        left *= mScale;
        top *= mScale;
        right *= mScale;
        bottom *= mScale;

        mView.setPadding(left, top, right, bottom);
        return this;
    }

    public Scaler setPadding(Padding params) {

        setPadding(params.left, params.top, params.right, params.bottom);
        return this;
    }


    /**
     * Builds a fresh LayoutParams on every call, so the weight stays at LinearLayout's default of
     * 0 and values set on an earlier instance are not carried over.
     */
    public void scaleLinealParams() {
        mLinear = new LinearLayout.LayoutParams(mParams.width, mParams.height);
        if (mMargin != null) {
            mLinear.setMargins(mMargin.left, mMargin.top, mMargin.right, mMargin.bottom);
        }

        if (mLayoutGravity > 0) {
            mLinear.gravity = mLayoutGravity;
        }

        mView.setLayoutParams(mLinear);
    }

    public LinearLayout.LayoutParams getLinearParams() {
        return mLinear;
    }

    /**
     * Both getters read mLinear, so they return the result of the last scaleLinealParams and throw
     * before the first one.
     */
    public int getHeight() {
        return mLinear.height;
    }

    public int getWidth() {
        return mLinear.width;
    }




    /**
     * The context constructor reads weigh as the fraction of the screen height; the two-argument
     * form sets it to 1.
     */
    public static class Params {
        public final int width;
        public final int height;
        public final float weigh;

        public Params(int width, int height, float weigh) {
            this.width = width;
            this.height = height;
            this.weigh = weigh;
        }

        public Params(int width, int height) {
            this.width = width;
            this.height = height;
            this.weigh = 1f;
        }
    }

    /**
     * all is stored as given. The five-argument form does not spread it to the sides, while the
     * one-argument form copies it to all four.
     */
    public static class Margin {
        public final int all;
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public Margin(int all, int left, int top, int right, int bottom) {
            this.all = all;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public Margin(int all) {
            this.all = all;
            this.left = all;
            this.top = all;
            this.right = all;
            this.bottom = all;
        }
    }

    /**
     * Same layout as Margin, used for padding.
     */
    public static class Padding {
        public final int all;
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public Padding(int all, int left, int top, int right, int bottom) {
            this.all = all;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public Padding(int all) {
            this.all = all;
            this.left = all;
            this.top = all;
            this.right = all;
            this.bottom = all;
        }
    }

    /**
     * Needs scaleLinealParams to have run with positive sizes; MATCH_PARENT and WRAP_CONTENT are
     * negative, and Bitmap.createScaledBitmap rejects them. Filtering is off, so the bitmap is
     * scaled without smoothing.
     */
    public static void setScaledBacground(Context context, View mTileLayout, Scaler scaler, int icon) {
        Bitmap bitmap = IconBuilder.getImageResId(context, icon);

        bitmap = Bitmap.createScaledBitmap(
                bitmap,
                scaler.getWidth(),
                scaler.getHeight(),
                false);

        setBackgroundBitmap(context, mTileLayout, bitmap);
    }

    /**
     * setBackground exists from API 16 (JELLY_BEAN). Older versions use setBackgroundDrawable,
     * with a BitmapDrawable built without resources.
     */
    public static void setBackgroundBitmap(Context context, View view, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

    }



}
