/*
 * Runs as a JUnit test only so that Robolectric can host Main; it asserts nothing and only prints.
 * The server is stopped in finally so a failure inside Main leaves no server running for the next
 * run.
 */
package com.mivivex.aircraftadf_free;

import navdata.NavDataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, the host; not a test. Starts the navdata server stand-in,
 * then Main, gives it the GPS fix of -Dlatitude, -Dlongitude and -Dtrack (degrees; none, no fix),
 * runs it a few seconds and prints the five displays.
 *   mvn -q test -Dtest=Launch -Dlatitude=51.3 -Dlongitude=-0.1 -Dtrack=270
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		NavDataServer server = new NavDataServer(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getString(R.string.mivivex_ftp_password));
		try {
			Main main = Screen.start().get();
			// Screen.start waits for the navdata check's toast, so this prints the download
			// outcome.
			System.out.println("NavData: " + ShadowToast.getTextOfLatestToast());
			String latitude = System.getProperty("latitude");
			if (latitude != null) {
				String track = System.getProperty("track");
				// Longitude defaults to 0 when only latitude is given; a missing track passes
				// null, giving a fix with no bearing.
				Screen.fix(main, Double.parseDouble(latitude), Double.parseDouble(System.getProperty("longitude", "0")), track == null ? null : Float.valueOf(track));
			}
			// Three seconds of frames let the needle and texts settle before they are read.
			Screen.run(3);
			System.out.println("Bearing:   " + Screen.text(main, Screen.BEARING));
			System.out.println("Distance:  " + Screen.text(main, Screen.DISTANCE));
			System.out.println("Frequency: " + Screen.text(main, Screen.FREQUENCY));
			System.out.println("Ident:     " + Screen.text(main, Screen.IDENT));
			System.out.println("Station:   " + Screen.text(main, Screen.NAME));
		} finally {
			server.stop();
		}
	}
}
