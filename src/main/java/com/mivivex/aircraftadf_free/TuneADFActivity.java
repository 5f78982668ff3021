/*
 * Opens the downloaded navdata database read-only, if present, and builds two parallel lists from
 * one query. mStations holds a result Intent per row, and rows holds that row's display text at
 * the same position, so a click at position n returns mStations[n]. The activity always ends with
 * RESULT_OK, carrying either one station's extras or a download flag for the caller to act on.
 */
package com.mivivex.aircraftadf_free;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the NDBs of the navdata database nearest the position that Main hands in, nearest first.
 * Picking one hands the station back to Main; the button asks Main to fetch the database again.
 */
public class TuneADFActivity extends ListActivity {

	// Nearest first by the flat-earth distance, with the longitude difference shrunk by cos(latitude).
	private static final String NEAREST_NDBS = "SELECT ident, name, freq, lat, lon, elevation, range FROM ndb"
			+ " ORDER BY (lat - ?) * (lat - ?) + (lon - ?) * (lon - ?) * ? LIMIT 50";

	/**
	 * Index-aligned with the adapter's rows; filled only in onCreate.
	 */
	private final ArrayList<Intent> mStations = new ArrayList<Intent>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tune);

		// Both fall back to 0 when the caller sends no position.
		final float latitude = getIntent().getFloatExtra("Latitude", 0f);
		final float longitude = getIntent().getFloatExtra("Longitude", 0f);
		final ArrayList<String> rows = new ArrayList<String>();
		final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.navdata_db_name));

		// Without the file no query runs, the list stays empty and the ListActivity's empty view
		// shows; the update button still works.
		if(file.exists()) {
			final SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			final String lat = String.valueOf(latitude);
			final String lon = String.valueOf(longitude);
			// Parameters are lat twice and lon twice for the squared differences, then cos² of the
			// latitude. Example: at 51.5° cos is about 0.62 and cos² about 0.39, so a degree of
			// longitude weighs in the ordering like about 0.62 degree of latitude.
			final double cosLat = Math.cos(Math.toRadians(latitude));
			final Cursor c = db.rawQuery(NEAREST_NDBS, new String[] { lat, lat, lon, lon, String.valueOf(cosLat * cosLat) });
			// Reused output buffer for distanceBetween; results[0] receives the distance in
			// metres.
			final float results[] = new float[1];
			while(c.moveToNext()) {
				final Intent station = new Intent();
				station.putExtra("adfIdent", c.getString(0));
				station.putExtra("adfName", c.getString(1));
				station.putExtra("adfFreq", c.getInt(2));
				station.putExtra("adfLatitude", c.getFloat(3));
				station.putExtra("adfLongitude", c.getFloat(4));
				station.putExtra("adfElevation", c.getInt(5));
				station.putExtra("adfRange", c.getInt(6));
				mStations.add(station);

				Location.distanceBetween(latitude, longitude, c.getDouble(3), c.getDouble(4), results);
				// Ident left-padded to four columns and frequency right-aligned in five; the shown
				// distance is computed separately from the query's ordering, converted from metres
				// by Main.M_TO_NM to one decimal.
				rows.add(String.format("%-4s %5d  %s  %.1f nm", c.getString(0), c.getInt(2), c.getString(1), results[0]*Main.M_TO_NM));
			}
			c.close();
			db.close();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));

		findViewById(R.id.update_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Carries only the download flag, with no station extras, so the caller fetches
				// the database again rather than tuning.
				setResult(RESULT_OK, new Intent().putExtra("download", true));
				finish();
			}
		});
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		setResult(RESULT_OK, mStations.get(position));
		finish();
	}
}
