/*
 * Adapts GestureDetector callbacks to the five methods of SwipeListener. The owner passes touch
 * events to a GestureDetector built with this listener, which calls back on that same thread. Each
 * boolean returned tells the detector whether the event was used.
 */
package mcpe.minecraft.fleetwood.fleetwoodhelpers;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling into one of four swipes, by its longer axis, once it is long and fast enough,
 * and a single tap into a click.
 */
public class FleetwoodSwipeDetector extends GestureDetector.SimpleOnGestureListener {

    /**
     * Travel is in pixels and speed in pixels per second; both tests are strict, so exactly 100
     * does not count.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final SwipeListener listener;

    public FleetwoodSwipeDetector(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims the touch from its first event; a false here, if returned from a view's
        // onTouchEvent, would keep the rest of the touch from the detector.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listener.onClick();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The start event can be null when the detector did not see the down event; no swipe is
        // reported then.
        if (e1 == null || e2 == null) return false;
        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();
        // Equal travel on both axes goes to the vertical branch, and a horizontal fling that is
        // too short returns false without trying the vertical one. Example: diffX 150, diffY -40,
        // velocityX 800 gives onSwipeRight.
        if (Math.abs(diffX) > Math.abs(diffY)) {
            if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffX > 0) listener.onSwipeRight();
                else listener.onSwipeLeft();
                return true;
            }
        } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
            if (diffY > 0) listener.onSwipeDown();
            else listener.onSwipeTop();
            return true;
        }
        return false;
    }

    public interface SwipeListener {
        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeTop();

        void onSwipeDown();

        void onClick();
    }
}
