package com.miterio.core.timeline;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touch events of a view into gestures for an XmOnSimpleGestureListener: down, scroll
 * and fling as android.view.GestureDetector finds them, the lifting of the last finger, and a
 * two-finger pinch. Once a pinch has begun, the rest of that touch gives no scroll or fling.
 */
public class XmGestureDetector {

    /**
     * The two fingers of a pinch: where they were when it began, at the last step the listener
     * took (onPinch returned true), and now.
     */
    public static class PWPinchEvent {
        public PointF pinchBeginPoint1 = new PointF();
        public PointF pinchBeginPoint2 = new PointF();
        public PointF pinchPrePoint1 = new PointF();
        public PointF pinchPrePoint2 = new PointF();
        public PointF pinchCurPoint1 = new PointF();
        public PointF pinchCurPoint2 = new PointF();
    }

    /**
     * Receives the gestures; override the ones wanted. onPinch returns true when it has used the
     * step, which makes the current points the previous points of the next step.
     */
    public static class XmOnSimpleGestureListener {
        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onTouchUp(MotionEvent e) {
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public boolean onPinchBegin() {
            return false;
        }

        public boolean onPinch(PWPinchEvent event) {
            return false;
        }

        public boolean onPinchEnd() {
            return false;
        }
    }

    private final XmOnSimpleGestureListener mListener;
    private final GestureDetector mDetector;
    private final PWPinchEvent mPinchEvent = new PWPinchEvent();
    private boolean mPinching;
    private boolean mPinchedInTouch;
    private int mPointerId1;
    private int mPointerId2;

    public XmGestureDetector(Context context, XmOnSimpleGestureListener listener) {
        mListener = listener;
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return mListener.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return mListener.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return mListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPinching = false;
                mPinchedInTouch = false;
                return mDetector.onTouchEvent(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!mPinching && event.getPointerCount() >= 2) {
                    beginPinch(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPinching) {
                    int index1 = event.findPointerIndex(mPointerId1);
                    int index2 = event.findPointerIndex(mPointerId2);
                    if (index1 >= 0 && index2 >= 0) {
                        mPinchEvent.pinchCurPoint1.set(event.getX(index1), event.getY(index1));
                        mPinchEvent.pinchCurPoint2.set(event.getX(index2), event.getY(index2));
                        if (mListener.onPinch(mPinchEvent)) {
                            mPinchEvent.pinchPrePoint1.set(mPinchEvent.pinchCurPoint1);
                            mPinchEvent.pinchPrePoint2.set(mPinchEvent.pinchCurPoint2);
                        }
                    }
                    return true;
                }
                return mPinchedInTouch || mDetector.onTouchEvent(event);
            case MotionEvent.ACTION_POINTER_UP:
                if (mPinching) {
                    int id = event.getPointerId(event.getActionIndex());
                    if (id == mPointerId1 || id == mPointerId2) {
                        endPinch();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPinching) {
                    endPinch();
                }
                // The detector sees the up first, so a fling is known before onTouchUp.
                boolean handled = !mPinchedInTouch && mDetector.onTouchEvent(event);
                return mListener.onTouchUp(event) || handled;
            case MotionEvent.ACTION_CANCEL:
                if (mPinching) {
                    endPinch();
                }
                return mDetector.onTouchEvent(event);
            default:
                return mPinchedInTouch || mDetector.onTouchEvent(event);
        }
    }

    private void beginPinch(MotionEvent event) {
        mPinching = true;
        if (!mPinchedInTouch) {
            mPinchedInTouch = true;
            // The single-finger gestures of this touch end here.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            mDetector.onTouchEvent(cancel);
            cancel.recycle();
        }
        mPointerId1 = event.getPointerId(0);
        mPointerId2 = event.getPointerId(1);
        mPinchEvent.pinchBeginPoint1.set(event.getX(0), event.getY(0));
        mPinchEvent.pinchBeginPoint2.set(event.getX(1), event.getY(1));
        mPinchEvent.pinchPrePoint1.set(mPinchEvent.pinchBeginPoint1);
        mPinchEvent.pinchPrePoint2.set(mPinchEvent.pinchBeginPoint2);
        mPinchEvent.pinchCurPoint1.set(mPinchEvent.pinchBeginPoint1);
        mPinchEvent.pinchCurPoint2.set(mPinchEvent.pinchBeginPoint2);
        mListener.onPinchBegin();
    }

    private void endPinch() {
        mPinching = false;
        mListener.onPinchEnd();
    }
}
