/*
 * Handles the confirm click in the delete-category dialog. If the activity has no category
 * selected, it shows a toast and leaves the dialog open. Otherwise it closes that dialog and opens
 * a non-cancelable yes/no confirmation: yes passes the activity's selected category to
 * deleteCategory, and no only cancels.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.app.AlertDialog
import android.view.View
import com.sellelin.apmcmarket.R

internal class DeleteCategoryClickListener(
    private val activity: AdminHomeActivity,
    private val deleteCategoryDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when {
            activity.selectedDeleteCategory.isNullOrEmpty() -> {
                activity.run {
                    toast(context.getString(R.string.Select_Category))
                }
            }
            else -> {
                deleteCategoryDialog.dismiss()
                val alert = androidx.appcompat.app.AlertDialog.Builder(activity)
                alert.setMessage(activity.getString(R.string.delete_category_msg))
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.yes)) { _, _ ->
                        activity.deleteCategory(activity.selectedDeleteCategory!!)
                    }
                    .setNegativeButton(activity.getString(R.string.no)) { dialogInterface, _ ->
                        dialogInterface.cancel()
                    }
                val confirmDialog = alert.create()
                confirmDialog.show()
            }
        }
    }
}
