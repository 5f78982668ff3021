/*
 * Registers for GPS updates with LocationManager and forwards them to one listener as fixValid and
 * location pairs. onResume must come after setOnLocationChangedListener, since it calls the
 * listener at once, reporting no fix, or reporting the provider disabled when GPS is off. onPause
 * and onStop both remove the updates, so fixes stop reaching the listener until the next onResume.
 */
package com.mivivex.sensors;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * GPS position and track for the instrument. The listener hears every GPS fix, and hears that
 * there is no fix from resume until the first one arrives and whenever GPS is switched off.
 */
public class Sensors implements LocationListener {

	public enum ERRORS { GPSNOTENABLED }

	public interface OnLocationChangedListener {
		void onLocationChanged(boolean fixValid, Location gpsLocation);
		void onSensorError(ERRORS error);
	}

	private final LocationManager mLocationManager;
	/**
	 * Must be set before onResume or any location callback; every call goes through it without a
	 * null check.
	 */
	private OnLocationChangedListener mListener;

	/** The track comes from GPS, so the screen rotation is not needed for the heading. */
	public Sensors(final Activity activity, final int screenRotation) {
		mLocationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setOnLocationChangedListener(final OnLocationChangedListener listener) {
		mListener = listener;
	}

	public void onResume() {
		// Minimum time 0 and minimum distance 0, so every fix the provider produces is passed on.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, this);
		if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			mListener.onLocationChanged(false, null);
		} else {
			onProviderDisabled(LocationManager.GPS_PROVIDER);
		}
	}

	public void onPause() {
		mLocationManager.removeUpdates(this);
	}

	public void onStop() {
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(final Location location) {
		mListener.onLocationChanged(true, location);
	}

	@Override
	public void onProviderDisabled(final String provider) {
		// No fix is reported before the error, so the listener drops any fix it holds before it
		// hears GPS is off.
		mListener.onLocationChanged(false, null);
		mListener.onSensorError(ERRORS.GPSNOTENABLED);
	}

	@Override
	public void onProviderEnabled(final String provider) {
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}
}
