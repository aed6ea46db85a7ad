/*
 * Gathers the add product dialog's sixteen views. They are EditTexts for name, price and
 * description, MaterialSpinners for category, grade and two quantity ids, camera and gallery
 * LinearLayouts, an add ImageView, an images RecyclerView, and several TextViews for taking a
 * picture, cancelling and adding. All are final and are assigned once from the subclass
 * constructor, matched by parameter position.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.jaredrummler.materialspinner.MaterialSpinner;

public abstract class DialogAddProductBinding extends ViewDataBinding {
  public final EditText etProductName;
  public final MaterialSpinner spinnerCategory;
  public final MaterialSpinner spinnerGrade;
  public final EditText etPrice;
  public final MaterialSpinner spinnerQuantity;
  public final MaterialSpinner spinnerQuatity;
  public final EditText etProductDesc;
  public final TextView tvTakePicture;
  public final LinearLayout llCamera;
  public final ImageView imgAdd;
  public final LinearLayout llGallery;
  public final RecyclerView rvImages;
  public final TextView tvProductAddCancel;
  public final TextView tvAddProductCancel;
  public final TextView tvAddProduct;
  public final TextView tvAdd;

  /**
   * The binding keeps spinnerQuantity and spinnerQuatity, tvProductAddCancel and
   * tvAddProductCancel, and tvAddProduct and tvAdd, each tied to its own id. Any id the inflated
   * layout lacks leaves its field null, so callers must check a field before using it.
   */
  protected DialogAddProductBinding(Object component, View root, int localFieldCount,
      EditText etProductName, MaterialSpinner spinnerCategory, MaterialSpinner spinnerGrade,
      EditText etPrice, MaterialSpinner spinnerQuantity, MaterialSpinner spinnerQuatity,
      EditText etProductDesc, TextView tvTakePicture, LinearLayout llCamera, ImageView imgAdd,
      LinearLayout llGallery, RecyclerView rvImages, TextView tvProductAddCancel,
      TextView tvAddProductCancel, TextView tvAddProduct, TextView tvAdd) {
    super(component, root, localFieldCount);
    this.etProductName = etProductName;
    this.spinnerCategory = spinnerCategory;
    this.spinnerGrade = spinnerGrade;
    this.etPrice = etPrice;
    this.spinnerQuantity = spinnerQuantity;
    this.spinnerQuatity = spinnerQuatity;
    this.etProductDesc = etProductDesc;
    this.tvTakePicture = tvTakePicture;
    this.llCamera = llCamera;
    this.imgAdd = imgAdd;
    this.llGallery = llGallery;
    this.rvImages = rvImages;
    this.tvProductAddCancel = tvProductAddCancel;
    this.tvAddProductCancel = tvAddProductCancel;
    this.tvAddProduct = tvAddProduct;
    this.tvAdd = tvAdd;
  }
}
