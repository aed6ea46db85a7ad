/*
 * Binding base for a profile form: four EditTexts etName, etEmail, etPassword and etCpass, a
 * cancel TextView and an update Button. Reading and checking the entered values is left to the
 * code holding the binding.
 */
package com.sellelin.apmcmarket.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class UpdateProfileLayoutBinding extends ViewDataBinding {
  public final EditText etName;
  public final EditText etEmail;
  public final EditText etPassword;
  public final EditText etCpass;
  public final TextView tvCancel;
  public final Button btnUpdateProfile;

  protected UpdateProfileLayoutBinding(Object component, View root, int localFieldCount,
      EditText etName, EditText etEmail, EditText etPassword, EditText etCpass, TextView tvCancel,
      Button btnUpdateProfile) {
    super(component, root, localFieldCount);
    this.etName = etName;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etCpass = etCpass;
    this.tvCancel = tvCancel;
    this.btnUpdateProfile = btnUpdateProfile;
  }
}
