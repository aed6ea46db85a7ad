/*
 * Fetches all categories with the token header. When the list is non-empty, it replaces both
 * caller-held Refs: the full Category list and a name list rebuilt in the same order. A successful
 * body then switches to Main to close the progress dialog, even when no categories came back. A
 * null body, an unsuccessful status or any thrown exception goes to sendMsg instead.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.models.categories.Category
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AdminHomeActivity.loadCategoryNames(
    categoryNamelist: Ref.ObjectRef<MutableList<String>>,
    allCategoryList: Ref.ObjectRef<MutableList<Category>>
) {
    try {
        val response = ApiClient.apiService.getAllCategories(headerWithToken())

        if (response.isSuccessful) {
            response.body()?.let {
                // An empty result leaves both Refs untouched, so any earlier names stay in place.
                if (it.categories.isNotEmpty()) {
                    categoryNamelist.element.clear()
                    allCategoryList.element = it.categories.toMutableList()
                    for (i in allCategoryList.element.indices) {
                        categoryNamelist.element.add(allCategoryList.element[i].name)
                    }
                }

                withContext(Dispatchers.Main) {
                    updateCategoryDialog(this@loadCategoryNames)
                }
            } ?: sendMsg(getString(R.string.something_went_wrong))
        } else {
            sendMsg(getString(R.string.no_cat_found))
        }
    } catch (e: Exception) {
        sendMsg(e.message)
    }
}

/**
 * Runs on Main once the names are loaded: closes the progress dialog shown while they load.
 */
internal fun updateCategoryDialog(activity: AdminHomeActivity) {
    activity.dissmissDialog()
}
