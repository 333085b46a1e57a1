/*
 * A null or empty collection both give false from hasItems.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import java.util.Collection;

public class FleetwoodListHelper {

    public static boolean hasItems(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
