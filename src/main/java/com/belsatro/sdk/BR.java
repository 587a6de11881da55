package com.belsatro.sdk;

/** Data binding's ids of the bindable properties and layout variables (written as its generator would). */
public class BR {
  /**
   * Id 0 stands for all properties at once; ids must match the generated bindings.
   */
  public static final int _all = 0;
  public static final int data = 1;
  public static final int field = 2;
  public static final int survey = 3;
}
