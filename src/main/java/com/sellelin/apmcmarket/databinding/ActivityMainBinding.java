/*
 * Gives typed access to a single ImageView, imageView6, in the main layout; it is final and is set
 * once by the subclass constructor.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {
  public final ImageView imageView6;

  protected ActivityMainBinding(Object component, View root, int localFieldCount,
      ImageView imageView6) {
    super(component, root, localFieldCount);
    this.imageView6 = imageView6;
  }
}
