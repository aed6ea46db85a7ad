/*
 * Holds the delete category dialog's views: a MaterialSpinner for picking a category plus cancel
 * and delete TextViews. All are final and are assigned once from the subclass's lookups, in
 * parameter order.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.jaredrummler.materialspinner.MaterialSpinner;

public abstract class DeleteCategoryDialogBinding extends ViewDataBinding {
  public final MaterialSpinner spinnerCategory;
  public final TextView tvCancel;
  public final TextView tvDelete;

  protected DeleteCategoryDialogBinding(Object component, View root, int localFieldCount,
      MaterialSpinner spinnerCategory, TextView tvCancel, TextView tvDelete) {
    super(component, root, localFieldCount);
    this.spinnerCategory = spinnerCategory;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
  }
}
