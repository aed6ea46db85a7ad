/*
 * Holds the four language option TextViews of the language selection layout: English, Hindi,
 * Marathi and Gujrati. They are final and are set once through the constructor from the subclass's
 * lookups.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLanguageSelectBinding extends ViewDataBinding {
  public final TextView tvEnglish;
  public final TextView tvHindi;
  public final TextView tvMarathi;
  public final TextView tvGujrati;

  protected ActivityLanguageSelectBinding(Object component, View root, int localFieldCount,
      TextView tvEnglish,
      TextView tvHindi,
      TextView tvMarathi,
      TextView tvGujrati) {
    super(component, root, localFieldCount);
    this.tvEnglish = tvEnglish;
    this.tvHindi = tvHindi;
    this.tvMarathi = tvMarathi;
    this.tvGujrati = tvGujrati;
  }
}
