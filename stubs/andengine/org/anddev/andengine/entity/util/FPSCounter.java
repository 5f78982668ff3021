// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Counts the engine's frames and their seconds. */
public class FPSCounter implements IUpdateHandler {
	protected int mFrames;
	protected float mSecondsElapsed;

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mFrames++;
		mSecondsElapsed += pSecondsElapsed;
	}

	public float getFPS() {
		return mFrames / mSecondsElapsed;
	}
}
