/*
 * Reloads admin home data by refreshing products through the view model with the stored user id,
 * then fetching all categories on an IO coroutine using the activity's auth header. A non-empty
 * category list replaces the activity's allCategories and the dialog is dismissed on the main
 * thread, while other outcomes are passed to the activity as a message.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.ui.activities.home.ProductsViewModel
import com.preference.PowerPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReloadDataBlock(
    private val activity: AdminHomeActivity,
    private val viewModel: ProductsViewModel
) {

    /**
     * Returns once the category request is launched without waiting for it, because the new
     * CoroutineScope is not tied to the caller.
     */
    suspend fun execute() {
        val userid:String = PowerPreference.getDefaultFile().getString("userid")
        viewModel.callProductApi(userid)

        CoroutineScope(Dispatchers.IO).launch {
            try {

                val response = ApiClient.apiService
                    .getAllCategories(activity.headerWithToken())

                if (response.isSuccessful) {

                    // Failures are only reported: sendMsg would reload, fail again and repeat
                    // for ever.
                    response.body()?.let { responseBody ->
                        if (responseBody.categories.isEmpty().not()) {
                            // An empty list keeps the earlier categories but still dismisses the
                            // dialog.
                            activity.allCategories = responseBody.categories.toMutableList()
                        }
                        withContext(Dispatchers.Main) {
                            activity.dissmissDialog()
                        }
                    } ?: activity.sendMsgToMainThread(
                        activity.getString(R.string.something_went_wrong)
                    )
                } else {
                    activity.sendMsgToMainThread(activity.getString(R.string.no_cat_found))
                }
            } catch (e: Exception) {
                // The message passed on may be null.
                activity.sendMsgToMainThread(e.message)
            }
        }
    }

}
