package mcpe.minecraft.fleetwood.fleetwoodactivities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import java.util.Calendar

import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.fleetwoodsingletons.UserAgeManagerImpl

class NeutralAgeScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_neutral_age_screen)

        val agePicker = findViewById<NumberPicker>(R.id.agePicker)

        // Ages 4 to 99 can be picked, starting at 16; the scale only enlarges the picker.
        agePicker.minValue = 4
        agePicker.maxValue = 99
        agePicker.value = 16 // Default value
        agePicker.scaleX = 1.5f
        agePicker.scaleY = 1.5f


        val confirmButton = findViewById<Button>(R.id.confirmButton)
        confirmButton.setOnClickListener {
            // One confirmation only: a second tap would start the next screen again.
            confirmButton.isEnabled = false
            val selectedAge = agePicker.value
            evaluateAgeAndProceed(selectedAge)
        }
    }

    private fun evaluateAgeAndProceed(selectedAge: Int) {
        // Calculate DoB
        val calendar = Calendar.getInstance()
        // Only the year changes, so the stored date keeps today's month, day and time; age 16 in
        // year Y stores Y minus 16 with today's date.
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) - selectedAge)
        // Store DoB in Singleton
        val userAgeManagerImpl = UserAgeManagerImpl.getInstance(application)
        userAgeManagerImpl.setDob(calendar)

        // Proceed based on age
        if (selectedAge < 18) {
            showSnackbar(getString(R.string.adult_content_disabled)) // Custom in-app Snackbar notification
            // Give the Snackbar a moment before proceeding to the next activity
            Handler().postDelayed({
                proceedToNextActivity()
            }, 1000)
        }
        else {
            // Proceed to the next activity immediately
            proceedToNextActivity()
        }
    }

    private fun proceedToNextActivity() {
        // Start the next activity, clearing any activities above it

        val intent = Intent(this, FleetwoodNavigationActivityKt::class.java)
        // With CLEAR_TOP, an existing navigation activity in the task is brought forward and the
        // activities above it are removed.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        // Finishing keeps this screen out of the back stack.
        finish()
    }

    private fun showSnackbar(message: String) {

        val rootView = findViewById<View>(android.R.id.content)
        // Create the Snackbar
        val snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)

        val snackbarView = snackbar.view

        // Set the background color
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.snack_neutralage))

        // Center the text and make it bold
        val txt= snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        txt.gravity=Gravity.CENTER
        val boldMessage = SpannableString(message)
        boldMessage.setSpan(StyleSpan(Typeface.BOLD), 0, message.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        txt.text = boldMessage

        snackbar.show()

    }
    /**
     * Not calling super swallows the back press, so the only way on is to confirm an age.
     */
    override fun onBackPressed() {
        // Disable the "Back" button
    }

}
