/*
 * Holds one int constant, _all, with value zero.
 */
package com.obdevan.smarthydraulic;

public class BR {
  public static final int _all = 0;
}
