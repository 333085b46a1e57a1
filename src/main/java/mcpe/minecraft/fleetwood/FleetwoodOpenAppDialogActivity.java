/*
 * Shows a small dialog-style screen that offers to launch the app whose package id is in
 * fleetwood_minecraft_id, or to close. On creation it binds the layout's two buttons to onOpenApp
 * and onCancel. It may show an Appodeal interstitial on every second creation in the process, and
 * it shows a rating dialog until the user has rated once. The rated flag lives in the private
 * "rateprefs" preferences: it is read before the dialog is shown and written from the rating
 * callback.
 */
package mcpe.minecraft.fleetwood;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.appodeal.ads.Appodeal;

public class FleetwoodOpenAppDialogActivity extends AppCompatActivity {

    @OnClick(R.id.btn_open_app)
    void onOpenApp() {
        fleetwood_openMinecraft();
    }

    @OnClick(R.id.btn_cancel)
    void onCancel() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which searches it for btn_open_app
        // and btn_cancel.
        setContentView(R.layout.fleetwood_activity_open_app_dialog);
        ButterKnife.bind(this);
        fleetwood_showInterstitial();
        showCustomRateMeDialog();
    }

    /**
     * Static, so the count is shared by every instance in the process and resets only when the
     * process restarts.
     */
    private static int appodealCounter;

    public void fleetwood_showInterstitial() {
        // Counted even when no ad is shown. Creations 1, 3 and 5 skip; creations 2, 4 and 6 show
        // an ad if one is loaded. An ad that is not loaded on creation 2 is not retried on
        // creation 3.
        appodealCounter++;

        if (appodealCounter % 2 == 0) {
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
            }
        }
    }

    private void showCustomRateMeDialog() {
        final SharedPreferences pre = getSharedPreferences("rateprefs", Context.MODE_PRIVATE);
        boolean appRated = pre.getBoolean("app_rated", false);
        // Once the flag is true, the dialog never appears again while these preferences keep it.
        if(!appRated){
            new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
                    // Set header background color
                    .setHeaderBackgroundColor(getResources().getColor(R.color.rate_dialog_header_background))
                    // Set body background color
                    .setBodyBackgroundColor(getResources().getColor(R.color.rate_dialog_body_background))
                    // Set body text color
                    .setBodyTextColor(getResources().getColor(R.color.rate_dialog_body_text))
                    // Enable the feedback by email
                    .enableFeedbackByEmail("feedback@apps.example")
                    .showAppIcon(R.drawable.fleetwood)
                    .setRateButtonBackgroundColor(getResources().getColor(R.color.rate_dialog_button_background))
                    .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.rate_dialog_button_pressed_background))
                    .setOnRatingListener(new OnRatingListener() {
                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        // Nothing is written to the parcel, so the listener carries no state
                        // through it.
                        @Override
                        public void writeToParcel(Parcel parcel, int i) {

                        }

                        @Override
                        public void onRating(RatingAction action, float rating) {
                            final SharedPreferences pre = getSharedPreferences("rateprefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edt = pre.edit();
                            edt.putBoolean("app_rated", true);
                            edt.commit();
                        }
                    }).build()
                    .show(getFragmentManager(), "custom-dialog");
        }
    }

    private void fleetwood_openMinecraft() {
        PackageManager pm = getPackageManager();

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, which leads to the toast branch.
        Intent launchIntent = pm.getLaunchIntentForPackage(getString(R.string.fleetwood_minecraft_id));
        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // setFlags replaces whatever flags the launch intent carried. CLEAR_TASK only takes
            // effect together with NEW_TASK, so the target starts as the root of a fresh task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
            // The dialog closes only after a successful launch; on failure it stays open so the
            // user can still cancel.
            finish();
        } else {
            Toast.makeText(this, R.string.fleetwood_alert_message_minecraft_missing, Toast.LENGTH_SHORT).show();
        }
    }
}
