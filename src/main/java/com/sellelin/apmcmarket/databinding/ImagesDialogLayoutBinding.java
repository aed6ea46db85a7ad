/*
 * Base binding for the images dialog layout; it holds no view references beyond the root.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class ImagesDialogLayoutBinding extends ViewDataBinding {
  protected ImagesDialogLayoutBinding(Object component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }
}
