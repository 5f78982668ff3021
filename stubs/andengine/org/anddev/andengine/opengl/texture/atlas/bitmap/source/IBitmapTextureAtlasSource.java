// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

/** An image placed in an atlas; its toString names it. */
public interface IBitmapTextureAtlasSource {
}
