// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** Loads the typeface from the asset, so a missing font fails as on a phone. */
	public static Font createFromAsset(BitmapTextureAtlas pTexture, Context pContext, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		return new Font(pTexture, Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath), pSize, pColor);
	}
}
