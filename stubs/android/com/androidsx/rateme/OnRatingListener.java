package com.androidsx.rateme;

import android.os.Parcelable;

/**
 * Stand-in for the rate-me library's rating listener (com.androidsx:rate-me, not served by the
 * registry here). RateMeDialog reports what the user did and the stars given.
 */
public interface OnRatingListener extends Parcelable {
    enum RatingAction {
        /** Rated with 4 or more stars. */
        HIGH_RATING,
        /** Rated with fewer than 4 stars. */
        LOW_RATING,
        /** Closed without rating; the rating is 0. */
        DISMISSED
    }

    void onRating(RatingAction action, float rating);
}
