// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/** Runs frames on the main looper at a fixed step while started, and hands touches to the scene. */
public class Engine implements View.OnTouchListener {
	private static final long FRAME_MS = 16;

	private final EngineOptions mEngineOptions;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			// Each frame counts a fixed 16 ms, whatever time really passed, unlike AndEngine,
			// whose update thread measures the time since the last frame.
			final float secondsElapsed = FRAME_MS / 1000f;
			for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
				updateHandler.onUpdate(secondsElapsed);
			}
			if (mScene != null) {
				mScene.onManagedUpdate(secondsElapsed);
			}
			mHandler.postDelayed(this, FRAME_MS);
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public void start() {
		mHandler.removeCallbacks(mFrame);
		mHandler.postDelayed(mFrame, FRAME_MS);
	}

	public void stop() {
		mHandler.removeCallbacks(mFrame);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	/** The camera matches the display, so view coordinates are scene coordinates. */
	@Override
	public boolean onTouch(View pView, MotionEvent pEvent) {
		return mScene != null && mScene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), pEvent.getX(), pEvent.getY()));
	}
}
