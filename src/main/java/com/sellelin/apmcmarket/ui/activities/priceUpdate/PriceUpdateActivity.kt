/*
 * Shows the products of one category, lets the user edit their prices row by row, and sends the
 * changed prices in one bulk request. onCreate fetches every product for the stored user id
 * through ProductsViewModel. The productsResponse observer hands the result to setCategoryData,
 * which keeps only this category's rows and attaches the adapter. The adapter reports edits
 * through onPriceChanged and onStateChanged, which fill changedPriceList and stateList. The update
 * button checks stateList, prunes unchanged prices with filterList and posts the rest as JSON; a
 * successful bulkUpdateResponse closes the screen.
 */
package com.sellelin.apmcmarket.ui.activities.priceUpdate

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.databinding.ActivityPriceUpdateBinding
import com.sellelin.apmcmarket.models.changePrice.BulkProducts
import com.sellelin.apmcmarket.models.changePrice.StateChange
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.models.getProducts.ProductsResponse
import com.sellelin.apmcmarket.repository.ProductsRepository
import com.sellelin.apmcmarket.ui.activities.home.HomeViewmodelProvider
import com.sellelin.apmcmarket.ui.activities.home.ProductsViewModel
import com.sellelin.apmcmarket.ui.adapters.PriceUpdateAdapter
import com.sellelin.apmcmarket.utils.application.BaseActivity
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.Resource
import com.preference.PowerPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PriceUpdateActivity : BaseActivity(), PriceUpdateAdapter.PriceChange,
    PriceUpdateAdapter.StateDetect {
    private lateinit var binding: ActivityPriceUpdateBinding
    lateinit var viewModel: ProductsViewModel
    /**
     * Read with a default of 0, so after onCreate it is not null; a missing extra matches only
     * products whose category_id is 0.
     */
    private var catId: Int? = null
    private var catName: String? = null
    /**
     * The fetched list, kept as the baseline that priceChanged compares edits against.
     */
    private var allProductList: MutableList<Product> = mutableListOf()
    /**
     * Holds the latest edit per product, at most one entry per product_id; filterList prunes it in
     * place before it is serialized.
     */
    var changedPriceList: MutableList<com.sellelin.apmcmarket.models.changePrice.Product> =
        mutableListOf()
    val TAG = "PriceUpdateActivity"
    /**
     * One flag per shown row, indexed by the row's position in the category list; any true flag
     * blocks the update.
     */
    private val stateList: MutableList<StateChange> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_price_update)
        catId = intent.getIntExtra("id", 0)
        catName = intent.getStringExtra("catName")
        binding.tvCatName.text = catName
        binding.backPriceUpdate.setOnClickListener {
            finish()
        }
        val factory = HomeViewmodelProvider(ProductsRepository())
        viewModel = ViewModelProvider(this, factory).get(ProductsViewModel::class.java)
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.getProducts(PowerPreference.getDefaultFile().getString("userid"))
        }


        viewModel.bulkUpdateResponse.observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    binding.paginationProgressBar.visibility = View.INVISIBLE
                    // The screen closes only when the success result carries a body.
                    it.data?.let {
                        toast(it.message)
                        finish()
                    }
                }
                is Resource.Error -> {
                    binding.paginationProgressBar.visibility = View.INVISIBLE
                    it.message?.let { toast(it) }
                }

                is Resource.Loading -> {
                    binding.paginationProgressBar.visibility = View.VISIBLE
                }
            }
        })



        viewModel.productsResponse.observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    binding.paginationProgressBar.visibility = View.INVISIBLE
                    it.data?.let {
                        setCategoryData(it)
                    }
                }
                is Resource.Error -> {
                    binding.paginationProgressBar.visibility = View.INVISIBLE
                    it.message?.let { toast(it) }
                }

                is Resource.Loading -> {
                    binding.paginationProgressBar.visibility = View.VISIBLE
                }
            }
        })

        // filterList runs only after checkState passes, and it mutates changedPriceList, so the
        // JSON built below holds only real price changes.
        binding.btnUpdate.setOnClickListener {
            if (!checkState())
                if (filterList().isNotEmpty()) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val result: String = Gson().toJson(BulkProducts(changedPriceList))
                        Log.d(TAG, result)
                        viewModel.upDatePrices(result)

                    }
                } else toast(getString(R.string.pls_change_price))
            else toast(getString(R.string.pls_save_change))
        }

    }

    /**
     * True as soon as any row has reported a true state.
     */
    fun checkState(): Boolean = stateList.any { state -> state.state }


    private fun setCategoryData(productsResponse: ProductsResponse) {

        if (productsResponse.products.isNotEmpty()) {
            allProductList = productsResponse.products.toMutableList()
            val catProductList: MutableList<Product> = mutableListOf()
            // Keeps a product only when its category_id equals catId; the rows stay in fetch
            // order.
            allProductList.forEachIndexed { index, item ->

                if (catId != null && catId == item.category_id) {
                    catProductList.add(allProductList[index])
                }
            }

            // Row positions here match the adapter positions, so stateList[index] lines up with
            // the onStateChanged callbacks.
            catProductList.forEachIndexed { index, item ->
                item.categoryName =
                    Constants.getCategoryName(item.category_id, productsResponse.categories)
                stateList.add(StateChange(index, false))
            }

            binding.rvProducts.layoutManager = LinearLayoutManager(bContext)
            binding.rvProducts.setHasFixedSize(true)
            // The cache size is the full product count, which is never smaller than the number of
            // rows shown.
            binding.rvProducts.setItemViewCacheSize(allProductList.size)
            binding.rvProducts.adapter = PriceUpdateAdapter(catProductList, this, this)
        } else {
            toast("No Products Found")
        }
    }

    /**
     * Replaces any earlier entry for the same product_id and appends the new one. Example: edits
     * A=10, B=5, then A=12 leave [B=5, A=12].
     */
    override fun onPriceChanged(product: com.sellelin.apmcmarket.models.changePrice.Product) {

        if (changedPriceList.isNotEmpty()) {
            for ((index, value) in changedPriceList.withIndex()) {
                if (product.product_id == value.product_id) {
                    changedPriceList.removeAt(index)
                    break
                }
            }
            changedPriceList.add(product)
        } else {
            changedPriceList.add(product)
        }
    }

    /**
     * Drops edits whose price equals the fetched price, and also drops edits for ids absent from
     * allProductList. Example: a product fetched at 40, edited to 45 and then back to 40, is
     * removed.
     */
    private fun filterList(): MutableList<com.sellelin.apmcmarket.models.changePrice.Product> {

        // Walk backwards so removals don't shift the entries still to be checked
        changedPriceList.indices.reversed().forEach { index ->
            if (!priceChanged(changedPriceList[index])) {
                changedPriceList.removeAt(index)
            }
        }
        return changedPriceList
    }

    /**
     * Scans the whole fetched list without stopping early; it is true only when some product has
     * the same id and a different price.
     */
    private fun priceChanged(product: com.sellelin.apmcmarket.models.changePrice.Product): Boolean {
        var priceChange = false
        allProductList.indices.forEach { index ->
            if (product.product_id == allProductList[index].id && product.product_price != allProductList[index].price) {
                priceChange = true
            }
        }
        return priceChange
    }

    /**
     * Called by the adapter; position must lie within the category list that stateList was built
     * from.
     */
    override fun onStateChanged(position: Int, state: Boolean) {
        stateList[position].state = state
    }

}
