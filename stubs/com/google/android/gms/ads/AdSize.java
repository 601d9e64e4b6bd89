/*
 * Stand-in for Google Mobile Ads (banner sizes), which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
