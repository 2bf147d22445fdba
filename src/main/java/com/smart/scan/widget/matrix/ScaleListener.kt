/*
 * Pinch callback for MatrixImageView's ScaleGestureDetector: each step multiplies the view's
 * shared imageMatrix by the detector's factor about the centre of the displayed image, and the end
 * of the gesture clears the view's isScaling flag.
 */
package com.smart.scan.widget.matrix

import android.view.ScaleGestureDetector

class ScaleListener (private val imageView: MatrixImageView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        imageView.scale = detector.scaleFactor
        // Growing factors get 0.01 added, e.g. 1.05 becomes 1.06; factors from 0 to 1 pass through
        // unchanged.
        imageView.scale = if (imageView.scale > 1.0f) imageView.scale + 0.01f else if (imageView.scale < 0) imageView.scale - 0.01f else imageView.scale

        val imageRect = MatrixImageUtils.getDisplayRect(imageView)
        imageView.imageMatrix.postScale(
            imageView.scale,
            imageView.scale,
            (imageRect.left + imageRect.right) / 2f,
            (imageRect.top + imageRect.bottom) / 2f
        )
        imageView.setImageMatrix(imageView.imageMatrix)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        super.onScaleEnd(detector)
        imageView.isScaling = false
    }
}
