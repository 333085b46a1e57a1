package mcpe.minecraft.fleetwood.fleetwoodmodel

/** A loading step: current out of total, e.g. Progress(25, 100). */
data class Progress(val current: Int, val total: Int)
