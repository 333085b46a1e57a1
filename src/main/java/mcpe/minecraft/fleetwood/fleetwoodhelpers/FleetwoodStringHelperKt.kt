package mcpe.minecraft.fleetwood.fleetwoodhelpers

class FleetwoodStringHelperKt {
    companion object {
        /**
         * "a, b,,c" gives [a, b, c]: parts are trimmed and empty parts dropped.
         */
        fun parseListOfStringsSeparatedByComma(value: String): List<String> =
            value.split(",").map(String::trim).filter(String::isNotEmpty)
    }
}
