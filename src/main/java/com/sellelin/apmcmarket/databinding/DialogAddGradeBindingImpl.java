/*
 * Looks up the add grade dialog's views under its root using the same ids as the add category
 * dialog binding.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.sellelin.apmcmarket.R;

public class DialogAddGradeBindingImpl extends DialogAddGradeBinding {
  public DialogAddGradeBindingImpl(DataBindingComponent component, View root) {
    // These ids resolve only within the root passed in, so sharing them with another layout causes
    // no clash between the two bindings.
    super(component, root, 0,
        root.findViewById(R.id.et_category_name),
        root.findViewById(R.id.tv_add_category_cancel),
        root.findViewById(R.id.tv_add_cstegory));
    setRootTag(root); // lets DataBindingUtil.findBinding/getBinding(view) find this binding
  }

  @Override protected void executeBindings() {}
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  /**
   * This layout has no variables, so every id is rejected.
   */
  @Override public boolean setVariable(int variableId, Object value) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
}
