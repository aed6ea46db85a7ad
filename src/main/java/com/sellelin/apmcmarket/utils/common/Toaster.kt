/*
 * Shows text as a short Toast; call it from the main thread.
 */
package com.sellelin.apmcmarket.utils.common

import android.content.Context
import android.widget.Toast

object Toaster {
    fun show(context: Context, text: CharSequence?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

}
