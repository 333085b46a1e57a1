/*
 * Static helpers that end RxJava subscriptions and show or hide the soft keyboard through the
 * activity's InputMethodManager. A null bag, subscription or activity is ignored, and the keyboard
 * methods also do nothing when the service is missing.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class FleetwoodCommonHelper {

    /** Disposes every subscription in the bag; a disposed bag accepts no more. */
    public static void fleetwood_unsubscribeBag(CompositeDisposable bag) {
        if (bag != null) bag.dispose();
    }

    public static void fleetwood_unsubscribeDisposable(Disposable disposable) {
        // A null or already disposed subscription is left as it is.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    public static void fleetwood_unsubscribeObserver(Disposable observer) {
        fleetwood_unsubscribeDisposable(observer);
    }

    public static void showKeyboard(Activity activity, View view) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the keyboard of the focused view; does nothing when activity is null. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (imm != null && focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
