/*
 * A single shared instance suffices because onClick keeps no state and treats every button index
 * alike.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.content.DialogInterface

/**
 * Stateless listener for the back-press dialog; it only cancels the dialog and takes no other
 * action.
 */
internal object ExitCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
