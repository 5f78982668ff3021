/*
 * Robolectric tests of WhatsNewAboutScreen as Main uses it. Dialog messages are compared with the
 * raw resource text read the same way the screen reads it, so editing a resource does not break
 * the tests.
 */
package com.mivivex.aircraftadf_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewAboutTest {
	private static final int MENU_ABOUT = 1;

	@Test
	public void whatsNewShowsAtTheFirstStartOnly() {
		Main main = Screen.start().get();
		assertEquals(1, shown(raw(main, R.raw.whatsnew)));
		assertEquals("Aircraft ADF Free v1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Second start: the stored versionCode matches, so the count of what's-new dialogs stays
		// at one.
		main = Screen.start().get();
		assertEquals(1, shown(raw(main, R.raw.whatsnew)));
	}

	@Test
	public void aboutShowsTheTextAndOpensThePaidVersion() {
		Main main = Screen.start().get();
		shadowOf(main).clickMenuItem(MENU_ABOUT);
		Screen.run(0.1);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(raw(main, R.raw.about), shadowOf(about).getMessage().toString());
		about.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Screen.run(0.1);
		assertEquals("market://details?id=com.mivivex.aircraftadf", shadowOf(main).getNextStartedActivity().getDataString());
	}

	private static int shown(String message) {
		int count = 0;
		// Counts over every dialog shown in the test, not only the latest, so a second showing
		// would be caught.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && message.equals(shadowOf((AlertDialog)dialog).getMessage().toString())) {
				count++;
			}
		}
		return count;
	}

	private static String raw(Main main, int id) {
		try (Scanner scanner = new Scanner(main.getResources().openRawResource(id), "UTF-8")) {
			// Reads the whole resource as one token, as the screen does when it builds its
			// message.
			return scanner.useDelimiter("\\A").next();
		}
	}
}
