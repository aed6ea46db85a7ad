/*
 * Opens the add-product form after closing the menu dialog that launched it, but only when the
 * activity already holds categories. While a progress dialog shows, a coroutine on the IO
 * dispatcher fetches the categories. Their names fill the activity's shared list that backs the
 * category spinner, and the objects are kept locally to map a chosen name back to an id. Spinner
 * choices are written into activity fields, and the Add button passes the open dialog to the
 * activity's validate.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter

import androidx.databinding.DataBindingUtil

import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.models.categories.Category
import com.sellelin.apmcmarket.ui.adapters.ImagesAdapter
import com.sellelin.apmcmarket.utils.common.Constants

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddProductClickListener(private val adminHome: AdminHomeActivity, private val alertDialog:AlertDialog) :View.OnClickListener{

    override fun onClick(view: View) {

        alertDialog.dismiss()
        // A new adapter for each opening starts the form with no selected images, so the
        // three-image limit below counts only this form's picks.
        adminHome.imageAdapter = ImagesAdapter(adminHome.context, adminHome)
        if (adminHome.allCategories.isNotEmpty()) {
            adminHome.dialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(adminHome.bContext),
                R.layout.dialog_add_product,
                null,
                false
            )
            val addProductDialogBuilder = AlertDialog.Builder(adminHome).setView(adminHome.dialogBinding.root)
            addProductDialogBuilder.setCancelable(false) // Prevent dialog dismissal on touch outside
            // The category listener below captures this list; it stays empty until a fetch returns
            // categories, and the coroutine replaces the list rather than mutating it.
            var allCategoryList: List<Category> = arrayListOf<Category>()
            val dialog = addProductDialogBuilder.show()
            Constants.showProgressDialog(adminHome.context, "", adminHome.getString(R.string.please_wait))
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response =
                        ApiClient.apiService.getAllCategories(headers = adminHome.headerWithToken())

                    if (response.isSuccessful) {
                        response.body()?.let {
                            // An empty result leaves the previous spinner names in place.
                            if (it.categories.isNotEmpty()) {
                                adminHome.categorylistforspinner.clear()
                                allCategoryList = it.categories.toMutableList()
                                // Fill the category spinner list
                                for (i in it.categories.indices) {
                                    adminHome.categorylistforspinner.add(it.categories[i].name)
                                }
                            }
                            // UI calls must run on the main thread, so the coroutine switches
                            // there before dissmissDialog.
                            withContext(Dispatchers.Main) {
                                adminHome.dissmissDialog()
                            }
                        } ?: adminHome.sendMsg(adminHome.getString(R.string.something_went_wrong))

                    } else {
                        adminHome.sendMsg(adminHome.getString(R.string.no_cat_found))
                    }
                } catch (e: Exception) {
                    adminHome.sendMsg(e.message)
                }
            }

            adminHome.dialogBinding.tvAddProductCancel.setOnClickListener {
                dialog.dismiss()
            }
            adminHome.dialogBinding.spinnerQuatity.setItems("Kilogram", "Gram", "Litre", "Millilitre","Quintal")
            adminHome.dialogBinding.spinnerQuatity.setOnItemSelectedListener { view, position, id, item->
                adminHome.selectedQuantity = item as String
            }
            val productGrade = arrayListOf<String>()
            for (i in 0 until adminHome.gradeList.size) {
                productGrade.add(adminHome.gradeList[i].name)
            }
            adminHome.dialogBinding.spinnerGrade.setItems(productGrade)

            adminHome.dialogBinding.spinnerGrade.setOnItemSelectedListener { view, position, id, item ->
                adminHome.selectedgrade = Constants.getGradeId(item as String,adminHome.gradeList).toString()
            }

            // Category spinner
            val adapter = ArrayAdapter(
                adminHome.context,
                R.layout.support_simple_spinner_dropdown_item,
                adminHome.categorylistforspinner
            )

            adminHome.dialogBinding.spinnerCategory.setHint(adminHome.getString(R.string.Select_Category))
            adminHome.dialogBinding.spinnerCategory.setAdapter(adapter)
            adminHome.dialogBinding.spinnerCategory.setOnItemSelectedListener { view, position, id, item ->
                adminHome.selectedCategory = Constants.getCategoryIdFromAll(item as String, allCategoryList)
            }

            adminHome.dialogBinding.tvTakePicture.setOnClickListener {
                if (adminHome.checkAndRequestPermissions(adminHome)) {
                    // With 0, 1 or 2 images chosen, the picker opens; at 3, the user is shown the
                    // limit instead.
                    if (adminHome.imageAdapter.selectedImages.size < 3)
                        adminHome.showCameraGalaryDialog()
                    else
                        adminHome.toast("You can add only three images")
                }

            }

            adminHome.dialogBinding.tvAdd.setOnClickListener {
                // Validation and saving happen in the activity, which receives this dialog.
                adminHome.validate( dialog)
            }

        } else {
            // Reached when the activity holds no categories, so no form is built or shown.
            adminHome.toast(adminHome.getString(R.string.addatleastoneCat))
        }

    }

}
