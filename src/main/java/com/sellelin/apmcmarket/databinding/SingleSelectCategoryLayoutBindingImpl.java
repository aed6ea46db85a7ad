/*
 * Builds the category-name binding by finding R.id.tv_cat_name in the root; with no observable
 * fields and empty hooks, the caller writes the name straight into tvCatName.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.sellelin.apmcmarket.R;

public class SingleSelectCategoryLayoutBindingImpl extends SingleSelectCategoryLayoutBinding {
  public SingleSelectCategoryLayoutBindingImpl(DataBindingComponent component, View root) {
    // A root without that id leaves tvCatName null rather than failing here.
    super(component, root, 0, root.findViewById(R.id.tv_cat_name));
    setRootTag(root); // lets DataBindingUtil.findBinding/getBinding(view) find this binding
  }

  @Override protected void executeBindings() {}
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object value) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
}
