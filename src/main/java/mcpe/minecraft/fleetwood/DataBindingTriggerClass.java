/*
 * Declares an empty public class with no fields or methods.
 */
package mcpe.minecraft.fleetwood;

public class DataBindingTriggerClass {
}
