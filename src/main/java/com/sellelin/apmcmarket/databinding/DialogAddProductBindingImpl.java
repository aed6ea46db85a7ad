/*
 * Builds the add product binding by finding sixteen views by id under the inflated root and
 * passing them to the parent constructor in its parameter order.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.sellelin.apmcmarket.R;

public class DialogAddProductBindingImpl extends DialogAddProductBinding {
  public DialogAddProductBindingImpl(DataBindingComponent component, View root) {
    // Many arguments share a type: four spinners, several TextViews and two LinearLayouts. The
    // casts catch only a change of class, so a reordered lookup within one type silently binds the
    // wrong view.
    super(component, root, 0,
        root.findViewById(R.id.et_product_name),
        root.findViewById(R.id.spinner_category),
        root.findViewById(R.id.spinner_grade),
        root.findViewById(R.id.et_price),
        root.findViewById(R.id.spinner_quantity),
        root.findViewById(R.id.spinner_quatity),
        root.findViewById(R.id.et_product_desc),
        root.findViewById(R.id.tv_take_picture),
        root.findViewById(R.id.ll_camera),
        root.findViewById(R.id.img_add),
        root.findViewById(R.id.ll_gallery),
        root.findViewById(R.id.rv_images),
        root.findViewById(R.id.tv_product_add_cancel),
        root.findViewById(R.id.tv_add_product_cancel),
        root.findViewById(R.id.tv_add_product),
        root.findViewById(R.id.tv_add));
    setRootTag(root); // lets DataBindingUtil.findBinding/getBinding(view) find this binding
  }

  /**
   * Left empty because the layout has no expressions to evaluate.
   */
  @Override protected void executeBindings() {}
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object value) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
}
