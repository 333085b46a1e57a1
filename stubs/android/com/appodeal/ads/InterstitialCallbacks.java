package com.appodeal.ads;

/** Stand-in for the Appodeal SDK's interstitial callbacks (com.appodeal.ads:sdk). */
public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialShowFailed();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialExpired();
}
