/*
 * Shared helpers for the Robolectric tests. The test thread drives Main's main looper by hand:
 * start waits for the navdata toast, run advances the clock so scheduled work and engine frames
 * execute, and fix delivers a location through the shadow LocationManager. Scene children are
 * looked up by attach index, so these constants must follow Main's attach order.
 */
package com.mivivex.aircraftadf_free;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.ChangeableText;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts Main as a phone would, gives it GPS fixes and reads its scene. */
final class Screen {
	// Main's scene children, in the order Main attaches them.
	static final int CARD = 1, NEEDLE = 2, SATELLITE = 5, KNOB = 6;
	/**
	 * Text children, read through text(), which casts them to ChangeableText.
	 */
	static final int BEARING = 9, DISTANCE = 12, FREQUENCY = 13, IDENT = 14, NAME = 15;

	/** Creates, starts and resumes Main, then waits for the navdata check's toast. */
	static ActivityController<Main> start() {
		// Counted before setup, since the toast can arrive during it.
		int toasts = ShadowToast.shownToastCount();
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		awaitToast(toasts);
		return controller;
	}

	/** Runs the looper until there are more toasts than before, ten seconds at most. */
	static String awaitToast(int before) {
		// 500 steps of 20 ms give the ten-second limit; on timeout the latest toast is returned
		// even though no new one arrived.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == before; i++) {
			run(0.02);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper, and so the engine's frames, for this many seconds. */
	static void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long)(seconds * 1000)));
		try {
			// A short real sleep gives other threads a moment to post to the looper before the
			// last idle runs what they posted.
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void fix(Main main, double latitude, double longitude, Float track) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		if (track != null) {
			location.setBearing(track);
		}
		shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(location);
		// Idled so the fix reaches Main's listener before the caller reads the scene.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Entity child(Main main, int index) {
		return main.getEngine().getScene().getChild(index);
	}

	static String text(Main main, int index) {
		return ((ChangeableText)child(main, index)).getText();
	}
}
