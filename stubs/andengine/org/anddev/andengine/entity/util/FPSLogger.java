// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.entity.util;

import android.util.Log;

/** Logs the frame rate once a second. */
public class FPSLogger extends FPSCounter {
	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (mSecondsElapsed >= 1f) {
			Log.d("AndEngine", "FPS: " + getFPS());
			mFrames = 0;
			mSecondsElapsed = 0;
		}
	}
}
