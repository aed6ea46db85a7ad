/*
 * Exposes the product history screen's views: a back ImageView, a second ImageView imageView4,
 * product name and category TextViews, and a history RecyclerView. The fields are final and are
 * filled once from the subclass constructor's lookups, matched by parameter position.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityProductHistoryBinding extends ViewDataBinding {
  public final ImageView ivBackHistory;
  public final ImageView imageView4;
  public final TextView productName;
  public final TextView productCategory;
  public final RecyclerView rvHistory;

  protected ActivityProductHistoryBinding(Object component, View root, int localFieldCount,
      ImageView ivBackHistory,
      ImageView imageView4,
      TextView productName,
      TextView productCategory,
      RecyclerView rvHistory) {
    super(component, root, localFieldCount);
    this.ivBackHistory = ivBackHistory;
    this.imageView4 = imageView4;
    this.productName = productName;
    this.productCategory = productCategory;
    this.rvHistory = rvHistory;
  }
}
