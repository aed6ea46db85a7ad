/*
 * One object instance serves every dialog, because onClick reads only the dialog passed to it and
 * ignores which.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.content.DialogInterface

/**
 * Stateless listener for the delete-image dialog; it only cancels the dialog and takes no other
 * action.
 */
internal object DeleteImageCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
