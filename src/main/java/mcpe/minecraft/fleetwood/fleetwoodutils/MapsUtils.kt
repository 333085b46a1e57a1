package mcpe.minecraft.fleetwood.fleetwoodutils

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup
import mcpe.minecraft.fleetwood.R
import mcpe.minecraft.fleetwood.fleetwoodmodel.Tags
import org.json.JSONArray
import org.json.JSONException

class MapsUtils {
    companion object {
        /**
         * A JSON array string such as ["a","b"] gives [a, b]; null, blank or malformed text gives
         * an empty list.
         */
        @JvmStatic
        fun parseJsonListOfStrings(json: String?): List<String> {
            if (json.isNullOrBlank()) return emptyList()
            return try {
                val array = JSONArray(json)
                List(array.length()) { array.getString(it) }
            } catch (e: JSONException) {
                Log.w("MapsUtils", "parseJsonListOfStrings: not a JSON array: $json")
                emptyList()
            }
        }

        /**
         * Fills the group with one chip per tag, in the given style. The chip's tag holds the tag
         * string; a known tag shows its title on its own colour, any other shows the raw text.
         */
        @JvmStatic
        fun updateTags(chipGroup: ChipGroup, tags: Set<String>, listener: View.OnClickListener?, styleRes: Int) {
            chipGroup.removeAllViews()
            val context = chipGroup.context
            for (tag in tags) {
                val known = Tags.tagsMap[tag.lowercase()]
                val chip = Chip(context)
                chip.setChipDrawable(ChipDrawable.createFromAttributes(context, null, 0, styleRes))
                chip.text = if (known != null) context.getString(known.titleRes) else tag
                chip.tag = tag
                if (known != null) {
                    chip.setChipBackgroundColorResource(known.colorRes)
                    chip.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                chip.setOnClickListener(listener)
                chipGroup.addView(chip)
            }
        }
    }
}
