/*
 * Shows a splash layout for three seconds and then routes the user onward. onStart starts an
 * RxJava timer on the main thread and onStop disposes it, so leaving the screen cancels routing
 * and returning restarts the full wait. When the timer fires, onObservablesComplete sets the
 * shared static flag on FleetwoodNavigationActivity. It then opens the neutral age screen if no
 * date of birth is stored, or the main navigation screen otherwise, and finishes the splash either
 * way.
 */
package mcpe.minecraft.fleetwood.fleetwoodactivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

import mcpe.minecraft.fleetwood.R;
import mcpe.minecraft.fleetwood.fleetwoodhelpers.FleetwoodCommonHelper;
import mcpe.minecraft.fleetwood.fleetwoodsingletons.UserAgeManagerImpl;

public class FleetwoodSplashScreenActivity extends AppCompatActivity {

    /**
     * Delay in seconds, read with TimeUnit.SECONDS when the timer is created.
     */
    public static final int      SPLASH_SCREEN_TIME     = 3;
    @Nullable
    private             DisposableObserver<Long> timerDisposable;

    boolean timeHasPassed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fleetwood_activity_main);
        // The second setContentView replaces the first, so the splash layout is what is shown.
        setContentView(R.layout.fleetwood_activity_splash_screen);
    }

    private void initAppodeal() {
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.setMrecViewId(R.id.appodealMrecView);
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL | Appodeal.BANNER | Appodeal.REWARDED_VIDEO | Appodeal.MREC);
        Appodeal.show(this, Appodeal.BANNER_VIEW);
    }


    @Override
    protected void onStart() {
        super.onStart();
        fleetwood_launchTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fleetwood_unSubscribeFromTimer();
    }

    private void fleetwood_launchTimer() {
        // Disposes any earlier timer first, so at most one pending timer can call back into this
        // activity.
        fleetwood_unSubscribeFromTimer();
        timerDisposable = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long o) {
                // Observable.timer emits once, so this runs a single time per launch; the flag is
                // set before the call so the routing check proceeds.
                timeHasPassed = true;
                FleetwoodSplashScreenActivity.this.onObservablesComplete();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        Observable.timer(SPLASH_SCREEN_TIME, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(timerDisposable);
    }

    private void fleetwood_unSubscribeFromTimer() {
        FleetwoodCommonHelper.fleetwood_unsubscribeObserver(timerDisposable);
        // Dropping the reference lets the next launch start from a clean state.
        timerDisposable = null;
    }

    private void fleetwood_goToMainActivity() {

        Intent secondActivityIntent = new Intent(FleetwoodSplashScreenActivity.this, FleetwoodNavigationActivityKt.class);
        // NEW_TASK with TASK_ON_HOME starts the target in a new task placed over the home screen,
        // and finish removes the splash so back does not return to it.
        secondActivityIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(secondActivityIntent);
        finish();
    }
    private void openNeutralAgeScreen()
    {
        Intent ageScreenIntent = new Intent(FleetwoodSplashScreenActivity.this, NeutralAgeScreenActivity.class);
        startActivity(ageScreenIntent);
        finish();
    }

    private void onObservablesComplete() {
        if (timeHasPassed) {
            FleetwoodNavigationActivity.comingFromSplashScreen = true;
            if(UserAgeManagerImpl.Companion.getInstance(getApplication()).getDob() == null)
            {
                openNeutralAgeScreen();
            }
            else fleetwood_goToMainActivity();
        }
    }
}
