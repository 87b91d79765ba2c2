package com.google.android.gms.ads;

/**
 * Stand-in for the Google Play services interstitial ad, which no registry here serves. The app
 * only declares fields of this type; no ad is loaded or shown.
 */
public class InterstitialAd {
}
