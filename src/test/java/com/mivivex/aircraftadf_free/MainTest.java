/*
 * Robolectric tests of Main's display, touch, menu and timer behaviour. Each test starts Main
 * through Screen.start and drives it with menu clicks, touch events and simulated time. Scene
 * texts and rotations are read through Screen, while dialogs, toasts and started intents are read
 * through Robolectric shadows.
 */
package com.mivivex.aircraftadf_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	// Main's menu ids.
	private static final int MENU_APPS = 2, MENU_TOGGLE = 4, MENU_ORIENTATION = 5;

	@Test
	public void startShowsTheStoredStation() {
		Main main = Screen.start().get();
		// With no stored station the frequency and ident are blank and the bearing shows dashes.
		assertEquals("---", Screen.text(main, Screen.BEARING));
		assertEquals("", Screen.text(main, Screen.FREQUENCY));
		assertEquals("", Screen.text(main, Screen.IDENT));

		main.getSharedPreferences(main.getString(R.string.app_prefs_file), Context.MODE_PRIVATE).edit()
			.putInt("adfFreq", 352).putString("adfIdent", "WOD").commit();
		// The values were written after the first Main started, so a second Main is started to
		// read them.
		main = Screen.start().get();
		assertEquals("352", Screen.text(main, Screen.FREQUENCY));
		assertEquals("WOD", Screen.text(main, Screen.IDENT));
	}

	@Test
	public void cardTouchToastsWhenSlavedAndADragTurnsCardAndKnobWhenManual() {
		Main main = Screen.start().get();
		View surface = main.findViewById(R.id.main_rendersurfaceview);
		// Centre of the display; every touch below is placed 50 px off it or well away from it.
		float x = main.getResources().getDisplayMetrics().widthPixels / 2, y = main.getResources().getDisplayMetrics().heightPixels / 2;
		// The card is slaved at start, so a touch only brings up the toast.
		touch(surface, MotionEvent.ACTION_DOWN, x + 50, y);
		Screen.run(0.1);
		assertEquals(main.getString(R.string.touch_whilst_auto_string), ShadowToast.getTextOfLatestToast());

		// The slaved card follows a track first; the drags then go on from where it stands.
		Screen.fix(main, 51.3, -0.1, 90f);
		Screen.run(5);
		shadowOf(main).clickMenuItem(MENU_TOGGLE);
		float slaved = Screen.child(main, Screen.CARD).getRotation();
		// Track 090 turns the slaved card to 270 plus the variation, so a value above 180 shows it
		// followed the track before the toggle to manual.
		assertTrue(slaved > 180f);
		// From east of the centre to south of it, then up off the card: a quarter turn clockwise.
		for (int drag = 1; drag <= 2; drag++) {
			touch(surface, MotionEvent.ACTION_DOWN, x + 50, y);
			touch(surface, MotionEvent.ACTION_MOVE, x, y + 50);
			// Releasing at (1, 1), far off the card, ends the drag without turning it further.
			touch(surface, MotionEvent.ACTION_UP, 1, 1);
			Screen.run(1);
			// Each quarter-turn drag adds 90, wrapped at 360; e.g. slaved 271 gives 1 after the
			// first drag and 91 after the second, and the knob is twice the wrapped angle.
			float card = (slaved + 90f * drag) % 360f;
			assertEquals(card, Screen.child(main, Screen.CARD).getRotation(), 0.01f);
			assertEquals(card * 2f, Screen.child(main, Screen.KNOB).getRotation(), 0.01f);
		}
	}

	@Test
	public void toggleSwitchesBetweenSlavedAndManualCard() {
		Main main = Screen.start().get();
		// The first toggle goes from slaved to manual, the second back to slaved.
		shadowOf(main).clickMenuItem(MENU_TOGGLE);
		Screen.run(0.1);
		assertEquals(main.getString(R.string.manual_card_toast_string), ShadowToast.getTextOfLatestToast());
		shadowOf(main).clickMenuItem(MENU_TOGGLE);
		Screen.run(0.1);
		assertEquals(main.getString(R.string.slave_card_toast_string), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orientationAsksForTheOtherOne() {
		Main main = Screen.start().get();
		shadowOf(main).clickMenuItem(MENU_ORIENTATION);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
	}

	@Test
	public void appsOpensTheStoreSearch() {
		Main main = Screen.start().get();
		shadowOf(main).clickMenuItem(MENU_APPS);
		assertEquals("market://search?q=pub:Mivivex", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void afterFiveMinutesQuitEndsAndUpgradeOpensThePaidVersion() {
		Main main = Screen.start().get();
		// The expiry alert must be absent at 295 s and present by 305 s, so the limit lies between
		// them.
		Screen.run(295);
		assertFalse(isExpiryAlert(main, ShadowAlertDialog.getLatestAlertDialog()));
		Screen.run(10);
		assertTrue(isExpiryAlert(main, ShadowAlertDialog.getLatestAlertDialog()));
		// The positive button ends Main and starts nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screen.run(0.1);
		assertTrue(main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		main = Screen.start().get();
		Screen.run(305);
		// The negative button opens the paid version's store page and also ends Main.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screen.run(0.1);
		assertEquals("http://market.android.com/details?id=com.mivivex.aircraftadf", shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
	}

	/**
	 * Before any alert has shown the latest alert is null, so that case counts as no expiry alert.
	 */
	private static boolean isExpiryAlert(Main main, AlertDialog alert) {
		return alert != null && main.getString(R.string.timer_expired_alert_string).equals(shadowOf(alert).getMessage().toString());
	}

	private static void touch(View view, int action, float x, float y) {
		// Times and meta state are 0; the event goes through the view's normal touch dispatch.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
