// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

/** Shows at most the number of characters it was made with; longer text is cut. */
public class ChangeableText extends Entity {
	private final Font mFont;
	private final int mCharactersMaximum;
	private String mText;

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum) {
		super(pX, pY);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	public String getText() {
		return mText;
	}

	public void setText(String pText) {
		mText = pText.length() > mCharactersMaximum ? pText.substring(0, mCharactersMaximum) : pText;
	}
}
