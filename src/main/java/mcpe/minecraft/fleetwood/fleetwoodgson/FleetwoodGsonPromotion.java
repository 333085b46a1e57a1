package mcpe.minecraft.fleetwood.fleetwoodgson;

/**
 * One promotion as Gson reads it from the promotions list. Nothing reads its fields yet, so it
 * declares none.
 */
public class FleetwoodGsonPromotion {
}
