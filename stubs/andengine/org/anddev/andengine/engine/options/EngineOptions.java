// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/** The fullscreen flag is not applied: the action bar that carries the menu stays. */
public class EngineOptions {
	public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

	private final ScreenOrientation mScreenOrientation;

	/**
	 * The policy and camera are dropped; AndEngine keeps both for the engine.
	 */
	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, RatioResolutionPolicy pResolutionPolicy, Camera pCamera) {
		mScreenOrientation = pScreenOrientation;
	}

	public ScreenOrientation getScreenOrientation() {
		return mScreenOrientation;
	}
}
