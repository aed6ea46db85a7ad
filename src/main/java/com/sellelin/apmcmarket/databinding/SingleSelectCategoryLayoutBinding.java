/*
 * Binding base for a category-name item whose only view is the TextView tvCatName, set once by the
 * subclass constructor.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleSelectCategoryLayoutBinding extends ViewDataBinding {
  public final TextView tvCatName;

  protected SingleSelectCategoryLayoutBinding(Object component, View root, int localFieldCount,
      TextView tvCatName) {
    super(component, root, localFieldCount);
    this.tvCatName = tvCatName;
  }
}
