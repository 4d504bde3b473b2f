/*
 * A ViewPager whose swipe paging is off until setScrollEnable(true) is called. While paging is
 * off, it neither intercepts nor consumes touches, so children and parents receive them and pages
 * change only through code. The inner DurationScroller is a Scroller whose four-argument
 * startScroll uses its own configurable duration.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

public class UnScrollViewPager extends ViewPager {

    /**
     * False by default, so a freshly inflated pager cannot be swiped.
     */
    private boolean scrollEnabled = false;

    public UnScrollViewPager(Context context) {
        super(context);
    }

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Returning false leaves the touches with the child pages.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        }

        // Not consuming the event lets it return to the parent.
        return false;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnabled = scrollEnable;
    }


    /**
     * As a non-static inner class, an instance needs an enclosing pager, for example pager.new
     * DurationScroller(context).
     */
    public class DurationScroller extends Scroller {

        /**
         * Duration in milliseconds used by every four-argument startScroll call; changing it
         * affects only later scrolls.
         */
        private int scrollDuration = 500;// mills

        public DurationScroller(Context context) {
            super(context);
        }

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public DurationScroller(Context context, Interpolator interpolator,
                                boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public int getScrollDuration() {
            return this.scrollDuration;
        }

        public void setScrollDuration(int duration) {
            this.scrollDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Calls that already pass a duration use the five-argument form, which is not
            // overridden, and keep their own value.
            super.startScroll(startX, startY, dx, dy, this.scrollDuration);
        }

    }
}
