/*
 * Binding base for a layout that exposes no child views; it only passes the root and field count
 * upward.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class MenuLayoutDialogBinding extends ViewDataBinding {
  protected MenuLayoutDialogBinding(Object component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }
}
