/*
 * Binding base for a category row that holds a LinearLayout and a TextView as final fields; the
 * subclass looks both up and hands them to this constructor.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleCategoryLayoutBinding extends ViewDataBinding {
  public final LinearLayout constLayout;
  public final TextView textView4;

  protected SingleCategoryLayoutBinding(Object component, View root, int localFieldCount,
      LinearLayout constLayout, TextView textView4) {
    super(component, root, localFieldCount);
    this.constLayout = constLayout;
    this.textView4 = textView4;
  }
}
