/*
 * Handles taps on the add-image control: under three selected images it opens a three-choice
 * dialog handled by ImageOptionsClickListener, otherwise it shows a toast.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.app.AlertDialog
import android.view.View

internal class ImagePickClickListener(val activity: SingleProductActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.imageAdapter.selectedImages.size < 3) {
            // These labels must match the strings that ImageOptionsClickListener compares.
            val items = arrayOf<CharSequence>("Take Photo", "Choose from Gallery", "Cancel")
            val builder = AlertDialog.Builder(activity.bContext)
            builder.setTitle("Choose picture options")
            builder.setItems(items, ImageOptionsClickListener(this, items))
            builder.show()
        } else {
            activity.toast("You can add only three photos")
        }
    }
}
