/*
 * ImageView that hands zoom, taps and long presses to a PhotoViewAttacher, which its constructor
 * creates with zoom enabled.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 可缩放的图片控件
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        super(context);
        mAttacher = new PhotoViewAttacher(this, true);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // mAttacher can still be null if this runs during construction. Otherwise update refits
        // the new drawable and clears any zoom.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Not passed to the view itself: the attacher owns the touch listener, and its gesture
        // detector raises the long press.
        mAttacher.setOnLongClickListener(l);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }
}
