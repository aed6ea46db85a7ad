/*
 * Builds the price update binding by finding its five views by id under the inflated root.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.sellelin.apmcmarket.R;

public class ActivityPriceUpdateBindingImpl extends ActivityPriceUpdateBinding {
  public ActivityPriceUpdateBindingImpl(DataBindingComponent component, View root) {
    // The ProgressBar id here is pagination_progress_bar, unlike paginationProgressBar in the
    // admin home binding. Each binding resolves ids only against its own root.
    super(component, root, 0,
        root.findViewById(R.id.back_price_update),
        root.findViewById(R.id.tv_cat_name),
        root.findViewById(R.id.rv_products),
        root.findViewById(R.id.pagination_progress_bar),
        root.findViewById(R.id.btn_update));
    setRootTag(root); // lets DataBindingUtil.findBinding/getBinding(view) find this binding
  }

  @Override protected void executeBindings() {}
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
  @Override public boolean setVariable(int variableId, Object value) { return false; }
  /**
   * Does nothing because, with no expressions, there is no cached state to mark dirty.
   */
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
}
