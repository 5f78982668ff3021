/*
 * Robolectric tests of TuneADFActivity, opened with the intent Main starts from its tune menu
 * item. One test writes a database with NavDataServer.buildDatabase, checks the ordering and row
 * text, then feeds the pick back into Main and checks the station survives a restart. The other
 * opens the screen with no database.
 */
package com.mivivex.aircraftadf_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import navdata.NavDataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TuneADFTest {
	private static final int MENU_TUNE = 3;

	@Test
	public void listsNearestFirstAndAPickTunesMain() throws Exception {
		Main main = Screen.start().get();
		// No server runs here, so the database is written directly where TuneADFActivity looks for
		// it.
		NavDataServer.buildDatabase(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), main.getString(R.string.navdata_db_name)));
		Intent tune = tune(main);
		TuneADFActivity screen = Robolectric.buildActivity(TuneADFActivity.class, tune).setup().get();
		ListView list = screen.getListView();
		// The built database holds ten NDBs, all within the query's limit of 50.
		assertEquals(10, list.getCount());
		// From Main's default position, 51N 0.1W: Epsom, then London City; Newcastle is the farthest.
		assertTrue(row(list, 0).startsWith("EPM    316  EPSOM"));
		assertTrue(row(list, 1).startsWith("LCY"));
		assertTrue(row(list, 9).startsWith("NEW"));
		// The query orders by a flat approximation while the rows show distanceBetween, so this
		// checks that both give the same order.
		for (int i = 1; i < list.getCount(); i++) {
			assertTrue(distance(row(list, i - 1)) <= distance(row(list, i)));
		}

		shadowOf(list).performItemClick(0);
		shadowOf(main).receiveResult(tune, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Screen.fix(main, 51.5, -0.1, 0f);
		assertEquals("316", Screen.text(main, Screen.FREQUENCY));
		assertEquals("EPM", Screen.text(main, Screen.IDENT));
		assertEquals("EPSOM", Screen.text(main, Screen.NAME));

		// A fresh Main still shows the pick, so receiving the result also stored it.
		main = Screen.start().get();
		assertEquals("316", Screen.text(main, Screen.FREQUENCY));
		assertEquals("EPM", Screen.text(main, Screen.IDENT));
	}

	@Test
	public void withoutADatabaseTheEmptyTextShows() {
		Main main = Screen.start().get();
		TuneADFActivity screen = Robolectric.buildActivity(TuneADFActivity.class, tune(main)).setup().get();
		assertEquals(0, screen.getListView().getCount());
		TextView empty = screen.findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(main.getString(R.string.no_navdata_string), empty.getText().toString());
	}

	private static Intent tune(Main main) {
		shadowOf(main).clickMenuItem(MENU_TUNE);
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private static String row(ListView list, int position) {
		return (String)list.getItemAtPosition(position);
	}

	private static float distance(String row) {
		// Keeps the number between two spaces and " nm" at the row's end, as TuneADFActivity
		// formats it; e.g. a row ending "  12.3 nm" gives 12.3.
		return Float.parseFloat(row.replaceAll(".*  ([0-9.]+) nm$", "$1"));
	}
}
