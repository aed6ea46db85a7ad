/*
 * Fetches all categories with the token header and, when the list is non-empty, stores a mutable
 * copy in the activity's allCategories. A null body, an unsuccessful response or a thrown
 * exception is reported through sendMsg instead.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AdminHomeActivity.loadAllCategories() {
        try {
            val response =
                ApiClient.apiService.getAllCategories(headerWithToken())
            if(response.isSuccessful){
                if (response.body() != null) {
                    val category = response.body()
                    // An empty list leaves allCategories unchanged, but the dialog is still
                    // dismissed.
                    if (category!!.categories.isNotEmpty()) {
                        allCategories = category.categories.toMutableList()
                    }
                    // Only the dismissal is switched to the main dispatcher.
                    withContext(Dispatchers.Main) {
                        dissmissDialog()
                    }
                }else{
                    sendMsg(getString(R.string.something_went_wrong))
                }
            }else{
                // Every unsuccessful HTTP status is reported as no categories found.
                sendMsg(getString(R.string.no_cat_found))
            }

        } catch (e: Exception) {
            sendMsg(e.message)
        }
    }
