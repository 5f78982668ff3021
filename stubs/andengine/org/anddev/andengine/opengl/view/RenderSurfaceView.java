// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/** The render surface: draws nothing and hands its touch events to the engine. */
public class RenderSurfaceView extends View {
	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(Engine pEngine) {
		setOnTouchListener(pEngine);
	}
}
