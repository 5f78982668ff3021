// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.texture.atlas;

public interface ITextureAtlas<T> {
	ITextureAtlasStateListener<T> getTextureAtlasStateListener();

	interface ITextureAtlasStateListener<T> {
		void onTextureAtlasSourceLoadExeption(ITextureAtlas<T> pTextureAtlas, T pTextureAtlasSource, Throwable pThrowable);

		class TextureAtlasStateAdapter<T> implements ITextureAtlasStateListener<T> {
			@Override
			public void onTextureAtlasSourceLoadExeption(ITextureAtlas<T> pTextureAtlas, T pTextureAtlasSource, Throwable pThrowable) {
			}
		}
	}
}
