// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final HashSet<BitmapTextureAtlas> mTexturesManaged = new HashSet<BitmapTextureAtlas>();

	public boolean loadTexture(BitmapTextureAtlas pTexture) {
		return mTexturesManaged.add(pTexture);
	}
}
