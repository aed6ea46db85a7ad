/*
 * Base binding for the select language dialog; it declares no view fields, leaving only the root
 * view.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class DialogSelectLanguageBinding extends ViewDataBinding {
  protected DialogSelectLanguageBinding(Object component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }
}
