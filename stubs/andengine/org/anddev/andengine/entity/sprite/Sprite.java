// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Draws nothing, unlike AndEngine's Sprite; the region here only sets its size.
 */
public class Sprite extends Rectangle {
	private final TextureRegion mTextureRegion;

	public Sprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		mTextureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}
}
