// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.entity.scene.background;

/** Nothing is drawn, so the colour is not kept. */
public class ColorBackground {
	public ColorBackground(float pRed, float pGreen, float pBlue) {
	}
}
