package mcpe.minecraft.fleetwood.fleetwoodhelpers;

public class FleetwoodStringHelper {

    /** true when the string holds at least one non-whitespace character */
    public static boolean hasChars(String string) {
        return string != null && !string.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
