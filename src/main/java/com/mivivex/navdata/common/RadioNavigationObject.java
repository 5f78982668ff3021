/*
 * Plain holder: the public fields are assigned directly, while the position is written as a pair
 * through SetPosition and read back through Latitude and Longitude.
 */
package com.mivivex.navdata.common;

/**
 * A radio navigation station, such as the NDB the ADF is tuned to.
 */
public class RadioNavigationObject {

	public int		Frequency;
	public int		Elevation;
	public int		Range;
	public String	Ident;
	public String	Name;

	private double	mLatitude;
	private double	mLongitude;

	public void SetPosition(final double latitude, final double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double Latitude() {
		return mLatitude;
	}

	public double Longitude() {
		return mLongitude;
	}
}
