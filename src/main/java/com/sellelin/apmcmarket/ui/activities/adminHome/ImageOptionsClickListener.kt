/*
 * Turns a tap in the picture-options dialog into a permission check on the activity that owns the
 * picker.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.content.DialogInterface

internal class ImageOptionsClickListener(private val picker: ImagePickClickListener, private val items: Array<CharSequence>) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // Matching is by label text, so any label not listed here dismisses the dialog.
        if (items[i] == "Take Photo") {
            picker.activity.checkPermissions(1)
        } else if (items[i] == "Choose from Gallery") {
            picker.activity.checkPermissions(2)
        } else {
            di.dismiss()
        }
    }
}
