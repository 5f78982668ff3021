// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
	private final Typeface mTypeface;

	/**
	 * Keeps only the typeface; size and colour are dropped.
	 */
	public Font(BitmapTextureAtlas pTexture, Typeface pTypeface, float pSize, int pColor) {
		mTypeface = pTypeface;
	}

	public Typeface getTypeface() {
		return mTypeface;
	}
}
