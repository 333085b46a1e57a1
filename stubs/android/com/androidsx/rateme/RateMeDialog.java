package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Stand-in for the rate-me library's dialog (com.androidsx:rate-me, not served by the registry
 * here): a small rating dialog. A header with the app icon and name, a line asking for a rating,
 * five stars and a rate button, in the colours given to the Builder. Rating reports the stars to
 * the listener; cancelling the dialog (back, a tap outside) reports DISMISSED.
 */
public class RateMeDialog extends DialogFragment {
    private static final float HIGH_RATING_STARS = 4f;

    private String appName;
    private int headerBackgroundColor;
    private int bodyBackgroundColor;
    private int bodyTextColor;
    private int rateButtonBackgroundColor;
    private int rateButtonPressedBackgroundColor;
    private int iconResId;
    private OnRatingListener listener;
    private boolean reported;

    /** For the framework; a dialog is made by Builder.build(). */
    public RateMeDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (appName == null) {
            // Recreated by the framework without its Builder settings: nothing to show.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        float density = getActivity().getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        header.setBackgroundColor(headerBackgroundColor);
        if (iconResId != 0) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(iconResId);
            header.addView(icon, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        }
        TextView title = new TextView(getActivity());
        title.setText(appName);
        title.setTextColor(bodyTextColor);
        title.setTextSize(20);
        title.setPadding(pad, 0, 0, 0);
        header.addView(title);

        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(pad, pad, pad, pad);
        body.setBackgroundColor(bodyBackgroundColor);
        TextView message = new TextView(getActivity());
        message.setText("How would you rate " + appName + "?");
        message.setTextColor(bodyTextColor);
        body.addView(message);
        final RatingBar stars = new RatingBar(getActivity());
        stars.setNumStars(5);
        stars.setStepSize(1f);
        body.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button rate = new Button(getActivity());
        rate.setText("Rate");
        rate.setTextColor(bodyTextColor);
        StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(rateButtonPressedBackgroundColor));
        rateBackground.addState(new int[0], new ColorDrawable(rateButtonBackgroundColor));
        rate.setBackground(rateBackground);
        rate.setOnClickListener(v -> {
            float rating = stars.getRating();
            if (rating > 0) {
                report(rating >= HIGH_RATING_STARS ? OnRatingListener.RatingAction.HIGH_RATING
                        : OnRatingListener.RatingAction.LOW_RATING, rating);
                // In this stub a rating only reaches the listener before the dialog closes; the
                // rate-me library's dialog also takes the user on, to the app's store page after a
                // high rating or to feedback by email after a low one.
                dismiss();
            }
        });
        body.addView(rate);

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(header);
        content.addView(body);
        return new AlertDialog.Builder(getActivity()).setView(content).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(OnRatingListener.RatingAction.DISMISSED, 0f);
    }

    private void report(OnRatingListener.RatingAction action, float rating) {
        if (!reported && listener != null && appName != null) {
            reported = true;
            listener.onRating(action, rating);
        }
    }

    /** Stand-in for the library's builder: only the setters the app chains. */
    public static class Builder {
        private final String packageName;
        private final String appName;
        private int headerBackgroundColor = 0xFF455A64;
        private int bodyBackgroundColor = 0xFFFFFFFF;
        private int bodyTextColor = 0xFF212121;
        private int rateButtonBackgroundColor = 0xFF607D8B;
        private int rateButtonPressedBackgroundColor = 0xFF37474F;
        private String feedbackEmail;
        private int iconResId;
        private OnRatingListener listener;

        public Builder(String packageName, String appName) {
            this.packageName = packageName;
            this.appName = appName;
        }

        public Builder setHeaderBackgroundColor(int color) {
            headerBackgroundColor = color;
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            bodyBackgroundColor = color;
            return this;
        }

        public Builder setBodyTextColor(int color) {
            bodyTextColor = color;
            return this;
        }

        /** Kept only: the stand-in has no feedback screen. */
        public Builder enableFeedbackByEmail(String email) {
            feedbackEmail = email;
            return this;
        }

        public Builder showAppIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            rateButtonBackgroundColor = color;
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            rateButtonPressedBackgroundColor = color;
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            this.listener = listener;
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.appName = appName == null ? packageName : appName;
            dialog.headerBackgroundColor = headerBackgroundColor;
            dialog.bodyBackgroundColor = bodyBackgroundColor;
            dialog.bodyTextColor = bodyTextColor;
            dialog.rateButtonBackgroundColor = rateButtonBackgroundColor;
            dialog.rateButtonPressedBackgroundColor = rateButtonPressedBackgroundColor;
            dialog.iconResId = iconResId;
            dialog.listener = listener;
            return dialog;
        }
    }
}
