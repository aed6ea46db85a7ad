/*
 * Shows one product's image, name and category from the Serializable "product" intent extra, and
 * lists its history from HistoryViewModel in a RecyclerView. onCreate fills the header first, then
 * builds the view model through ProductHistoryViewmodelProvider, requests the history for
 * product.id and observes historyResponse. A Loading state opens a progress dialog. Success and
 * Error both dismiss it: Success passes the data to setDataToRv, and Error shows the message as a
 * toast.
 */
package com.sellelin.apmcmarket.ui.activities.productHistory

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.databinding.ActivityProductHistoryBinding
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.models.productHistory.ProductHistoryResponse
import com.sellelin.apmcmarket.repository.ProductHistoryRepository
import com.sellelin.apmcmarket.ui.adapters.HistoryAdapter
import com.sellelin.apmcmarket.utils.application.BaseActivity
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.Resource
import com.squareup.picasso.Picasso

class ProductHistoryActivity : BaseActivity() {

	private lateinit var binding: ActivityProductHistoryBinding

	lateinit var product: Product
	private lateinit var viewModel: HistoryViewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = DataBindingUtil.setContentView(this, R.layout.activity_product_history)

		// The intent must carry this extra, because product is lateinit and is read below without
		// a check.
		if (intent.hasExtra("product")) {
			product = intent.getSerializableExtra("product") as Product
		}

		binding.ivBackHistory.setOnClickListener {
			finish()
		}
		// With images, the first entry is appended to ApiClient.IMG_URL; otherwise file_path is
		// loaded as given. Both show square_logo while loading and on error.
		if (product.multiple_images.isNotEmpty()) {
			Picasso.get()
				.load(ApiClient.IMG_URL + product.multiple_images[0])
				.error(R.drawable.square_logo)
				.placeholder(R.drawable.square_logo)
				.into(binding.imageView4)
		} else {
			Picasso.get()
				.load(product.file_path)
				.error(R.drawable.square_logo)
				.placeholder(R.drawable.square_logo)
				.into(binding.imageView4)
		}

		// append keeps the layout's existing label text and adds the value after the tabs.
		binding.productName.append("\t\t${product.name}")
		binding.productCategory.append("\t\t\t${product.categoryName}")


		binding.rvHistory.layoutManager = LinearLayoutManager(this)
		binding.rvHistory.setHasFixedSize(true)

		val factory = ProductHistoryViewmodelProvider(ProductHistoryRepository())

		// ViewModelProvider returns the same HistoryViewModel across configuration changes, so its
		// stored id and last Resource survive a rotation.
		viewModel = ViewModelProvider(this, factory).get(HistoryViewModel::class.java)

		// Requesting before observing still works, because LiveData delivers its latest value once
		// the observer becomes active.
		viewModel.getProductHistory(product.id.toString())

		viewModel.historyResponse.observe(this, { response ->
			when (response) {
				is Resource.Success -> {
					dissmissDialog()
					response.data?.let {
						setDataToRv(it)
					}
				}
				is Resource.Error -> {
					dissmissDialog()
					response.message?.let {
						toast(it)
					}
				}
				is Resource.Loading -> {
					Constants.showProgressDialog(bContext, resources.getString(R.string.please_wait), resources.getString(R.string.loading))
				}
			}
		})

	}

	private fun setDataToRv(responseData: ProductHistoryResponse?) {
		responseData?.let {
			// An empty list leaves any earlier adapter in place.
			if (it.product_history.isNotEmpty()) {
				// A cache size equal to the item count keeps each row's view once created instead
				// of rebinding it on scroll.
				binding.rvHistory.setItemViewCacheSize(it.product_history.size)
				val adapter = HistoryAdapter(responseData.product_history)
				binding.rvHistory.adapter = adapter
			}
		}

	}
}
