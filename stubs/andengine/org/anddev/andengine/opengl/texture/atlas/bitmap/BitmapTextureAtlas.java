// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas implements ITextureAtlas<IBitmapTextureAtlasSource> {
	private final ITextureAtlasStateListener<IBitmapTextureAtlasSource> mTextureAtlasStateListener;

	public BitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pTextureOptions) {
		this(pWidth, pHeight, pTextureOptions, null);
	}

	/**
	 * Size and options are ignored; AndEngine rejects a width or height that is not a power of
	 * two.
	 */
	public BitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pTextureOptions, ITextureAtlasStateListener<IBitmapTextureAtlasSource> pTextureAtlasStateListener) {
		mTextureAtlasStateListener = pTextureAtlasStateListener;
	}

	@Override
	public ITextureAtlasStateListener<IBitmapTextureAtlasSource> getTextureAtlasStateListener() {
		return mTextureAtlasStateListener;
	}
}
