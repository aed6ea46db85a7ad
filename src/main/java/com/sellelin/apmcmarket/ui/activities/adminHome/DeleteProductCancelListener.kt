/*
 * Declared as an object, so every delete dialog shares one instance; the which argument is never
 * read.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.content.DialogInterface

/**
 * Stateless listener for the delete dialog; it only cancels the dialog and deletes nothing.
 */
internal object DeleteProductCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
