package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.utils.Log;

/**
 * Stand-in for the Appodeal ads SDK's entry point (com.appodeal.ads:sdk, not served by the
 * registry here). It never loads an ad by itself: isLoaded is false and show returns false until
 * test code marks an ad type loaded. Callbacks fire only when test code calls them, through the
 * package-private members below (see AppodealTestHooks in the test sources).
 */
public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;
    public static final int MREC = 256;

    static int loadedTypes;
    static InterstitialCallbacks interstitialCallbacks;
    static MrecCallbacks mrecCallbacks;
    static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static void initialize(Context context, String appKey, int adTypes) {
    }

    public static void setLogLevel(Log.LogLevel logLevel) {
    }

    public static void setBannerViewId(int viewId) {
    }

    public static void setMrecViewId(int viewId) {
    }

    public static void cache(Activity activity, int adTypes) {
    }

    public static boolean isLoaded(int adTypes) {
        return adTypes != 0 && (loadedTypes & adTypes) == adTypes;
    }

    public static boolean show(Activity activity, int adTypes) {
        return show(activity, adTypes, "default");
    }

    /** True only for an ad type that test code has marked loaded; showing uses the ad up. */
    public static boolean show(Activity activity, int adTypes, String placement) {
        if (!isLoaded(adTypes)) {
            return false;
        }
        loadedTypes &= ~adTypes;
        return true;
    }

    public static void hide(Activity activity, int adTypes) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setMrecCallbacks(MrecCallbacks callbacks) {
        mrecCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }
}
