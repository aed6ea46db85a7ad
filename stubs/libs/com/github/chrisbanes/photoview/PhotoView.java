// Small stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), written for this
// project: an ImageView that can be pinch-zoomed between 1x and 3x when zoomable.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private boolean zoomable = true;
    private float scale = 1f;
    private ScaleType baseScaleType;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // a new picture starts unzoomed, with the scale type it had before zooming
        if (baseScaleType != null) {
            setScaleType(baseScaleType);
            baseScaleType = null;
            scale = 1f;
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable) {
            // Only pinch scaling is handled in this stub; the real PhotoView also pans a zoomed
            // image by dragging and zooms on double-tap, but here dragging and double-tapping do
            // nothing.
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress()) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event) || zoomable;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
        if (baseScaleType == null) {
            // start from the matrix the layout's scale type gives
            Matrix start = new Matrix(getImageMatrix());
            baseScaleType = getScaleType();
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(start);
        }
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        setImageMatrix(matrix);
        scale = newScale;
    }
}
