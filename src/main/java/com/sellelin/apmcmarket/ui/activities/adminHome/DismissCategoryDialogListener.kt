/*
 * Closes the delete-category dialog it was built with on any click, without reading the clicked
 * view.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.app.AlertDialog
import android.view.View

internal  class DismissCategoryDialogListener(
    private val deleteCategoryDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        deleteCategoryDialog.dismiss()
    }
}
