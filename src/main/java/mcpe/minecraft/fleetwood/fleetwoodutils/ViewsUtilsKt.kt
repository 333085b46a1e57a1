/*
 * Sets EditText text only when it differs; a focused field regains focus afterward with its cursor
 * at the end.
 */
@file:JvmName("ViewsUtilsKt")

package mcpe.minecraft.fleetwood.fleetwoodutils

import android.widget.EditText

fun EditText.updateText(text: String) {
    if (this.text.toString() == text) return

    val focused = this.hasFocus()
    if (focused)
        this.clearFocus()

    setText(text)

    if (focused) {
        setSelection(this.text.toString().length)
        requestFocus()
    }
}
