/*
 * Dismisses the language dialog passed in whenever clicked, regardless of which view fired it.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.app.AlertDialog
import android.view.View

internal class DismissLanguageDialogListener(
    private val alertdialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
            alertdialog.dismiss()
    }
}
