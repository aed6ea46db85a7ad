/*
 * Holds an ImageView imageView5 and a categories RecyclerView for the select layout. Each is final
 * and is assigned once when the binding is built.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySelectBinding extends ViewDataBinding {
  public final ImageView imageView5;
  public final RecyclerView rvCategories;

  protected ActivitySelectBinding(Object component, View root, int localFieldCount,
      ImageView imageView5,
      RecyclerView rvCategories) {
    super(component, root, localFieldCount);
    this.imageView5 = imageView5;
    this.rvCategories = rvCategories;
  }
}
