/*
 * Turns vertical drags on a view into onSwipeUp and onSwipeDown callbacks for subclasses. Set as
 * the view's OnTouchListener, it passes every event to a GestureDetector that calls back into this
 * class. onDown records the starting Y, and onScroll compares the current Y with it against the
 * paging touch slop. setLocked(true) suppresses both callbacks.
 */
package com.galvono.code.Weight;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class VerticalSwipeListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private final GestureDetector detector;

	/**
	 * Minimum drag in pixels before a swipe fires; on platforms before Froyo it is twice the
	 * unscaled touch slop, and otherwise it is the scaled paging slop for the context.
	 */
	private final int touchSlop;

	private boolean locked;

	private float lastY;

	public VerticalSwipeListener(Context context) {
		detector = new GestureDetector(context, this);
		touchSlop = computeTouchSlop(context);
	}

	public boolean getLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	protected int computeTouchSlop(Context context) {
		final int pagingSlop;
		final int sdk = Build.VERSION.SDK_INT;
		if (sdk < Build.VERSION_CODES.FROYO) {
			pagingSlop = 2 * ViewConfiguration.getTouchSlop();
		} else {
			final ViewConfiguration configuration = ViewConfiguration.get(context);
			pagingSlop = configuration.getScaledPagingTouchSlop();
		}
		return pagingSlop;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		this.lastY = e.getY();
		// Returning false from onDown leaves the touch sequence to the view.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!locked) {
			// A scroll step with no vertical movement moves the baseline to the current Y, so a
			// later swipe is measured from there.
			if (distanceY == 0) lastY = e2.getY();
			// Moving down gives a negative distance: lastY 100, y 140 and slop 16 give -40, which
			// triggers onSwipeDown. This repeats on every scroll event past the threshold.
			float distance = lastY - e2.getY();
			if (distance < -touchSlop) {
				onSwipeDown();
			} else if (distance > touchSlop) {
				onSwipeUp();
			}
		}
		return false;
	}

	public abstract void onSwipeUp();

	public abstract void onSwipeDown();

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning false lets the view still handle every touch event itself.
		return false;
	}

}
