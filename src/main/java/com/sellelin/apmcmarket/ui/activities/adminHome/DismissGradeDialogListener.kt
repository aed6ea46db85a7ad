/*
 * Dismisses the given delete-grade dialog on every click; the clicked view is ignored.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.app.AlertDialog
import android.view.View

internal class DismissGradeDialogListener(
    private val deleteGradeDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        deleteGradeDialog.dismiss()
    }
}
