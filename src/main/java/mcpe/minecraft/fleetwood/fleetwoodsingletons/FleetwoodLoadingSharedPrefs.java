/*
 * Gives the process one SharedPreferences handle on the app-private file named by PREFS_NAME. It
 * is built on the first getInstance call and handed back on every later one.
 */
package mcpe.minecraft.fleetwood.fleetwoodsingletons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences that loading state is kept in; one instance per process.
 */
public class FleetwoodLoadingSharedPrefs {

    private static final String PREFS_NAME = "fleetwood_loading_prefs";

    private static FleetwoodLoadingSharedPrefs instance;

    private final SharedPreferences preferences;

    private FleetwoodLoadingSharedPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static FleetwoodLoadingSharedPrefs getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to an activity
            // that was passed in.
            instance = new FleetwoodLoadingSharedPrefs(context.getApplicationContext());
        }
        return instance;
    }
}
