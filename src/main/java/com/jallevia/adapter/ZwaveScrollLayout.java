/*
 * Lays its children side by side, each as wide as the layout, and shows one at a time by scrolling
 * the layout horizontally. Once a drag passes the touch slop, touches are taken from the children,
 * and the drag moves the scroll position within the pages. Lifting the finger snaps to a
 * neighbouring page after a fast fling, or to the nearest page otherwise. Snaps run through the
 * Scroller, which computeScroll steps frame by frame, and mCurScreen records the page the last
 * snap chose.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jallevia.utils.Log;

/**
 * Horizontal pager of NewZwaveControl: each child is one page as wide as the
 * layout, the pages are swiped left and right.
 */
public class ZwaveScrollLayout extends ViewGroup {

	private static final String TAG = "ZwaveScrollLayout";
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Fling speed in pixels per second, matching computeCurrentVelocity(1000) in onTouchEvent;
	 * above this speed, lifting the finger turns the page.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	/**
	 * REST while no drag is under way. onInterceptTouchEvent and onTouchEvent share it to decide
	 * who gets move events.
	 */
	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	/**
	 * The last x seen, used both for the slop test and as the origin of each drag step.
	 */
	private float mLastMotionX;

	public ZwaveScrollLayout(Context context) {
		this(context, null);
	}

	public ZwaveScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZwaveScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children are forced to the layout's exact width, so one child fills one page.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(childWidthSpec, heightMeasureSpec);
		}
		// Keeps the current page in view after a size change; for example, page 2 at width 480
		// scrolls to 960.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// GONE children take no room, so later children move left to fill the gap.
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	/** Index of the page shown now. */
	public int getCurScreen() {
		return mCurScreen;
	}

	/** Scrolls to the page the current position is nearest to. */
	public void snapToDestination() {
		int screenWidth = getWidth();
		if (screenWidth == 0) {
			return;
		}
		// Adding half a width rounds to the nearest page: with width 480, scrollX 300 gives (300 +
		// 240) / 480 = 1.
		snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}

	/** Scrolls smoothly to the given page. */
	public void snapToScreen(int whichScreen) {
		// Clamped to the pages that exist; with no children the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		Log.d(TAG, "snapToScreen " + whichScreen);
		mCurScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			// The duration is 2 ms per pixel, so a full page of 480 pixels takes 960 ms. A running
			// animation is stopped first, so the new one starts from the current position.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Called on each draw. While the Scroller runs, it moves the view and asks for another
		// frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Once a drag has begun, every further move goes to onTouchEvent without another check.
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}
		float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			// A touch that lands during a running snap is taken at once, so the finger can catch
			// the moving page.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move wider than the touch slop starts a drag; smaller moves stay with the child.
			if (Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta and scrolls toward later pages. The
			// result is clamped between the first and last page.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxScroll = (getChildCount() - 1) * getWidth();
			int newScroll = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
			scrollTo(newScroll, 0);
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, so the view goes back a page: 800
			// px/s on page 2 goes to page 1, while 300 px/s only snaps to the nearest page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY
					&& mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is returned to the pool after each gesture, and a new one is obtained on
			// the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Every event is consumed, so the rest of the gesture keeps coming here.
		return true;
	}
}
