package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Appodeal SDK's MREC view (com.appodeal.ads:sdk): a plain empty view that a
 * layout can hold. No ad is ever put in it.
 */
public class MrecView extends FrameLayout {
    public MrecView(Context context) {
        super(context);
    }

    public MrecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
