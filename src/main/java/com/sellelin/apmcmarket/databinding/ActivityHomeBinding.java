/*
 * Base binding for the home layout with no view fields, so callers reach views only through the
 * root.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityHomeBinding extends ViewDataBinding {
  protected ActivityHomeBinding(Object component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }
}
