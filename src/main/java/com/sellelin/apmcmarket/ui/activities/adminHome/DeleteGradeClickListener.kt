/*
 * Handles the confirm click in the delete-grade dialog. An empty or null grade selection only
 * shows a toast. A selected grade swaps the picker for a non-cancelable yes/no prompt whose yes
 * button calls deleteGrade with the activity's current selection.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.app.AlertDialog
import android.view.View
import com.sellelin.apmcmarket.R

internal  class DeleteGradeClickListener(
    private val activity: AdminHomeActivity,
    private val deleteGradeDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when {
            activity.selectedDeleteGrade.isNullOrEmpty() -> {
                activity.run { toast(context.getString(R.string.Select_Grade)) }
            }
            else -> {
                // The picker closes before the confirmation opens, so pressing no leaves neither
                // dialog on screen.
                deleteGradeDialog.dismiss()
                val alert = androidx.appcompat.app.AlertDialog.Builder(activity)
                alert.setMessage(activity.getString(R.string.delete_grade))
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.yes)) { _, _ ->
                        activity.deleteGrade(activity.selectedDeleteGrade!!)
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
