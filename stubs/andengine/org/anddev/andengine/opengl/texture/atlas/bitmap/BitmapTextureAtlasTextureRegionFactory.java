// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** The region takes the image's real size; an image that can't be read goes to the atlas's listener. */
	public static TextureRegion createFromAsset(BitmapTextureAtlas pTextureAtlas, Context pContext, String pAssetPath, int pTexturePositionX, int pTexturePositionY) {
		final String assetPath = sAssetBasePath + pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(assetPath)) {
			BitmapFactory.decodeStream(in, null, options);
			if (options.outWidth <= 0) {
				throw new IOException("Not an image: " + assetPath);
			}
		} catch (IOException e) {
			// The failure reaches the listener at once, inside this call, not when the atlas loads
			// as in AndEngine.
			if (pTextureAtlas.getTextureAtlasStateListener() != null) {
				pTextureAtlas.getTextureAtlasStateListener().onTextureAtlasSourceLoadExeption(pTextureAtlas, new IBitmapTextureAtlasSource() {
					@Override
					public String toString() {
						return assetPath;
					}
				}, e);
			}
		}
		return new TextureRegion(pTexturePositionX, pTexturePositionY, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
	}
}
