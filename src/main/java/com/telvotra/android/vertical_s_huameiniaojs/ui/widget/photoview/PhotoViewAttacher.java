/*
 * Adds pinch and double-tap zoom, taps and long presses to an ImageView by switching it to matrix
 * scaling and taking over its touch listener. The drawn matrix is a fit-center base matrix
 * followed by a user zoom matrix. update rebuilds the base after a new image or a size change and
 * clears the zoom. Each touch goes first to the scale detector, when zoom is on, and then to the
 * gesture detector, whose callbacks change the zoom or send taps to the listeners. cleanup unhooks
 * the attacher from the view.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片缩放、点击、长按
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Gets taps as fractions of the shown image's width and height, or a call with no coordinates
     * when the tap misses the image.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    /**
     * Gets taps in view pixels.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Upper bound of the user zoom on top of the fit scale. A double tap also jumps to this zoom.
     */
    private static final float MAX_SCALE = 3f;

    private ImageView mImageView;
    /**
     * Fits the drawable inside the view and centers it; rebuilt by update.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom applied after the base; identity means not zoomed.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Base followed by zoom: the matrix given to the view and used to find where the image lies.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private View.OnLongClickListener mLongClickListener;

    public PhotoViewAttacher(ImageView imageView, boolean zoomable) {
        mImageView = imageView;
        // MATRIX scale type makes the view draw with setImageMatrix, which every zoom change here
        // relies on.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed single taps wait out the double-tap window, so a double tap never also
                // fires a tap.
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double-tap zoom works only when zoom was enabled in the constructor.
                if (mScaleDetector != null) {
                    // Any zoom above 1 resets to the fit. Otherwise the image zooms to MAX_SCALE
                    // around the tap, so the pixel under the tap stays in place while the image
                    // grows threefold.
                    if (getScale() > 1f) {
                        mSuppMatrix.reset();
                    } else {
                        mSuppMatrix.postScale(MAX_SCALE, MAX_SCALE, e.getX(), e.getY());
                    }
                    applyMatrix();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(mImageView);
                }
            }
        });
        if (zoomable) {
            mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // This is the zoom after the step. A step that would leave the range 1 to
                    // MAX_SCALE is dropped whole: at 2.8, a factor of 1.1 gives 3.08 and is
                    // skipped, so the limits may not be reached exactly.
                    float scale = getScale() * factor;
                    if (scale >= 1f && scale <= MAX_SCALE) {
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                    }
                    return true;
                }
            });
        }
        // The view may have no size yet. In that case update leaves the base at identity until a
        // layout change calls it again.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * With a photo listener, a hit reports fractions and returns before the view listener is
     * called. A miss calls onOutsidePhotoTap and then also reaches the view listener. Example: the
     * image is shown from left 0 with width 400, so a tap at x 100 reports 0.25.
     */
    private void onTap(float x, float y) {
        if (mPhotoTapListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null && rect.contains(x, y)) {
                mPhotoTapListener.onPhotoTap(mImageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
                return;
            }
            mPhotoTapListener.onOutsidePhotoTap();
        }
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(mImageView, x, y);
        }
    }

    /**
     * Maps the drawable's intrinsic bounds through the draw matrix into view coordinates; returns
     * null when there is no drawable.
     */
    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Reads only the x scale of the zoom matrix. That is enough here because every zoom change
     * scales x and y by the same factor and nothing rotates.
     */
    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void applyMatrix() {
        // Base first, then zoom, so the zoom's focus points are in view coordinates.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see each event. Returning true keeps the whole gesture coming here, and
        // it also stops the view's own click handling from running.
        if (mScaleDetector != null) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in width or height refits; moving the view at the same size keeps the
        // zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /**
     * 图片变化后重新居中适配
     */
    public void update() {
        Drawable d = mImageView.getDrawable();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Fitting is skipped when there is no drawable, the drawable has no positive intrinsic
        // width, or the view has no width yet; the base then stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && mImageView.getWidth() > 0) {
            // CENTER scales evenly to fit inside and then centers: a 200x100 image in a 400x400
            // view scales by 2 to 400x200 and moves down by 100.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Removes the view hooks and drops the listeners; the scale type and the current matrix stay
     * as they were.
     */
    public void cleanup() {
        mImageView.setOnTouchListener(null);
        mImageView.removeOnLayoutChangeListener(this);
        mPhotoTapListener = null;
        mViewTapListener = null;
        mLongClickListener = null;
    }
}
