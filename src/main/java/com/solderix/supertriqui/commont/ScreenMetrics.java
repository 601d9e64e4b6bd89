/*
 * Measures the default display once, at construction, and keeps its pixel size, density, aspect
 * ratio and the extra space taken by a navigation bar. The plain display metrics give the usable
 * area. On KitKat and later the real metrics give the full panel, and the difference between them
 * is stored as the navigation bar correction. The getters and the px2dp and dp2px conversions all
 * read these cached values.
 */
package com.solderix.supertriqui.commont;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {

    private int mScreenWidth;
    private int mScreenHeight;
    private int mNavigationBarCorrectionH;
    private float mNavigationBarCorrectionW;

    private float mDensity;
    private int mDensityDpi;
    private float mAspectRatio;

    private Context mContext;

    public ScreenMetrics(Context context) {
        mContext = context;
        setUpScreenSize((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }


    private void setUpScreenSize(WindowManager windowsManager) {

        // dimensiones de referencia con barra de navegación
        DisplayMetrics metricsRef = new DisplayMetrics();
        // These metrics are the size available to apps, which can exclude the system navigation
        // bar.
        windowsManager.getDefaultDisplay().getMetrics(metricsRef);

        int w = metricsRef.widthPixels;
        int h = metricsRef.heightPixels;

        mDensity = metricsRef.density;
        mDensityDpi = metricsRef.densityDpi;

        mNavigationBarCorrectionW = 0;


        // obtenemos el tamaño principal
        // dimensiones de referencia con barra de navegación
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This block runs only on KitKat and later, where getRealSize and getRealMetrics
            // exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {


                Point p = new Point();
                windowsManager.getDefaultDisplay().getRealSize(p);
                w = p.x;
                h = p.y;

                // Obtenemos real data de dispositivo ( real Resolution )
                DisplayMetrics metrics = new DisplayMetrics();
                windowsManager.getDefaultDisplay().getRealMetrics(metrics);

                // caso la barra de navegación esta activa
                // dependenderá del modelo
                if (metricsRef.heightPixels != metrics.heightPixels) {
                    mNavigationBarCorrectionH = metrics.heightPixels - metricsRef.heightPixels;
                    h = metrics.heightPixels;
                }

                if (metricsRef.widthPixels != metrics.widthPixels) {
                    mNavigationBarCorrectionW = metrics.widthPixels - metricsRef.widthPixels;
                    w = metrics.widthPixels;
                }
            }
        }
        mScreenWidth = w;
        mScreenHeight = h;
        // Width over height, such as 1080 / 1920 = 0.5625 in portrait.
        mAspectRatio = (float) mScreenWidth / (float) mScreenHeight;
    }


    @Override
    public String toString() {

        StringBuffer buffer = new StringBuffer("Screen metrics> \n");

        buffer.append("density: " + mDensity + "\n");
        buffer.append("Dpi:     " + mDensityDpi + "\n");
        buffer.append("Width:\t" + mScreenWidth + "px\t" + px2dp(mScreenWidth) + "dp\n");
        buffer.append("Height:\t" + mScreenHeight + "px\t" + px2dp(mScreenHeight) + "dp\n");
        buffer.append("NavBar:  " + mNavigationBarCorrectionW + "\n");
        buffer.append("Ratio:   " + mAspectRatio + "\n");

        return buffer.toString();

    }

    public float getDensity() {
        return mDensity;
    }

    public int getDpi() {
        return mDensityDpi;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;

    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public float px2dp(float px) {
        // Uses the 160 dpi baseline. At 480 dpi the factor is 3, so 1080 px becomes 360 dp.
        return (px / (mDensityDpi / 160f));
    }

    public float dp2px(float dp) {
        return dp * (mDensityDpi / 160f);
    }

    public float getScreenWidthDp() {
        return px2dp(getScreenWidth());
    }

    /**
     * Only the width correction is converted here. It is 0 when the bar does not reduce the width.
     */
    public float getNavigationBarCorrectionWDp() {
        return px2dp(mNavigationBarCorrectionW);
    }
}
