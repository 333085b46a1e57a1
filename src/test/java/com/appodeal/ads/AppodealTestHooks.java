package com.appodeal.ads;

/**
 * Test-only hooks into the Appodeal stand-in (stubs/android/com/appodeal/ads/Appodeal.java). The
 * stand-in never has an ad by itself; only test code, through these, makes an ad type loaded or a
 * shown rewarded video finish. Call reset() in @Before: the stand-in's state is static.
 */
public final class AppodealTestHooks {
    private AppodealTestHooks() {
    }

    /** Marks the given ad types (Appodeal constants, combinable) loaded until one is shown. */
    public static void loadAd(int adTypes) {
        Appodeal.loadedTypes |= adTypes;
    }

    /**
     * Reports a watched rewarded video to the callbacks the app set: finished, then closed as
     * finished. Returns false when the app set no rewarded video callbacks.
     */
    public static boolean finishRewardedVideo(double amount, String currency) {
        RewardedVideoCallbacks callbacks = Appodeal.rewardedVideoCallbacks;
        if (callbacks == null) {
            return false;
        }
        callbacks.onRewardedVideoFinished(amount, currency);
        callbacks.onRewardedVideoClosed(true);
        return true;
    }

    /** Reports a closed interstitial to the callbacks the app set; false when it set none. */
    public static boolean closeInterstitial() {
        InterstitialCallbacks callbacks = Appodeal.interstitialCallbacks;
        if (callbacks == null) {
            return false;
        }
        callbacks.onInterstitialClosed();
        return true;
    }

    /** No ad loaded and no callbacks kept. */
    public static void reset() {
        Appodeal.loadedTypes = 0;
        Appodeal.interstitialCallbacks = null;
        Appodeal.mrecCallbacks = null;
        Appodeal.rewardedVideoCallbacks = null;
    }
}
