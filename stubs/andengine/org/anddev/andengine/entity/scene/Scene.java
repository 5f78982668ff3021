// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<Rectangle> mTouchAreas = new ArrayList<Rectangle>();
	/**
	 * Kept but never drawn, unlike AndEngine, which draws the background each frame.
	 */
	private ColorBackground mBackground;
	private boolean mTouchAreaBindingEnabled;
	private Rectangle mBoundTouchArea;

	public Scene() {
		super(0, 0);
	}

	public void setBackground(ColorBackground pBackground) {
		mBackground = pBackground;
	}

	public void setTouchAreaBindingEnabled(boolean pTouchAreaBindingEnabled) {
		mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	public void registerTouchArea(Rectangle pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	/** A touch goes to the topmost area that holds it; with binding, its move and up events stay with that area. */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final Rectangle bound = mBoundTouchArea;
		if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
			mBoundTouchArea = null;
		}
		if (bound != null && action != TouchEvent.ACTION_DOWN) {
			return areaTouched(bound, pSceneTouchEvent);
		}
		for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
			final Rectangle area = mTouchAreas.get(i);
			if (area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && areaTouched(area, pSceneTouchEvent)) {
				if (mTouchAreaBindingEnabled && action == TouchEvent.ACTION_DOWN) {
					mBoundTouchArea = area;
				}
				return true;
			}
		}
		// An unhandled touch reaches no scene touch listener, which AndEngine's Scene would call
		// next.
		return false;
	}

	private static boolean areaTouched(Rectangle pArea, TouchEvent pSceneTouchEvent) {
		return pArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - pArea.getX(), pSceneTouchEvent.getY() - pArea.getY());
	}
}
