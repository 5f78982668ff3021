// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/** A rectangular shape; as a touch area it holds the points of its scaled, unrotated bounds. */
public class Rectangle extends Entity {
	private final float mWidth;
	private final float mHeight;

	public Rectangle(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/**
	 * Rotation is ignored here; AndEngine tests the point against the rotated, transformed shape.
	 */
	public boolean contains(float pX, float pY) {
		final float left = mX + mScaleCenterX * (1 - mScale);
		final float top = mY + mScaleCenterY * (1 - mScale);
		return pX >= left && pX <= left + mWidth * mScale && pY >= top && pY <= top + mHeight * mScale;
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
