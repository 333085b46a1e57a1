/*
 * Holds binding id constants; the only one is _all, valued zero.
 */
package mcpe.minecraft.fleetwood;

public class BR {
  public static final int _all = 0;
}
