/*
 * Finds the seven price-card views by id, including the MaterialSpinner, and passes them to the
 * base in constructor order with no observable fields.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.sellelin.apmcmarket.R;

public class SinglePriceUpdateBindingImpl extends SinglePriceUpdateBinding {
  public SinglePriceUpdateBindingImpl(DataBindingComponent component, View root) {
    // Each findViewById result is cast to its parameter type, so an id that names a view of
    // another class fails with a ClassCastException while this binding is built.
    super(component, root, 0,
        root.findViewById(R.id.cv_item_update),
        root.findViewById(R.id.product_name),
        root.findViewById(R.id.btn_reset),
        root.findViewById(R.id.et_price),
        root.findViewById(R.id.tv_divider),
        root.findViewById(R.id.spinner_quatity),
        root.findViewById(R.id.btn_change_price));
    setRootTag(root); // lets DataBindingUtil.findBinding/getBinding(view) find this binding
  }

  @Override protected void executeBindings() {}
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object value) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
}
