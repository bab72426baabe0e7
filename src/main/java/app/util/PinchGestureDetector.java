/*
 * Turns two-finger touch events into zoom callbacks by comparing the current finger spread with
 * the spread when the second finger touched down.
 */
package app.util;

import android.view.MotionEvent;

public class PinchGestureDetector {

	// 当前两手指之间的距离
	private float getFingerDistance(MotionEvent event) {
		// Measures between pointers 0 and 1; if that throws, e.g. with only one pointer, the
		// result is 0.
		float distance = 0;
		try {
			float x = event.getX() - event.getX(1);
			float y = event.getY() - event.getY(1);
			distance = (float) Math.sqrt(x * x + y * y);
		} catch (Exception e) {
		}
		return distance;
	}

	private float startDistance = 0;
	private boolean twoFingerDown = false;

	public boolean handleTouch(MotionEvent event, ZoomListener listener) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				startDistance = getFingerDistance(event);
				twoFingerDown = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (twoFingerDown) {
					float distance = getFingerDistance(event);
					// Uses a 5-pixel dead zone: with a start of 100, a spread of 106 zooms in, 94
					// zooms out and 97 does nothing. startDistance is not updated, so every later
					// move outside the zone fires again.
					if (distance > startDistance + 5) {
						listener.zoomIn();
					} else if (distance < startDistance - 5) {
						listener.zoomOut();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
				twoFingerDown = false;
				break;
			default:
				break;
		}
		return twoFingerDown;
	}

	public interface ZoomListener {
		void zoomOut();

		void zoomIn();
	}
}
