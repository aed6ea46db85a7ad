/*
 * Binding base for a layout that exposes no view fields; it only forwards the root and field
 * count.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class SingleItemLayoutNewBinding extends ViewDataBinding {
  protected SingleItemLayoutNewBinding(Object component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }
}
