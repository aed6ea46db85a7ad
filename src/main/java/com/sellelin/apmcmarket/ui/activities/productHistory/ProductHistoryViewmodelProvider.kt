/*
 * Creates a HistoryViewModel with the given repository on each call; modelClass is not inspected,
 * and the result is cast unchecked to T.
 */
package com.sellelin.apmcmarket.ui.activities.productHistory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sellelin.apmcmarket.repository.ProductHistoryRepository

@Suppress("UNCHECKED_CAST")
class ProductHistoryViewmodelProvider(private val repository: ProductHistoryRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HistoryViewModel(repository) as T
    }
}
