/*
 * Stand-in for Google Mobile Ads' AdMob mediation adapter, which no registry serves: a plain local replacement with only the members
 * this project calls.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
