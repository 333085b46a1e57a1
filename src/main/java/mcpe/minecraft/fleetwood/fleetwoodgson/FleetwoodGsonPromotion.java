package mcpe.minecraft.fleetwood.fleetwoodgson;

/**
 * One promotion as Gson reads it from the promotions list. Nothing reads its fields, so it declares
 * none.
 */
public class FleetwoodGsonPromotion {
}
