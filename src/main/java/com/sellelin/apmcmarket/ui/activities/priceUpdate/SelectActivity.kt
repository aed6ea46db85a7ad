/*
 * Loads every category from the API on a background coroutine and lists them, and tapping one
 * opens PriceUpdateActivity with that category's id and name. getCategories shows a progress
 * dialog and fetches on the IO dispatcher. It then switches to Main through setCategoriesToRv,
 * sendMsg or its own withContext block, and each of those outcomes dismisses the dialog. Both the
 * back arrow and the back press finish the screen with RESULT_OK and an empty intent.
 */
package com.sellelin.apmcmarket.ui.activities.priceUpdate

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.databinding.ActivitySelectBinding
import com.sellelin.apmcmarket.models.categories.Category
import com.sellelin.apmcmarket.ui.adapters.SelectCategory
import com.sellelin.apmcmarket.utils.application.BaseActivity
import com.sellelin.apmcmarket.utils.common.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectActivity : BaseActivity(), SelectCategory.CategoryClick {
    private lateinit var binding: ActivitySelectBinding
    /**
     * Replaced by the fetched list only when the response has categories, so it stays empty
     * otherwise.
     */
    var allCategoryList: MutableList<Category> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select)

        // Same exit as onBackPressed, with RESULT_OK and an intent that carries no extras.
        binding.imageView5.setOnClickListener {
           val intent=Intent()
            setResult(RESULT_OK,intent)
            finish()
        }
        getCategories()
    }

    private fun getCategories() {
        Constants.showProgressDialog(
            bContext, bContext.getString(R.string.loading),
            getString(R.string.please_wait)
        )
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = ApiClient.apiService.getAllCategories(headerWithToken())

                // On a non-success HTTP status the no-categories message is shown, and sendMsg
                // also dismisses the progress dialog.
                if (!response.isSuccessful) {
                    sendMsg(getString(R.string.no_cat_found))
                    return@launch
                }
                if (response.body() == null) {
                    return@launch sendMsg(getString(R.string.something_went_wrong))
                }
                val body = response.body()!!
                // An empty list leaves the RecyclerView without an adapter, but the dialog below
                // is still dismissed.
                if (body.categories.isNotEmpty()) {
                    allCategoryList = body.categories.toMutableList()
                    setCategoriesToRv(allCategoryList)
                }

                withContext(Dispatchers.Main){
                    dissmissDialog()
                }
            } catch (e: Exception) {
                // Any exception, including network failures, goes through sendMsg, and a null
                // message only dismisses the dialog.
                sendMsg(e.message)
            }
        }

    }

    /**
     * Maps each API category to the getProducts Category, keeping id, name and timestamps and
     * filling the flag with false and both numeric slots with 0, on Main because it touches views.
     */
    suspend fun setCategoriesToRv(allCategoryList: List<Category>?) {
        withContext(Dispatchers.Main){
            val categories = ArrayList<com.sellelin.apmcmarket.models.getProducts.Category>()
            for (i in 0 until allCategoryList!!.size) {
                val category = com.sellelin.apmcmarket.models.getProducts.Category(
                    false,
                    allCategoryList.get(i).created_at, 0, allCategoryList.get(i).id,
                    allCategoryList.get(i).name, allCategoryList.get(i).updated_at, 0
                )
                categories.add(category)
            }
            binding.rvCategories.layoutManager = LinearLayoutManager(this@SelectActivity)
            binding.rvCategories.setHasFixedSize(true)
            // A cache size equal to the item count keeps every row view once it is created.
            binding.rvCategories.setItemViewCacheSize(categories.size)
            binding.rvCategories.adapter = SelectCategory(categories, this@SelectActivity)
        }

    }

    suspend fun sendMsg(localizedMessage: String?) {
        withContext(Dispatchers.Main) {
            dissmissDialog()
            localizedMessage?.let {
                toast(it)
            }
        }
    }

    /**
     * The price screen starts without finishing this one, so going back returns here.
     */
    override fun onItemClick(catId: Int, pos: Int, name: String?) {
        val intent = Intent(bContext, PriceUpdateActivity::class.java)
        intent.putExtra("id", catId)
        intent.putExtra("catName", name)
        startActivity(intent)
    }

    override fun onBackPressed() {
        val intent = Intent()
        setResult(RESULT_OK, intent)
        finish()
    }
}
