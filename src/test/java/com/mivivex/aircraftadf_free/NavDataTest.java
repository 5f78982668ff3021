/*
 * Robolectric tests of the navdata download that runs at Main's start and after the tune screen's
 * update button, against a local NavDataServer started before each test and stopped after it.
 * local is the copy Main keeps in the app's external downloads directory. markKeepingSizeAndTime
 * changes the copy's content but not its size or time, so a test can tell whether a later start
 * downloaded again.
 */
package com.mivivex.aircraftadf_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import navdata.NavDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavDataTest {
	private static final int MENU_TUNE = 3;

	private Application app;
	private NavDataServer server;
	private File local;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new NavDataServer(app, app.getString(R.string.mivivex_ftp_password));
		local = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.navdata_db_name));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void startFetchesAMissingCopyAndLeavesAMatchingOne() throws Exception {
		// First start: there is no local copy, so it is downloaded and must equal the server's
		// database byte for byte.
		Screen.start();
		assertEquals("NavData valid", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(server.getDatabase().toPath()), Files.readAllBytes(local.toPath()));

		// Same size and time as the remote file, so the next start must leave these changed bytes
		// in place.
		byte[] marked = markKeepingSizeAndTime();
		Screen.start();
		assertEquals("NavData valid", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(marked, Files.readAllBytes(local.toPath()));
	}

	@Test
	public void tuneUpdateDeletesTheCopyAndFetchesItAgain() throws Exception {
		Main main = Screen.start().get();
		// The copy now matches by size and time, so only an explicit update can replace it.
		markKeepingSizeAndTime();

		shadowOf(main).clickMenuItem(MENU_TUNE);
		Intent tune = shadowOf(main).getNextStartedActivityForResult().intent;
		TuneADFActivity screen = Robolectric.buildActivity(TuneADFActivity.class, tune).setup().get();
		screen.findViewById(R.id.update_button).performClick();
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("download", false));

		int toasts = ShadowToast.shownToastCount();
		// The download runs off the main thread, so awaitToast advances the looper until a new
		// toast arrives.
		shadowOf(main).receiveResult(tune, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("NavData valid", Screen.awaitToast(toasts));
		// The marked byte is gone: the update fetched the server's copy although size and time
		// matched.
		assertArrayEquals(Files.readAllBytes(server.getDatabase().toPath()), Files.readAllBytes(local.toPath()));
	}

	@Test
	public void noServerToastsTheErrorAndAWrongPasswordTheFailure() throws Exception {
		server.stop();
		Screen.start();
		// With no server the connection throws, and the exception text is what the toast shows.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));

		// A wrong password fails the login, so the task returns FAILED without an exception and
		// before any local file is written.
		server = new NavDataServer(app, "not the password");
		Screen.start();
		assertEquals("NavData failed to download correctly", ShadowToast.getTextOfLatestToast());
		assertFalse(local.exists());
	}

	/** Changes the local copy's last byte, keeping its size and time; returns what it holds. */
	private byte[] markKeepingSizeAndTime() throws Exception {
		long time = local.lastModified();
		byte[] bytes = Files.readAllBytes(local.toPath());
		// Flipping the lowest bit of the last byte changes the content but not the length.
		bytes[bytes.length - 1] ^= 1;
		Files.write(local.toPath(), bytes);
		// Writing the file moved its time; it is put back so the size-and-time check still
		// matches.
		local.setLastModified(time);
		return bytes;
	}
}
