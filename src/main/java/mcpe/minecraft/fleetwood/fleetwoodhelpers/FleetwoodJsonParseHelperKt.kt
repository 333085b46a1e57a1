package mcpe.minecraft.fleetwood.fleetwoodhelpers

import org.json.JSONObject

class FleetwoodJsonParseHelperKt {
    companion object {
        /**
         * Reads a field holding one string of items joined by separator. A missing field, or one
         * that is not a string, gives an empty list.
         */
        fun parseConcatListOfStringFromJson(json: JSONObject, field: String, separator: String): List<String> {
            val value = json.opt(field) as? String ?: return emptyList()
            return value.split(separator).map(String::trim).filter(String::isNotEmpty)
        }
    }
}
