/*
 * Keeps the back ImageView and the RecyclerView rvIncativeproducts of the inactive products screen
 * as final fields. Both are assigned once from the views the subclass finds by id.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityInactivProductsBinding extends ViewDataBinding {
  public final ImageView backInactiveProducts;
  public final RecyclerView rvIncativeproducts;

  protected ActivityInactivProductsBinding(Object component, View root, int localFieldCount,
      ImageView backInactiveProducts,
      RecyclerView rvIncativeproducts) {
    super(component, root, localFieldCount);
    this.backInactiveProducts = backInactiveProducts;
    this.rvIncativeproducts = rvIncativeproducts;
  }
}
