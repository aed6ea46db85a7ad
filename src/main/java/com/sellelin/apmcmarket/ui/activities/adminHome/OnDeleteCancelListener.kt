/*
 * Cancels the dialog on any button tap; one shared instance serves every dialog.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.content.DialogInterface

internal object OnDeleteCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.cancel()
    }
}
