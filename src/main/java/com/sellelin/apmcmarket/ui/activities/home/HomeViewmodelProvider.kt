/*
 * Builds a ProductsViewModel around the given repository for any requested class, since modelClass
 * is never checked before the unchecked cast.
 */
package com.sellelin.apmcmarket.ui.activities.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sellelin.apmcmarket.repository.ProductsRepository

@Suppress("UNCHECKED_CAST")
class HomeViewmodelProvider(private val repository: ProductsRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProductsViewModel(repository) as T
    }
}
