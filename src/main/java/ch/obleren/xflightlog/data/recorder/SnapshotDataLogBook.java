/*
 * Turns a position record and a times record into a flat log-book entry holding latitude,
 * longitude, altitude, local and zulu time as Calendar, and mission time in whole units, with
 * helpers that format these values for display.
 */
package ch.obleren.xflightlog.data.recorder;

import ch.obleren.lib.util.NosTools;
import ch.obleren.xflightlog.data.recorder.records.R001Times;
import ch.obleren.xflightlog.data.recorder.records.R020LatLonAlt;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SnapshotDataLogBook {

	private float longtitude;
	private float latitude;
	private float altitude;
	
	private Calendar localTime = null;
	private Calendar zuluTime = null;
	private int missionTime = 0;
	
    /**
     * Shared by all instances for the date-and-time text of getLocalTimeDump.
     */
    private static final SimpleDateFormat sdtf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	

	/**
	 * Both records must be non-null; the int cast truncates the mission time toward zero, so 12.9
	 * becomes 12.
	 */
	public SnapshotDataLogBook(
			R020LatLonAlt position,
			R001Times times
			)
	{
		longtitude = position.getLongtitude();
		latitude = position.getLatitude();
		altitude = position.getAltitude();
		zuluTime = NosTools.convertTime(times.getZuluTime());
		localTime = NosTools.convertTime(times.getLocalTime());
		missionTime = (int) times.getMissionTime();
	}
	
	/**
	 * Rounded to three decimals and one decimal for the altitude
	 */
	public String getPositionDump() {
		// Multiplies, rounds and divides back: latitude 47.45678 becomes 47457 then 47.457,
		// altitude 1234.56 becomes 12346 then 1234.6. The output order is latitude, longitude,
		// altitude.
		float lon = (float) Math.round(longtitude * 1000);
		lon = lon/1000;
		float lat = (float) Math.round(latitude * 1000);
		lat = lat/1000;
		float alt = (float) Math.round(altitude * 10);
		alt = alt/10;
		return lat + ", " + lon + ", " + alt;
	}

	/**
	 * Returns an empty string when no local time is set.
	 */
	public String getLocalTimeDump() {
		if (localTime != null) {
			return sdtf.format(localTime.getTime());
		} else {
			return "";
		}
	}
	
	
	
	public float getLongtitude() {
		return longtitude;
	}
	public void setLongtitude(float longtitude) {
		this.longtitude = longtitude;
	}
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public float getAltitude() {
		return altitude;
	}
	
	/**
	 * Scales by 0.305, so 1000 becomes 305.
	 */
	public float getAltitudeInMeters() {
		return altitude * 0.305f;
	}
	
	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}

	public void setLocalTime(Calendar localTime) {
		this.localTime = localTime;
	}

	public Calendar getLocalTime() {
		return localTime;
	}

	public Calendar getZuluTime() {
		return zuluTime;
	}

	public void setZuluTime(Calendar zuluTime) {
		this.zuluTime = zuluTime;
	}

	public int getMissionTime() {
		return missionTime;
	}

	public void setMissionTime(int missionTime) {
		this.missionTime = missionTime;
	}

	
	/**
	 * Unlike getLocalTimeDump, this needs localTime to be set, and it prints only the time of day.
	 */
	public String dump() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return 
			"Lat=" + getLatitude() + ", " +
			"Lon=" + getLongtitude() + ", " +
			"Alt=" + getAltitude() + ", " +
			"LocalTime=" + sdf.format(getLocalTime().getTime()) + ", " +
			"MissionTime=" + missionTime;
	}
	
	
	
	
	
}
