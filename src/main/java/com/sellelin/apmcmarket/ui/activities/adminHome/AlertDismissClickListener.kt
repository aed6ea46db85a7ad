/*
 * Closes the given dialog on any click and ignores which view was clicked.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.app.AlertDialog
import android.view.View

class AlertDismissClickListener(private val alertDialog:AlertDialog): View.OnClickListener {
    override fun onClick(view: View) {
        alertDialog.dismiss()
    }
}
