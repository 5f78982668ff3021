/*
 * Builds a GeomagneticField for the current time on every call and returns its declination; the
 * inputs are narrowed to float because the field's constructor takes floats.
 */
package com.mivivex.magvar;

import android.hardware.GeomagneticField;

/**
 * Magnetic variation from the world magnetic model.
 */
public class MagVar {

	/**
	 * The magnetic variation in degrees, east positive, at the position (altitude in metres) for
	 * the present date.
	 */
	public static double get(final double latitude, final double longitude, final double altitude) {
		final GeomagneticField field = new GeomagneticField((float)latitude, (float)longitude, (float)altitude, System.currentTimeMillis());
		return field.getDeclination();
	}
}
