/*
 * Binding base for a single-image item; its only view is the ImageView the subclass finds and
 * passes to the constructor.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleImageLayoutBinding extends ViewDataBinding {
  public final ImageView productImage;

  protected SingleImageLayoutBinding(Object component, View root, int localFieldCount,
      ImageView productImage) {
    super(component, root, localFieldCount);
    this.productImage = productImage;
  }
}
