/*
 * Fetches categories with the token header and, when any come back, replaces the activity's
 * spinner names and category list. Then, on the main thread, it dismisses the dialog, binds the
 * names to the spinner and preselects the product's category. A failed response, a null body or a
 * thrown exception goes to sendMsg instead.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.widget.ArrayAdapter
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.utils.common.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SingleProductActivity.loadCategories() {
    try {
        val response = ApiClient.apiService.getAllCategories(headerWithToken())
        if (response.isSuccessful) {
            response.body()?.let { res ->
                if (res.categories.isNotEmpty()) {
                    categorylistforspinner.clear()
                    AllcategoryList = res.categories.toMutableList()
                    for (i in 0 until res.categories.size) {
                        categorylistforspinner.add(res.categories[i].name)
                    }
                }

                // Switches to Main because the following lines touch views.
                withContext(Dispatchers.Main) {
                    dissmissDialog()
                    ArrayAdapter(bContext, R.layout.support_simple_spinner_dropdown_item, categorylistforspinner).apply {
                        binding.spinnerCategory.setHint(getString(R.string.sel_cat))
                        binding.spinnerCategory.setAdapter(this)
                        binding.spinnerCategory.setSelectedIndex(Constants.getSelectedIndex(product.category_id, AllcategoryList))
                    }
                }
            } ?: kotlin.run {
                sendMsg(getString(R.string.something_went_wrong))
            }
        } else {
            sendMsg(getString(R.string.no_cat_found))
        }
    } catch (e: Exception) {
        sendMsg(e.message)
    }
}
