// Replaces android.support.v4.view.ViewPager of the Android support library (not on Maven Central):
// shows the current page full size and moves one page on a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        public void onPageSelected(int position) {
        }
    }

    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private PagerAdapter mAdapter;
    private int mCurItem;
    private Object mCurObject;
    private float mDownX, mDownY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Instantiates only the current page; the library ViewPager also keeps, by default, one page
     * on each side of it.
     */
    public void setAdapter(PagerAdapter adapter) {
        destroyCurrent();
        mAdapter = adapter;
        mCurItem = 0;
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void setCurrentItem(int item) {
        // An out-of-range item is ignored and the switch is instant; the library clamps it into
        // range and scrolls smoothly.
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount() || item == mCurItem) {
            return;
        }
        destroyCurrent();
        mCurItem = item;
        populate();
        for (OnPageChangeListener listener : mListeners) {
            listener.onPageSelected(item);
        }
    }

    private void destroyCurrent() {
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mCurObject = null;
        }
    }

    private void populate() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mCurObject = mAdapter.instantiateItem(this, mCurItem);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1
                && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop) {
                // Pages only on release past the slop; the library one also drags pages under the
                // finger and flings by velocity.
                setCurrentItem(dx < 0 ? mCurItem + 1 : mCurItem - 1);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, r - l, b - t);
        }
    }
}
