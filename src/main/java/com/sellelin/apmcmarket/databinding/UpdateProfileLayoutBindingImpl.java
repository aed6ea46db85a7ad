/*
 * Looks up the profile form's six views by id and passes them to the base; no variables or
 * observable fields exist, so all data flows through the view fields directly.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.sellelin.apmcmarket.R;

public class UpdateProfileLayoutBindingImpl extends UpdateProfileLayoutBinding {
  public UpdateProfileLayoutBindingImpl(DataBindingComponent component, View root) {
    // The four EditTexts come first in constructor order; swapping two of them compiles and
    // quietly exchanges which field reads which input.
    super(component, root, 0,
        root.findViewById(R.id.et_name),
        root.findViewById(R.id.et_email),
        root.findViewById(R.id.et_password),
        root.findViewById(R.id.et_cpass),
        root.findViewById(R.id.tv_cancel),
        root.findViewById(R.id.btn_update_profile));
    setRootTag(root); // lets DataBindingUtil.findBinding/getBinding(view) find this binding
  }

  @Override protected void executeBindings() {}
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object value) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
}
