/*
 * Holds the price update screen's views: a back ImageView, a category name TextView, a products
 * RecyclerView, a pagination ProgressBar and an update Button. All five are final and are set
 * once, in the order the subclass passes them.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityPriceUpdateBinding extends ViewDataBinding {
  public final ImageView backPriceUpdate;
  public final TextView tvCatName;
  public final RecyclerView rvProducts;
  public final ProgressBar paginationProgressBar;
  public final Button btnUpdate;

  /**
   * Parameters are positional, so the subclass must supply the views in exactly this sequence.
   */
  protected ActivityPriceUpdateBinding(Object component, View root, int localFieldCount,
      ImageView backPriceUpdate,
      TextView tvCatName,
      RecyclerView rvProducts,
      ProgressBar paginationProgressBar,
      Button btnUpdate) {
    super(component, root, localFieldCount);
    this.backPriceUpdate = backPriceUpdate;
    this.tvCatName = tvCatName;
    this.rvProducts = rvProducts;
    this.paginationProgressBar = paginationProgressBar;
    this.btnUpdate = btnUpdate;
  }
}
