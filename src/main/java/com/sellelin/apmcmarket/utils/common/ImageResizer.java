package com.sellelin.apmcmarket.utils.common;

import android.graphics.Bitmap;
import android.util.Log;

public class ImageResizer {

    /**
     * MAX_SIZE is a pixel count and must be positive.
     */
    public static Bitmap reduceBitmapSize(Bitmap bitmap, int MAX_SIZE) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // ratio of the bitmap's pixel count to the allowed pixel count
        double scale = (double) height * width / MAX_SIZE;
        // At or under the limit the same bitmap instance is returned, not a copy.
        if (scale <= 1) {
            return bitmap;
        } else {
            // Dividing each side by the square root scales the area by the ratio and keeps the
            // aspect, e.g. 2000x1000 with MAX_SIZE 500000 gives 4, root 2, 1000x500.
            double sq = Math.sqrt(scale);
            Log.d("mylog", "Ratio: " + sq);
            int heightScaled = (int) Math.round(height / sq);
            int widthScaled = (int) Math.round(width / sq);
            Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, widthScaled, heightScaled, true);
            return bitmapScaled;
        }
    }

    /**
     * Same computation as reduceBitmapSize.
     */
    public static Bitmap generateThumb(Bitmap bitmap, int MAX_SIZE) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // ratio of the bitmap's pixel count to the allowed pixel count
        double scale = (double) height * width / MAX_SIZE;
        if (scale <= 1) {
            return bitmap;
        } else {
            double sq = Math.sqrt(scale);
            Log.d("mylog", "Ratio: " + sq);
            int heightScaled = (int) Math.round(height / sq);
            int widthScaled = (int) Math.round(width / sq);
            Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, widthScaled, heightScaled, true);
            return bitmapScaled;
        }
    }

}
