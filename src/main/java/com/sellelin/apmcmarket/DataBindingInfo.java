/*
 * Declares an empty class with only a public no-argument constructor.
 */
package com.sellelin.apmcmarket;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
