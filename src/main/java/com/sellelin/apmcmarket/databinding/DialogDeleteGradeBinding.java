/*
 * Holds the delete grade dialog's grade MaterialSpinner and its cancel and delete TextViews. Each
 * is final and is set once from the subclass's lookups, matched by parameter position.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.jaredrummler.materialspinner.MaterialSpinner;

public abstract class DialogDeleteGradeBinding extends ViewDataBinding {
  public final MaterialSpinner spinnerGrade;
  public final TextView tvCancel;
  public final TextView tvDelete;

  protected DialogDeleteGradeBinding(Object component, View root, int localFieldCount,
      MaterialSpinner spinnerGrade, TextView tvCancel, TextView tvDelete) {
    super(component, root, localFieldCount);
    this.spinnerGrade = spinnerGrade;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
  }
}
