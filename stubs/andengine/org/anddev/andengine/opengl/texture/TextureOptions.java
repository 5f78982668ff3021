// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.texture;

/** Filtering and blending options: nothing is drawn, so one plain value serves. */
public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
