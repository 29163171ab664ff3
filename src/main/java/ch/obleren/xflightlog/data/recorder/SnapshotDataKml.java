package ch.obleren.xflightlog.data.recorder;

import ch.obleren.xflightlog.data.recorder.records.R020LatLonAlt;

/**
 * KML view built from record 20 (position).
 */
public class SnapshotDataKml {

	private float longtitude;
	private float latitude;
	private float altitude;

	public SnapshotDataKml(R020LatLonAlt position) {
		longtitude = position.getLongtitude();
		latitude = position.getLatitude();
		altitude = position.getAltitude();
	}

	public float getLongtitude() {
		return longtitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getAltitudeInMeters() {
		// Treats altitude as feet, as SnapshotDataLogBook does.
		return altitude * 0.305f;
	}
}
