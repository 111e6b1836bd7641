/*
 * Declares the sole binding variable id, _all, matching DataBinderMapper's name table.
 */
package com.hk.bravarex;

public class BR {
  public static final int _all = 0;
}
