/*
 * Binding base for a product row of ten views: the same seven as SingleInactiveProductBinding plus
 * tvGrade, tvEdit and tvDelete. All are final and set once by the subclass constructor, so a
 * binding object stays tied to the views of the root it was built from.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleItemLayoutBinding extends ViewDataBinding {
  public final ImageView ivItemImage;
  public final TextView tvItemName;
  public final TextView tvGrade;
  public final TextView tvItemPrice;
  public final TextView tvPrePrice;
  public final TextView tvDiffrenece;
  public final ImageView ivArrow;
  public final TextView tvItemCategory;
  /**
   * tvEdit and tvDelete are plain TextViews, so any click handling is attached by the code that
   * holds the binding.
   */
  public final TextView tvEdit;
  public final TextView tvDelete;

  protected SingleItemLayoutBinding(Object component, View root, int localFieldCount,
      ImageView ivItemImage, TextView tvItemName, TextView tvGrade, TextView tvItemPrice,
      TextView tvPrePrice, TextView tvDiffrenece, ImageView ivArrow, TextView tvItemCategory,
      TextView tvEdit, TextView tvDelete) {
    super(component, root, localFieldCount);
    this.ivItemImage = ivItemImage;
    this.tvItemName = tvItemName;
    this.tvGrade = tvGrade;
    this.tvItemPrice = tvItemPrice;
    this.tvPrePrice = tvPrePrice;
    this.tvDiffrenece = tvDiffrenece;
    this.ivArrow = ivArrow;
    this.tvItemCategory = tvItemCategory;
    this.tvEdit = tvEdit;
    this.tvDelete = tvDelete;
  }
}
