// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.engine.camera;

/** The camera matches the display here: scene coordinates are view pixels. */
public class Camera {
	/**
	 * Ignores the bounds AndEngine's Camera keeps.
	 */
	public Camera(float pX, float pY, float pWidth, float pHeight) {
	}
}
