/*
 * Mutable holder for one position fix: coordinates as doubles and accuracy as a float, each
 * written and read whole with no range checks.
 */
package model;

/**
 * The user's last position fix.
 */
public class AppConfig {

	/**
	 * Unset fields stay 0, so a fresh instance reads as 0,0 with accuracy 0.
	 */
	private double latitude;
	private double longitude;
	private float accuracy;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
}
