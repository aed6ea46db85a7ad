/*
 * Binding base for one price-history row: five final TextViews for date, price, previous price,
 * difference and unit, set once by the subclass constructor and never reassigned.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleHistoryLayoutBinding extends ViewDataBinding {
  public final TextView date;
  public final TextView price;
  /**
   * Filled from R.id.privious_price by the subclass.
   */
  public final TextView priviousPrice;
  public final TextView priceDifference;
  public final TextView unit;

  protected SingleHistoryLayoutBinding(Object component, View root, int localFieldCount,
      TextView date, TextView price, TextView priviousPrice, TextView priceDifference,
      TextView unit) {
    super(component, root, localFieldCount);
    this.date = date;
    this.price = price;
    this.priviousPrice = priviousPrice;
    this.priceDifference = priceDifference;
    this.unit = unit;
  }
}
