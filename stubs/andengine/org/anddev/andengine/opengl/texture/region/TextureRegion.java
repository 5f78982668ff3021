// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {
	private final int mWidth;
	private final int mHeight;

	/**
	 * Position is dropped; only the size is kept.
	 */
	public TextureRegion(int pTexturePositionX, int pTexturePositionY, int pWidth, int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
