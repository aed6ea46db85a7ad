/*
 * Runs the product delete request when the confirming button is tapped. It shows a progress dialog
 * first, then calls the delete endpoint on an IO coroutine with the activity's token header. The
 * outcome reaches the user through activity.sendMsg as a success text, a generic error text, or
 * the exception message.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.content.DialogInterface

import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.utils.common.Constants

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listener for the confirming button of the delete dialog; it deletes the given product by id.
 */
internal class DeleteProductClickListener(
    private val activity: AdminHomeActivity,
    private val product: Product?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The progress dialog is shown on the calling thread before the request moves to IO.
        Constants.showProgressDialog(activity.bContext, "", activity.getString(R.string.please_wait))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response =
                    ApiClient.apiService.deleteProduct(activity.headerWithToken(), product!!.id)
                // A non-2xx status skips the body check and goes straight to the generic error
                // text.
                if(response.isSuccessful)
                    // A successful status with a null body is still reported as an error.
                    if (response.body() != null) {
                        activity.sendMsg(activity.getString(R.string.product_delete))
                    }else{
                        activity.sendMsg(activity.getString(R.string.error_occurs))
                    }
                else
                    activity.sendMsg(activity.getString(R.string.error_occurs))

            } catch (e: Exception) {
                // Any exception, including a failed connection, ends here; its message may be null
                // and is passed on unchanged.
                activity.sendMsg(e.message)
            }
        }
    }
}
