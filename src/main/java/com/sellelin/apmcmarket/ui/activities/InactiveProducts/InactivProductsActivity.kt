/*
 * Shows the products the server reports as inactive and lets the user reactivate one after
 * confirming in a dialog. A progress dialog is shown, the request runs on the IO dispatcher, and
 * its outcome is passed to the main thread, which dismisses the dialog and either fills the
 * RecyclerView or shows a toast. A tap in the adapter calls back here, asks for confirmation,
 * sends the activation request and, on success, fetches the list again. An empty list, the back
 * button or the toolbar back button all finish the activity with RESULT_OK.
 */
package com.sellelin.apmcmarket.ui.activities.InactiveProducts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.databinding.ActivityInactivProductsBinding
import com.sellelin.apmcmarket.models.InactiveProducts.ActiveProductResponse
import com.sellelin.apmcmarket.models.InactiveProducts.InactiveProductsResponse
import com.sellelin.apmcmarket.models.InactiveProducts.Product
import com.sellelin.apmcmarket.ui.adapters.InactivProductsAdaptor
import com.sellelin.apmcmarket.utils.application.BaseActivity
import com.sellelin.apmcmarket.utils.common.Constants

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes itself to the adapter as the click listener, so row taps arrive in
 * onInactiveProductClick.
 */
class InactivProductsActivity : BaseActivity(), InactivProductsAdaptor.InactiveProductClick {
    private lateinit var binding: ActivityInactivProductsBinding
    lateinit var context: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        context = this
        binding = DataBindingUtil.setContentView(this, R.layout.activity_inactiv_products)
        binding.backInactiveProducts.setOnClickListener {
            finishAndSync()
        }
        // Every outcome of the fetch ends in sendDataToMainThread or sendMsgToMainThread, and both
        // dismiss this dialog.
        Constants.showProgressDialog(context, "", getString(R.string.please_wait))

        CoroutineScope(Dispatchers.IO).launch {
            callincativeProdustsApi()
        }
    }

     /**
      * Although marked suspend, it launches a new coroutine in a fresh IO scope and returns at
      * once, so callers cannot wait for the request to finish.
      */
     suspend fun callincativeProdustsApi() {
        CoroutineScope(Dispatchers.IO).launch {
            if (Constants.isNetworkAvailable()) {
                try {
                    val apiObject = ApiClient.apiService

                    val header = Constants.getHeadersWithToken()

                    val response = apiObject.getinactiveProducts(header)
                    if (response.isSuccessful) {
                        val responseObj: InactiveProductsResponse? = response.body()
                        if (responseObj != null) {
                            sendDataToMainThread(responseObj)
                        } else {
                            sendMsgToMainThread("No Response from server")
                        }
                    } else {
                        // A non-2xx reply shows the HTTP status message rather than the body.
                        sendMsgToMainThread(response.message())
                    }
                } catch (e: Exception) {
                    // The exception message can be null, and sendMsgToMainThread then dismisses
                    // the dialog without a toast.
                    sendMsgToMainThread((e.message))
                }
            } else {
                sendMsgToMainThread("No Internet Connection")
            }
        }
    }

     /**
      * Switches to the main thread because the RecyclerView and adapter are touched here; the only
      * caller passes a body it has already checked for null.
      */
     suspend fun sendDataToMainThread(data: InactiveProductsResponse?) {
        withContext(Dispatchers.Main) {
            Constants.dismiss()
            if (data!!.products.isNotEmpty()) {
                binding.rvIncativeproducts.apply {
                    layoutManager = LinearLayoutManager(binding.rvIncativeproducts.context)
                    setHasFixedSize(true)
                    // The cache matches the list size, so with 20 products all 20 bound rows are
                    // kept rather than rebound on scroll.
                    setItemViewCacheSize(data.products.size)
                    adapter = InactivProductsAdaptor(data.products, this@InactivProductsActivity)
                }
            } else {
                // When the list comes back empty, including after the last product is reactivated,
                // the user sees a message and the activity closes.
                sendMsgToMainThread(resources.getString(R.string.no_inactive))
                finishAndSync()
            }
        }
    }


    /**
     * Used from both IO and main coroutines; withContext makes the toast and dismissal run on the
     * main thread either way.
     */
    suspend fun sendMsgToMainThread(message: String?) {
        withContext(Dispatchers.Main) {
            Constants.dismiss()
            message?.let { toast(it) }
        }
    }

    override fun onInactiveProductClick(product: Product?) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.active_product))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                // Reactivate the selected product
                callActiveProductApi(product!!.id)

            }
            .setNegativeButton(getString(R.string.no)) { dialog, id ->
                // Dismiss the dialog
                dialog.cancel()
            }
        val alert = builder.create()
        alert.show()
    }

    private fun callActiveProductApi(id: Int) {
        Constants.showProgressDialog(context, "", getString(R.string.please_wait))
        CoroutineScope(Dispatchers.IO).launch {
            callApi(id)
        }
    }

    suspend fun callApi(id: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            if (Constants.isNetworkAvailable()) {
                try {
                    val apiObject = ApiClient.apiService
                    val header = Constants.getHeadersWithToken()

                    // The id is sent as a string, together with the flag value "Y".
                    val response = apiObject.activeProduct(header, id.toString(), "Y")

                    if (response.isSuccessful) {
                        val responseObj: ActiveProductResponse? = response.body()
                        if (responseObj != null) {
                            // On success, the progress dialog is swapped for the server's message,
                            // then shown again while the list is reloaded so the screen reflects
                            // the change.
                            withContext(Dispatchers.Main) {
                                Constants.dismiss()

                                responseObj.message?.let { toast(it) }
                                Constants.showProgressDialog(
                                    context,
                                    "",
                                    getString(R.string.please_wait)
                                )
                                CoroutineScope(Dispatchers.IO).launch {
                                    callincativeProdustsApi()
                                }
                            }
                        } else {
                            // A successful reply with an empty body is reported the same way as in
                            // the list fetch.
                            sendMsgToMainThread("No Response from server")
                        }
                    } else {
                        sendMsgToMainThread(response.message())
                    }
                } catch (e: Exception) {
                    sendMsgToMainThread((e.message))
                }
            } else {
                sendMsgToMainThread("No Internet Connection")
            }
        }
    }

    /**
     * Back goes through finishAndSync, so the caller always receives RESULT_OK, even when nothing
     * was changed.
     */
    override fun onBackPressed() {
        finishAndSync()
    }

    private fun finishAndSync() {
        // The result intent carries no extras; only the result code is returned.
        val returnIntent = Intent()
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
}
