/*
 * Parses date strings, shows a date picker and checks an age threshold, all working on calendars
 * with the time of day reset. The picker's callback and isKid both start from
 * getStripedTimeCalendar, so their values sit at midnight in the default-locale calendar.
 * showDefaultDatePickerDialog builds the dialog on today's date, then setDates moves it to
 * selectedDate and applies any bounds before it is shown.
 */
package mcpe.minecraft.fleetwood.fleetwoodutils

import android.app.DatePickerDialog
import android.content.Context
import android.util.Log
import android.view.View

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateUtil {
    companion object {

        private const val DEFAULT_DATE_FORMAT = "dd.MM.yy"
        private const val ADULT_CONTENT_AGE = 13

        /**
         * Null or blank input is logged and yields null. Unparseable text prints its stack trace
         * and also yields null, so callers get no exception either way.
         */
        fun parseDate(date: String?, format: String = DEFAULT_DATE_FORMAT): Date? {
            val sdf = SimpleDateFormat(format, Locale.UK)
            if (!date.isNullOrBlank()) {
                return try {
                    sdf.parse(date)
                } catch (ex: ParseException) {
                    ex.printStackTrace()
                    null
                }
            }
            Log.e("DateUtil", "Date string is null or blank")
            return null
        }

        /**
         * Both hour fields and AM_PM are zeroed so that either 12-hour or 24-hour field resolution
         * lands on midnight. The sub-hour fields are then cleared.
         */
        private fun stripCalendar(calendar: Calendar) {
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.HOUR] = 0
            calendar[Calendar.MILLISECOND] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.AM_PM] = 0

            calendar.clear(Calendar.MINUTE)
            calendar.clear(Calendar.SECOND)
            calendar.clear(Calendar.MILLISECOND)
        }

        private fun getStripedTimeCalendar() =
            Calendar.getInstance(Locale.getDefault()).also { stripCalendar(it) }

        fun showDefaultDatePickerDialog(
            context: Context,
            dateSelection: (Calendar) -> Unit,
            selectedDate: Date,
            minDate: Date? = null,
            maxDate: Date? = null,
            cancelable: Boolean = false,
            hideCancelButton: Boolean = false,
            label: String? = null,
        ) {
            // Today's date is only the dialog's starting value; setDates replaces it with
            // selectedDate before show().
            val cal = getStripedTimeCalendar()
            val dpd = DatePickerDialog(
                context,
                { _, pickerYear, pickerMonth, pickerDay ->
                    val calendar = getStripedTimeCalendar()
                    calendar[Calendar.YEAR] = pickerYear
                    calendar[Calendar.MONTH] = pickerMonth
                    calendar[Calendar.DAY_OF_MONTH] = pickerDay
                    dateSelection(calendar)
                }, cal[Calendar.YEAR], cal[Calendar.MONTH], cal[
                    Calendar.DAY_OF_MONTH]
            )
            setDates(dpd, selectedDate, minDate, maxDate)
            label?.let { dpd.setTitle(it) }
            dpd.setCancelable(cancelable)
            dpd.show()
            // The dialog's buttons exist only after show(), which is why hiding the negative
            // button follows that call.
            if (hideCancelButton) {
                dpd.getButton(DatePickerDialog.BUTTON_NEGATIVE)?.visibility = View.GONE
            }
        }

        private fun setDates(dpd: DatePickerDialog, selectedDate: Date, minDate: Date? = null, maxDate: Date? = null) {
            val firstCal = Calendar.getInstance()

            firstCal.time = selectedDate
            dpd.datePicker.updateDate(
                firstCal[Calendar.YEAR],
                firstCal[Calendar.MONTH],
                firstCal[Calendar.DAY_OF_MONTH]
            )
            // Bounds are epoch milliseconds and are applied only when given.
            minDate?.let { dpd.datePicker.minDate = it.time }

            maxDate?.let { dpd.datePicker.maxDate = it.time }
        }

        /**
         * True when the birth date is later than midnight today minus 13 years. A birth date
         * exactly at that cutoff is equal, not greater, so it returns false.
         */
        fun isKid(dob: Date) =
            getStripedTimeCalendar().let { cal ->
                cal.add(Calendar.YEAR, -ADULT_CONTENT_AGE)
                dob.time > cal.timeInMillis
            }
    }
}
