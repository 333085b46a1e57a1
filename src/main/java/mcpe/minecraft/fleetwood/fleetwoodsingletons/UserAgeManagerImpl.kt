/*
 * Stores the date of birth as epoch milliseconds under one key in its own preferences file and
 * reads it back as a Date. getInstance keeps one manager for each Application object.
 */
package mcpe.minecraft.fleetwood.fleetwoodsingletons

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import java.util.Calendar
import java.util.Date

/**
 * Keeps the user's date of birth across starts. No stored date means the age screen was never
 * confirmed.
 */
class UserAgeManagerImpl private constructor(private val application: Application) {

    private val prefs: SharedPreferences =
        application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getDob(): Date? {
        // Without this check, a missing key and a stored epoch of 0 would both come back as
        // Date(0).
        if (!prefs.contains(KEY_DOB)) return null
        return Date(prefs.getLong(KEY_DOB, 0L))
    }

    fun setDob(dob: Calendar) {
        prefs.edit().putLong(KEY_DOB, dob.timeInMillis).apply()
    }

    companion object {
        private const val PREFS_NAME = "user_age_prefs"
        private const val KEY_DOB = "dob"

        @Volatile
        private var instance: UserAgeManagerImpl? = null

        /**
         * One instance per application object.
         */
        fun getInstance(application: Application): UserAgeManagerImpl =
            instance?.takeIf { it.application === application } ?: synchronized(this) {
                // The check runs again under the lock, so two callers racing past the first check
                // build only one instance. An instance held for a different Application is
                // replaced.
                instance?.takeIf { it.application === application }
                    ?: UserAgeManagerImpl(application).also { instance = it }
            }
    }
}
