package mcpe.minecraft.fleetwood.fleetwoodutils

import mcpe.minecraft.fleetwood.fleetwooddatabase.gateways.FleetwoodGatewayMapsBase

/**
 * Builds selections for the maps tables. Values only ever go into the arguments; a null selection
 * selects every row.
 */
class SearchUtils {
    companion object {
        /** Every tag must be in the row's JSON tags list; an empty list selects every row. */
        fun buildTagsCursorQuery(filterTags: List<String>?): Pair<String?, Array<String>?> =
            buildFilterCursorQuery(null, filterTags)

        /** The text must occur in the name or the description, and every tag must be present. */
        fun buildFilterCursorQuery(filterString: String?, filterTags: List<String>?): Pair<String?, Array<String>?> {
            val clauses = ArrayList<String>()
            val args = ArrayList<String>()
            if (!filterString.isNullOrBlank()) {
                clauses.add("(${FleetwoodGatewayMapsBase.TABLE_KEY_NAME} LIKE ? OR ${FleetwoodGatewayMapsBase.TABLE_KEY_DESCRIPTION} LIKE ?)")
                args.add("%${filterString.trim()}%")
                args.add("%${filterString.trim()}%")
            }
            filterTags.orEmpty().filter { it.isNotBlank() }.forEach { tag ->
                clauses.add("${FleetwoodGatewayMapsBase.TABLE_KEY_TAGS} LIKE ?")
                args.add("%\"${tag.trim()}\"%")
            }
            if (clauses.isEmpty()) return Pair(null, null)
            return Pair(clauses.joinToString(" AND "), args.toTypedArray())
        }
    }
}
