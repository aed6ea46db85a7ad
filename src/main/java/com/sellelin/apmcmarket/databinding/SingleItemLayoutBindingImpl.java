/*
 * Looks up all ten product-row views by id in the root and passes them to the base, tracking no
 * observable fields.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.sellelin.apmcmarket.R;

public class SingleItemLayoutBindingImpl extends SingleItemLayoutBinding {
  public SingleItemLayoutBindingImpl(DataBindingComponent component, View root) {
    // Order follows the base constructor: image, name, grade, price, previous price, difference,
    // arrow, category, edit, delete; putting tvGrade elsewhere would still compile because its
    // neighbours are TextViews too.
    super(component, root, 0,
        root.findViewById(R.id.iv_item_image),
        root.findViewById(R.id.tv_item_name),
        root.findViewById(R.id.tv_grade),
        root.findViewById(R.id.tv_item_price),
        root.findViewById(R.id.tv_pre_price),
        root.findViewById(R.id.tv_diffrenece),
        root.findViewById(R.id.iv_arrow),
        root.findViewById(R.id.tv_item_category),
        root.findViewById(R.id.tv_edit),
        root.findViewById(R.id.tv_delete));
    setRootTag(root); // lets DataBindingUtil.findBinding/getBinding(view) find this binding
  }

  /**
   * No variables exist, so executeBindings has nothing to apply.
   */
  @Override protected void executeBindings() {}
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object value) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
}
