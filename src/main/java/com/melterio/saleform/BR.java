package com.melterio.saleform;

/**
 * A generated class to hold constant values for layout files
 * that use Android Data Binding.
 */
public class BR {
  /**
   * Data Binding reserves 0 for "all properties changed".
   */
  public static final int _all = 0;
}
