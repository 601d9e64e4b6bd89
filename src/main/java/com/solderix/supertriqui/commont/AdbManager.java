/*
 * Builds a banner ad view sized to the screen, adds it to a given layout, loads ads into it on
 * request and forwards pause, resume and destroy to it. It acts as the banner's own ad listener,
 * logging each load failure by its error code. createMainMenuBanner must run before request,
 * because request uses the stored view without a null check.
 */
package com.solderix.supertriqui.commont;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdbManager extends AdListener {

    public static final String ID_NEXUS = "48E3AA8B3C01E0C3A4157FC4BB95D849";
    public static final String ID_NOTE = "E08A1B2A7249F30E9FCA7CA10FCC827E";
    public static final String ID_DEFY = "4BBF83E30E075942A403F96EC0517753";
    public static final String ID_S3 = "CBE5F23B40797FA0AD3A46B2B7274093";
    public static final String ID_NEXUS_5X = "01049E3FB0E232C3860460D64C5E7EBD";

    private final Context mContext;
    private LinearLayout mView;
    private AdView mAdView;
    private LogHelper log;

    public AdbManager(Context context) {
        mContext = context;
        log = new LogHelper(this, "MainActivity");
    }

    /**
     * Picks the widest fixed size that fits the usable width in dp, which is the screen width
     * minus the navigation bar correction. A usable 752 dp gives the 728-wide LEADERBOARD, 600
     * gives the 468-wide FULL_BANNER, and 400 falls back to SMART_BANNER, which adapts to the
     * screen width.
     */
    public AdView createMainMenuBanner(LinearLayout linearLayout, String adUnitId) {
        ScreenMetrics metric = new ScreenMetrics(mContext);
        float width = metric.getScreenWidthDp() - metric.getNavigationBarCorrectionWDp();
        AdSize size;
        if (width >= 728) {
            size = AdSize.LEADERBOARD;
        } else if (width >= 468) {
            size = AdSize.FULL_BANNER;
        } else {
            size = AdSize.SMART_BANNER;
        }
        mAdView = new AdView(mContext);
        mAdView.setAdSize(size);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdListener(this);
        linearLayout.addView(mAdView);
        return mAdView;
    }

    /**
     * The pause, resume and destroy forwards do nothing until a banner has been created.
     */
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }


    public void request() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onAdFailedToLoad(int i) {

        if (i == AdRequest.ERROR_CODE_NO_FILL) {
            log.error("AdFailed ERROR_CODE_NO_FILL: " + i);
        } else if (i == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            log.error("AdFailed ERROR_CODE_INTERNAL_ERROR: " + i);
        } else if (i == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            log.error("AdFailed ERROR_CODE_INVALID_REQUEST: " + i);
        } else if (i == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            log.error("AdFailed ERROR_CODE_NETWORK_ERROR: " + i);
        } else {
            log.error("AdFailed ERROR_ROM_UNKNOWN: " + i);
        }

    }
}
