/*
 * Fetches a product's history on a background IO coroutine and publishes each stage as a Resource
 * through historyResponse: Loading first, then Success or Error. The id is stored only after a
 * non-empty result, so getProductHistory skips a repeat fetch only for an id that has already
 * succeeded.
 */
package com.sellelin.apmcmarket.ui.activities.productHistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sellelin.apmcmarket.models.productHistory.ProductHistoryResponse
import com.sellelin.apmcmarket.repository.ProductHistoryRepository
import com.sellelin.apmcmarket.utils.errorHandling.ApiException
import com.sellelin.apmcmarket.utils.errorHandling.NoInternetException
import com.sellelin.apmcmarket.utils.errorHandling.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryViewModel(
	private val historyRepository: ProductHistoryRepository
) : ViewModel() {

	/**
	 * Id of the last history fetched with a non-empty result; getProductHistory compares against
	 * it to skip repeat requests.
	 */
	private val productId = MutableLiveData<String>()

	private val _historyResponse = MutableLiveData<Resource<ProductHistoryResponse>>()
	internal val historyResponse: LiveData<Resource<ProductHistoryResponse>>
		get() = _historyResponse

	private fun callProductsApi(productId: String) {
		_historyResponse.postValue(Resource.Loading())

		// The request runs on an IO thread, so every update from here uses postValue, which hands
		// the value to the main thread.
		CoroutineScope(Dispatchers.IO).launch {
			try {
				val response = historyRepository.getProductHistory(productId)
				handleResponse(response, productId)
			} catch (e: ApiException) {
				_historyResponse.postValue(Resource.Error(e.message.toString()))
			} catch (e: NoInternetException) {
				_historyResponse.postValue(Resource.Error(e.message.toString()))
			} catch (e: Exception) {
				_historyResponse.postValue(Resource.Error(e.message.toString()))
			}
		}

	}

	fun getProductHistory(id: String) {
		// Example: after a successful fetch for "7", a second call with "7" does nothing and
		// observers keep the cached Success. After an Error or an empty result the id was never
		// stored, so "7" is fetched again.
		if (this.productId.value != id) {
			callProductsApi(id)
		}

	}

	private fun handleResponse(response: ProductHistoryResponse?, productId: String) {
		if (response != null) {
			// An empty product_history is published as an Error, not a Success, and leaves the
			// stored id unchanged.
			if (response.product_history.isNotEmpty()) {
				this.productId.postValue(productId)
				_historyResponse.postValue(Resource.Success(response))
			} else {
				_historyResponse.postValue(Resource.Error("No Data Found"))
			}
		} else {
			_historyResponse.postValue(Resource.Error("No response From Server"))
		}
	}
}
