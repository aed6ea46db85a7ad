/*
 * Binding base for a price-update card: the card itself, a product name, a reset control, a price
 * EditText, a divider label, a quantity spinner from the materialspinner library and a
 * change-price control. Both controls are TextViews, so their handlers are set by whoever holds
 * the binding.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import com.jaredrummler.materialspinner.MaterialSpinner;

public abstract class SinglePriceUpdateBinding extends ViewDataBinding {
  public final CardView cvItemUpdate;
  public final TextView productName;
  public final TextView btnReset;
  public final EditText etPrice;
  public final TextView tvDivider;
  /**
   * Its items and selection are supplied by the caller; the binding sets neither.
   */
  public final MaterialSpinner spinnerQuatity;
  public final TextView btnChangePrice;

  protected SinglePriceUpdateBinding(Object component, View root, int localFieldCount,
      CardView cvItemUpdate, TextView productName, TextView btnReset, EditText etPrice,
      TextView tvDivider, MaterialSpinner spinnerQuatity, TextView btnChangePrice) {
    super(component, root, localFieldCount);
    this.cvItemUpdate = cvItemUpdate;
    this.productName = productName;
    this.btnReset = btnReset;
    this.etPrice = etPrice;
    this.tvDivider = tvDivider;
    this.spinnerQuatity = spinnerQuatity;
    this.btnChangePrice = btnChangePrice;
  }
}
