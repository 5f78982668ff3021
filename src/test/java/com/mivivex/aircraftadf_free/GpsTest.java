/*
 * Robolectric tests of Main's GPS handling. Before each test a station is stored in the app
 * preferences 10 nm due north of the test fix, and the local declination is computed for the same
 * moment so expected bearings and rotations can be written as magnetic values. Fixes go in through
 * Screen.fix and time advances with Screen.run, which also drives the engine's frames.
 */
package com.mivivex.aircraftadf_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {
	// A fix at 51.5N 0.1W and a station 18520 m (10 nm) due north of it.
	private static final double LAT = 51.5, LON = -0.1, STATION_LAT = LAT + 18520 / 111257.0;

	/**
	 * Declination in degrees, east positive, at the test fix; set in tuneStation before each test.
	 */
	private float variation;

	@Before
	public void tuneStation() {
		// Written straight into Main's preferences before Main starts, so Main loads this station
		// as the tuned one.
		RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.app_prefs_file), Context.MODE_PRIVATE).edit()
			.putInt("adfFreq", 352).putString("adfIdent", "NTH").putString("adfName", "NORTH")
			.putFloat("adfLatitude", (float)STATION_LAT).putFloat("adfLongitude", (float)LON).commit();
		variation = new GeomagneticField((float)LAT, (float)LON, 0f, System.currentTimeMillis()).getDeclination();
	}

	@Test
	public void fixShowsMagneticBearingDistanceAndName() {
		Main main = Screen.start().get();
		Screen.fix(main, LAT, LON, 90f);
		// Due north is true bearing 000, so magnetic is 360 less the variation, truncated; e.g. a
		// variation of 1.5 gives (int)358.5 = 358, shown as "358".
		assertEquals(String.format("%03d", (int)(360 - variation)), Screen.text(main, Screen.BEARING));
		// 18520 m is exactly 10 nautical miles, shown to one decimal.
		assertEquals("10.0", Screen.text(main, Screen.DISTANCE));
		assertEquals("NORTH", Screen.text(main, Screen.NAME));
	}

	@Test
	public void waitingBeforeAFixAndMoveWhenTheFixHasNoBearing() {
		Main main = Screen.start().get();
		assertEquals("WAITING FOR GPS", Screen.text(main, Screen.NAME));
		assertEquals("---", Screen.text(main, Screen.BEARING));
		Screen.fix(main, LAT, LON, 90f);
		// No track is set, so the location has no bearing; the bearing and distance go back to
		// dashes and the name shows the move prompt.
		Screen.fix(main, LAT, LON, null);
		assertEquals("MOVE TO GET BRG", Screen.text(main, Screen.NAME));
		assertEquals("---", Screen.text(main, Screen.BEARING));
		assertEquals("---", Screen.text(main, Screen.DISTANCE));

		// With no usable fix the satellite icon flashes; with one it stays.
		boolean[] seen = new boolean[2];
		// Eight quarter-second steps span two seconds, and both the visible and the hidden state
		// must be seen at least once.
		for (int i = 0; i < 8; i++) {
			Screen.run(0.25);
			seen[Screen.child(main, Screen.SATELLITE).isVisible() ? 1 : 0] = true;
		}
		assertTrue(seen[0] && seen[1]);
		Screen.fix(main, LAT, LON, 90f);
		// Lets the icon settle after the new fix before every following step is required to show
		// it.
		Screen.run(0.6);
		for (int i = 0; i < 8; i++) {
			Screen.run(0.25);
			assertTrue(Screen.child(main, Screen.SATELLITE).isVisible());
		}
	}

	@Test
	public void gpsOffAlertsOnceAndYesOpensLocationSettings() {
		Main main = Screen.start().get();
		LocationManager locationManager = main.getSystemService(LocationManager.class);
		// The provider going off reaches Sensors.onProviderDisabled, which reports no fix and then
		// the error that raises the alert.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Screen.run(0.1);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.gps_disabled_alert_string), shadowOf(alert).getMessage().toString());
		assertEquals("WAITING FOR GPS", Screen.text(main, Screen.NAME));

		// Counted so that a second off-switch, while the first alert is still up, can be shown to
		// add no dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Screen.run(0.1);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// The positive button must start the system location settings screen.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screen.run(0.1);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void framesTurnTheNeedleToTheStationAndTheSlavedCardToTheTrack() {
		Main main = Screen.start().get();
		// Track 090 with the station due north: it lies 270 relative, and the card turns to 360 less the heading.
		Screen.fix(main, LAT, LON, 90f);
		Screen.run(10);
		// Needle = station bearing 000 less track 090, mod 360 = 270.
		assertEquals(270f, Screen.child(main, Screen.NEEDLE).getRotation(), 0.5f);
		// Magnetic heading is 90 less the east variation, and the card turns to 360 less that: 360
		// - (90 - variation) = 270 + variation.
		assertEquals(270f + variation, Screen.child(main, Screen.CARD).getRotation(), 0.5f);
		// The knob turns through twice the card's angle, so the doubled error gets a 1° tolerance.
		assertEquals(2 * (270f + variation), Screen.child(main, Screen.KNOB).getRotation(), 1f);
	}

	@Test
	public void pausedIgnoresFixesUntilResumed() {
		ActivityController<Main> controller = Screen.start();
		Main main = controller.get();
		// Paused, Sensors has removed its updates, so the simulated fix must not reach Main.
		controller.pause();
		Screen.fix(main, LAT, LON, 90f);
		assertEquals("---", Screen.text(main, Screen.BEARING));

		controller.resume();
		Screen.fix(main, LAT, LON, 90f);
		assertNotEquals("---", Screen.text(main, Screen.BEARING));
	}
}
