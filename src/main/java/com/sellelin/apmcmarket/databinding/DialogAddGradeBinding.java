/*
 * Holds the add grade dialog's EditText and two TextViews under the same field names as the add
 * category binding. All three are final and are set once from the subclass's lookups.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAddGradeBinding extends ViewDataBinding {
  public final EditText etCategoryName;
  public final TextView tvAddCategoryCancel;
  public final TextView tvAddCstegory;

  protected DialogAddGradeBinding(Object component, View root, int localFieldCount,
      EditText etCategoryName, TextView tvAddCategoryCancel, TextView tvAddCstegory) {
    super(component, root, localFieldCount);
    this.etCategoryName = etCategoryName;
    this.tvAddCategoryCancel = tvAddCategoryCancel;
    this.tvAddCstegory = tvAddCstegory;
  }
}
