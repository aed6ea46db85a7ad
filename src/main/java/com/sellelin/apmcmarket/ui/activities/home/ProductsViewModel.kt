/*
 * Loads the product list, runs product searches and sends bulk price updates through
 * ProductsRepository, and publishes each outcome as Resource states on three separate LiveData
 * streams. Each public call posts Loading first, then starts a coroutine on Dispatchers.IO whose
 * result or exception becomes Success or Error. Full loads and searches share a category id stored
 * in PowerPreference under "catId", which is replaced when a response no longer contains it.
 * getProducts skips the request when the user id matches the last one loaded.
 */
package com.sellelin.apmcmarket.ui.activities.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sellelin.apmcmarket.models.getProducts.ProductsResponse
import com.sellelin.apmcmarket.models.productBulkPriceUpdate.BulkUpdateResponse
import com.sellelin.apmcmarket.repository.ProductsRepository
import com.sellelin.apmcmarket.utils.errorHandling.ApiException
import com.sellelin.apmcmarket.utils.errorHandling.NoInternetException
import com.sellelin.apmcmarket.utils.errorHandling.Resource
import com.preference.PowerPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductsViewModel(private val productsRepository: ProductsRepository) : ViewModel() {

    /**
     * Holds the uid of the last successful full load and is compared in getProducts. It is set
     * with postValue only after the response arrives, so a second call for the same uid made
     * before then still sends a request.
     */
    private val userId: MutableLiveData<String> = MutableLiveData()
    private var _productsResponse: MutableLiveData<Resource<ProductsResponse>> =
        MutableLiveData()
    internal val productsResponse: LiveData<Resource<ProductsResponse>>
        get() = _productsResponse

    private var _bulkUpdateResponse: MutableLiveData<Resource<BulkUpdateResponse>> =
        MutableLiveData()
    internal val bulkUpdateResponse: LiveData<Resource<BulkUpdateResponse>>
        get() = _bulkUpdateResponse

    private var _searchProductsResponse: MutableLiveData<Resource<ProductsResponse>> =
        MutableLiveData()
    internal val searchProductsResponse: LiveData<Resource<ProductsResponse>>
        get() = _searchProductsResponse

    suspend fun searchProduct(text: String?) {
        _searchProductsResponse.postValue(Resource.Loading())
        // The coroutine runs in its own scope, so this function returns right after Loading is
        // posted. Callers get the result only through searchProductsResponse.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = productsRepository.getProducts(text)
                handleSearchResponse(response)
            } catch (e: ApiException) {
                _searchProductsResponse.postValue(Resource.Error(e.message.toString()))
            } catch (e: NoInternetException) {
                _searchProductsResponse.postValue(Resource.Error(e.message.toString()))
            } catch (e: Exception) {
                // All three catches post the same Error. If the exception message is null,
                // toString yields the text "null".
                _searchProductsResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

    private fun handleSearchResponse(response: ProductsResponse?) {
        if (response != null) {
            // A search with no products is reported as an Error. A full load with no categories
            // still counts as Success.
            if (response.products.isNotEmpty()) {
                _searchProductsResponse.postValue(Resource.Success(response))
                keepOrResetCatId(response)
            } else {
                _searchProductsResponse.postValue(Resource.Error("No match found"))
            }
        } else {
            _searchProductsResponse.postValue(Resource.Error("No Response From Server"))
        }
    }

    suspend fun upDatePrices(json: String) {
        _bulkUpdateResponse.postValue(Resource.Loading())
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = productsRepository.updatePrices(json)
                handleBulkUpdateResponse(response)
            } catch (e: ApiException) {
                _bulkUpdateResponse.postValue(Resource.Error(e.message.toString()))
            } catch (e: NoInternetException) {
                _bulkUpdateResponse.postValue(Resource.Error(e.message.toString()))
            } catch (e: Exception) {
                _bulkUpdateResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

    suspend fun callProductApi(uid: String?) {
        _productsResponse.postValue(Resource.Loading())
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = productsRepository.getProducts(null)
                handleResponse(response, uid)
            } catch (e: ApiException) {
                _productsResponse.postValue(Resource.Error(e.message.toString()))
            } catch (e: NoInternetException) {
                _productsResponse.postValue(Resource.Error(e.message.toString()))
            } catch (e: Exception) {
                _productsResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

    /**
     * Example: on a fresh instance, getProducts("u1") fetches, and once "u1" is posted a repeat
     * call does nothing. getProducts(null) on a fresh instance never fetches, because null equals
     * the unset value.
     */
    suspend fun getProducts(uid: String?) {
        // Only reload when the requested user differs from the last loaded one
        if (userId.value != uid) {
            callProductApi(uid)
        }
    }

    private fun handleBulkUpdateResponse(response: BulkUpdateResponse?) {
        if (response != null) {
            // Only the exact status "success" counts. Any other status turns the server's message
            // into the Error text.
            if (response.status == "success") {
                _bulkUpdateResponse.postValue(Resource.Success(response))
            } else {
                _bulkUpdateResponse.postValue(Resource.Error(response.message))
            }
        } else {
            _bulkUpdateResponse.postValue(Resource.Error("No Response From Server"))
        }
    }

    private fun handleResponse(response: ProductsResponse?, uid: String?) {
        if (response != null) {
            if (response.categories.isNotEmpty()) {
                // The preference is updated before Success is posted, so observers reacting to
                // Success read the adjusted catId.
                keepOrResetCatId(response)
                _productsResponse.postValue(Resource.Success(response))
                userId.postValue(uid)
            } else {
                // With no categories there is nothing to match, so catId is left as is but the uid
                // is still recorded.
                _productsResponse.postValue(Resource.Success(response))
                userId.postValue(uid)
            }
        } else {
            _productsResponse.postValue(Resource.Error("No Response From Server"))
        }
    }

    /**
     * The stored catId stays while the response still holds that category; otherwise the first
     * category is stored. A response without categories leaves it unchanged.
     */
    private fun keepOrResetCatId(response: ProductsResponse) {
        // Example: stored 7 with category ids [3, 5] stores 3, while stored 5 stays 5.
        val catId = PowerPreference.getDefaultFile().getInt("catId")
        if (response.categories.isNotEmpty() && response.categories.none { it.id == catId }) {
            PowerPreference.getDefaultFile().setInt("catId", response.categories[0].id)
        }
    }

    fun resetData() {
        // Only productsResponse is reset. userId keeps its value, so getProducts with the same uid
        // still skips the request afterwards.
        _productsResponse.postValue(Resource.RESET())
    }
}
