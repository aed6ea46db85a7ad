/*
 * compressImage decodes the source, resizes it with ImageResizer.reduceBitmapSize and saves it as
 * a JPEG. It then records the file's name and absolute path in the two properties, so callers read
 * them only after the call returns; both are null before the first call. getImageUri is
 * independent of this and returns null when the MediaStore insert gives no path.
 */
package com.sellelin.apmcmarket.utils.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.sellelin.apmcmarket.R
import java.io.File
import java.io.FileOutputStream

/**
 * Scales a picked or captured image down to MAX_PIXELS and writes it as a JPEG under the public
 * Pictures folder plus R.string.compressed_image_location, where the upload code reads it back.
 */
class CompressImage(private val context: Context) {

    /**
     * Overwritten by every compressImage call, so one instance only remembers the latest file.
     */
    var compressedImageName: String? = null
    var compressedImageLocation: String? = null

    fun getImageUri(bitmap: Bitmap?): Uri? {
        val path = MediaStore.Images.Media.insertImage(
            context.contentResolver, bitmap, "APMC_" + System.currentTimeMillis(), null
        )
        // insertImage returns null when it cannot store the image, which becomes a null Uri here.
        return path?.let { Uri.parse(it) }
    }

    /**
     * Decodes from filePath when it is not empty (camera), else from imageUri (gallery).
     */
    fun compressImage(imageUri: String, filePath: String) {
        val bitmap = if (filePath.isNotEmpty()) {
            BitmapFactory.decodeFile(filePath)
        } else {
            context.contentResolver.openInputStream(Uri.parse(imageUri)).use { BitmapFactory.decodeStream(it) }
        }
        val scaled = ImageResizer.reduceBitmapSize(bitmap, MAX_PIXELS)

        val folder = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                    + context.getString(R.string.compressed_image_location)
        )
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val name = "APMC_" + System.currentTimeMillis() + ".jpg"
        val file = File(folder, name)
        FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }

        compressedImageName = name
        compressedImageLocation = file.absolutePath
    }

    companion object {
        /**
         * Pixel count passed to reduceBitmapSize; 1000000 is, for instance, 1000 x 1000.
         */
        private const val MAX_PIXELS = 1000000
        /**
         * JPEG quality on the 0 to 100 scale of Bitmap.compress.
         */
        private const val QUALITY = 80
    }
}
