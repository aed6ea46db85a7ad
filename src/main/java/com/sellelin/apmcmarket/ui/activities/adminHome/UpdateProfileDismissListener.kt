/*
 * Dismisses whatever dialog the shared ObjectRef holds at click time, so the dialog can be
 * assigned after construction.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.app.AlertDialog
import android.view.View

import kotlin.jvm.internal.Ref

class UpdateProfileDismissListener(private val updateProfileDialog : Ref.ObjectRef<AlertDialog>) : View.OnClickListener{
    override fun onClick(view: View) {
        updateProfileDialog.element.dismiss()
    }
}
