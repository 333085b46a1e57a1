package mcpe.minecraft.fleetwood.fleetwoodhelpers

import mcpe.minecraft.fleetwood.fleetwooddatamodel.FleetwoodMapModel

/** The empty map shown when no map was passed on. */
@JvmField
val DEFAULT_MAP = FleetwoodMapModel()
