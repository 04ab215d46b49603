/*
 * Holds binding variable ids; only _all is declared, with value 0.
 */
package be.pritanor.protkt;

public class BR {
  public static final int _all = 0;
}
