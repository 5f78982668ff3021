// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFontsManaged = new ArrayList<Font>();

	public void loadFont(Font pFont) {
		mFontsManaged.add(pFont);
	}
}
