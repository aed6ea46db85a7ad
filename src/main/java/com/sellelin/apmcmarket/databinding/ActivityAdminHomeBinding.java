/*
 * Holds typed references to the admin home screen's views: a search EditText, a pagination
 * ProgressBar, a menu ImageView, two RecyclerViews and a no-data TextView. The subclass looks up
 * each view once and passes it in, and the fields never change after that.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityAdminHomeBinding extends ViewDataBinding {
  public final EditText searchView;
  public final ProgressBar paginationProgressBar;
  public final ImageView menuAdmin;
  public final RecyclerView rvCategory;
  public final RecyclerView rvItems;
  public final TextView tvNoData;

  /**
   * Views are matched to fields by parameter position, not by id, so the subclass must pass its
   * lookups in exactly this order.
   */
  protected ActivityAdminHomeBinding(Object component, View root, int localFieldCount,
      EditText searchView,
      ProgressBar paginationProgressBar,
      ImageView menuAdmin,
      RecyclerView rvCategory,
      RecyclerView rvItems,
      TextView tvNoData) {
    super(component, root, localFieldCount);
    this.searchView = searchView;
    this.paginationProgressBar = paginationProgressBar;
    this.menuAdmin = menuAdmin;
    this.rvCategory = rvCategory;
    this.rvItems = rvItems;
    this.tvNoData = tvNoData;
  }
}
