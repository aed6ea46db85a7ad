/*
 * Gathers the views of the single product form: an images RecyclerView, a take-picture TextView,
 * EditTexts for name, price and description, MaterialSpinner fields for quantity, category and
 * grade, and cancel and add TextViews. The fields are final and are set once from the ten views
 * the subclass finds.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.jaredrummler.materialspinner.MaterialSpinner;

public abstract class ActivitySingleProductBinding extends ViewDataBinding {
  public final RecyclerView rvSingleProduct;
  public final TextView tvTakePicture;
  public final EditText etProductName;
  public final EditText etPrice;
  public final MaterialSpinner spinnerQuatity;
  public final MaterialSpinner spinnerCategory;
  public final MaterialSpinner spinnerGrade;
  public final EditText etProductDesc;
  public final TextView tvUpdateProductCancel;
  public final TextView tvAdd;

  /**
   * The ten parameters are matched to the subclass's lookups by position. The three
   * MaterialSpinner parameters must stay in the order spinner_quatity, spinner_category and
   * spinner_grade are passed, because their shared type lets no cast catch a swap among them.
   */
  protected ActivitySingleProductBinding(Object component, View root, int localFieldCount,
      RecyclerView rvSingleProduct,
      TextView tvTakePicture,
      EditText etProductName,
      EditText etPrice,
      MaterialSpinner spinnerQuatity,
      MaterialSpinner spinnerCategory,
      MaterialSpinner spinnerGrade,
      EditText etProductDesc,
      TextView tvUpdateProductCancel,
      TextView tvAdd) {
    super(component, root, localFieldCount);
    this.rvSingleProduct = rvSingleProduct;
    this.tvTakePicture = tvTakePicture;
    this.etProductName = etProductName;
    this.etPrice = etPrice;
    this.spinnerQuatity = spinnerQuatity;
    this.spinnerCategory = spinnerCategory;
    this.spinnerGrade = spinnerGrade;
    this.etProductDesc = etProductDesc;
    this.tvUpdateProductCancel = tvUpdateProductCancel;
    this.tvAdd = tvAdd;
  }
}
