/*
 * Represents one logged flight that is stored as an XML file, with its records kept in sibling
 * header and CSV files whose names come from that file's path. loadFlight reads every field from
 * the XML, and saveFlight writes them back. Both call updateFlightData, so the stored distance and
 * mission times are derived from the coordinates and timestamps rather than trusted as given.
 * removeFiles and purge delete the sibling files. getFlightRecorderView opens the header and CSV
 * pair for reading, and compareTo orders flights by local departure for sorting in a logbook.
 */
package ch.obleren.xflightlog.data;

import ch.obleren.lib.util.NosGeoTools;
import ch.obleren.lib.util.NosIOTools;
import ch.obleren.lib.util.NosToolsXML;
import ch.obleren.xflightlog.XFlightLogException;
import ch.obleren.xflightlog.data.recorder.FlightRecorderView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Flight implements Comparable<Object> {

	private static Logger logger = Logger.getLogger(Flight.class.getName());

	private String description = "";
	private String flightId = "";

	private String fromAirport = "";
	private String fromAirportName = "";
	private float fromLongtitude = 0f;
	private float fromLatitude = 0f;

	private String toAirport = "";
	private String toAirportName = "";
	private float toLongtitude = 0f;
	private float toLatitude = 0f;

	/**
	 * Great-circle distance in miles as computed by NosGeoTools, rounded to two decimals; it is
	 * recomputed whenever a coordinate setter runs or updateFlightData is called.
	 */
	private double distance = 0.0d;

	private String aircraft = "";

	private Calendar localDeparture = null;
	private Calendar localArrival = null;

	private Calendar systemDeparture = null;
	private Calendar systemArrival = null;

	/**
	 * Mission times in whole minutes, derived from the matching departure/arrival pair when both
	 * are set, otherwise kept as loaded or set.
	 */
	private int localMissionTime = 0;
	private int systemMissionTime = 0;

	private File flightFile = null;

	/**
	 * The same pattern is used for reading and writing every timestamp, so saved files parse back
	 * with minute precision; seconds are dropped on save.
	 */
	private static final SimpleDateFormat sdtf = new SimpleDateFormat("dd.MM.yyyy HH:mm");

	public Flight(final File _flightFile) throws XFlightLogException {
		flightFile = _flightFile;
	}

	/**
	 * Reads elements by tag name from the flight file; any failure, including an unparsable date,
	 * is logged and rethrown as FLIGHT_FILE_LOADING_ERROR.
	 */
	public void loadFlight() throws XFlightLogException {
		try {
			Document doc = NosToolsXML.loadXmlFile(flightFile);
			Element root = doc.getDocumentElement();

			flightId = NosToolsXML.getTextElement(root, "FLIGHT_ID");

			description = NosToolsXML.getTextElement(root, "DESCRIPTION");

			fromAirport = NosToolsXML.getTextElement(root, "FROM_AIRPORT");
			fromAirportName = NosToolsXML.getTextElement(root, "FROM_AIRPORT_NAME");
			fromLongtitude = NosToolsXML.getFloatElement(root, "FROM_LONGTITUDE");
			fromLatitude = NosToolsXML.getFloatElement(root, "FROM_LATITUDE");

			toAirport = NosToolsXML.getTextElement(root, "TO_AIRPORT");
			toAirportName = NosToolsXML.getTextElement(root, "TO_AIRPORT_NAME");
			toLongtitude = NosToolsXML.getFloatElement(root, "TO_LONGTITUDE");
			toLatitude = NosToolsXML.getFloatElement(root, "TO_LATITUDE");

			distance = NosToolsXML.getDoubleElement(root, "DISTANCE");

			aircraft = NosToolsXML.getTextElement(root, "AIRCRAFT");

			String localArrival_text = NosToolsXML.getTextElement(root, "LOCAL_ARRIVAL");
			// An empty element leaves the Calendar field untouched, so on a fresh Flight it stays
			// null; saveFlight writes null timestamps as empty elements, which keeps the round
			// trip consistent.
			if (localArrival_text.length() > 0) {
				localArrival = Calendar.getInstance();
				localArrival.setTime(sdtf.parse(localArrival_text));
			}

			String localDeparture_text = NosToolsXML.getTextElement(root, "LOCAL_DEPARTURE");
			if (localDeparture_text.length() > 0) {
				localDeparture = Calendar.getInstance();
				localDeparture.setTime(sdtf.parse(localDeparture_text));
			}

			String systemArrival_text = NosToolsXML.getTextElement(root, "SYSTEM_ARRIVAL");
			if (systemArrival_text.length() > 0) {
				systemArrival = Calendar.getInstance();
				systemArrival.setTime(sdtf.parse(systemArrival_text));
			}

			String systemDeparture_text = NosToolsXML.getTextElement(root, "SYSTEM_DEPARTURE");
			if (systemDeparture_text.length() > 0) {
				systemDeparture = Calendar.getInstance();
				systemDeparture.setTime(sdtf.parse(systemDeparture_text));
			}
			systemMissionTime = NosToolsXML.getIntElement(root, "SYSTEM_MISSION_TIME");

			localMissionTime = NosToolsXML.getIntElement(root, "LOCAL_MISSION_TIME");

			description = NosToolsXML.getTextElement(root, "DESCRIPTION");

			// Overwrites the just-read DISTANCE with a value recomputed from the coordinates, and
			// the mission times too when both timestamps of a pair are present.
			updateFlightData();

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to load Flight", e);
			throw new XFlightLogException(XFlightLogException.Reason.FLIGHT_FILE_LOADING_ERROR, e);
		}

	}

	public void saveFlight() throws XFlightLogException {
		try {
			// Recomputing before writing keeps DISTANCE and the mission times consistent with the
			// coordinates and timestamps being saved, even if setDistance or a mission time setter
			// was used.
			updateFlightData();
			Document doc = NosToolsXML.createXmlDocument();
			Element root = doc.createElement("XFLIGHTLOG-FLIGHT");

			NosToolsXML.appendElement(root, "VERSION", "0.1");
			NosToolsXML.appendElement(root, "FLIGHT_ID", flightId);
			NosToolsXML.appendElement(root, "DESCRIPTION", description);

			NosToolsXML.appendElement(root, "FROM_AIRPORT", fromAirport);
			NosToolsXML.appendElement(root, "FROM_AIRPORT_NAME", fromAirportName);
			NosToolsXML.appendElement(root, "FROM_LONGTITUDE", fromLongtitude);
			NosToolsXML.appendElement(root, "FROM_LATITUDE", fromLatitude);

			NosToolsXML.appendElement(root, "TO_AIRPORT", toAirport);
			NosToolsXML.appendElement(root, "TO_AIRPORT_NAME", toAirportName);
			NosToolsXML.appendElement(root, "TO_LONGTITUDE", toLongtitude);
			NosToolsXML.appendElement(root, "TO_LATITUDE", toLatitude);
			NosToolsXML.appendElement(root, "DISTANCE", distance);

			NosToolsXML.appendElement(root, "AIRCRAFT", aircraft);

			if (localDeparture == null) {
				NosToolsXML.appendElement(root, "LOCAL_DEPARTURE", "");
			} else {
				NosToolsXML.appendElement(root, "LOCAL_DEPARTURE",
						sdtf.format(localDeparture.getTime()));
			}

			if (localArrival == null) {
				NosToolsXML.appendElement(root, "LOCAL_ARRIVAL", "");
			} else {
				NosToolsXML.appendElement(root, "LOCAL_ARRIVAL",
						sdtf.format(localArrival.getTime()));
			}

			if (systemDeparture == null) {
				NosToolsXML.appendElement(root, "SYSTEM_DEPARTURE", "");
			} else {
				NosToolsXML.appendElement(root, "SYSTEM_DEPARTURE",
						sdtf.format(systemDeparture.getTime()));
			}

			if (systemArrival == null) {
				NosToolsXML.appendElement(root, "SYSTEM_ARRIVAL", "");
			} else {
				NosToolsXML.appendElement(root, "SYSTEM_ARRIVAL",
						sdtf.format(systemArrival.getTime()));
			}

			NosToolsXML.appendElement(root, "LOCAL_MISSION_TIME", localMissionTime);
			NosToolsXML.appendElement(root, "SYSTEM_MISSION_TIME", systemMissionTime);

			doc.appendChild(root);
			NosToolsXML.saveXmlFile(flightFile, doc);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to save Flight", e);
			throw new XFlightLogException(XFlightLogException.Reason.FLIGHT_FILE_WRITING_ERROR, e);
		}
	}

	/**
	 * Distance is always recomputed; each mission time only when both of its timestamps are
	 * non-null.
	 */
	public void updateFlightData() {
		updateDistance();
		updateFlightTime();
	}

	/**
	 * Deletes the CSV, the header and the flight XML itself. A file that does not exist is
	 * skipped, and the result of each delete is not checked.
	 */
	public void removeFiles() throws XFlightLogException {
		try {
			File csvFile = getCsvFile();
			if (csvFile.exists()) {
				csvFile.delete();
			}

			File headerFile = getHeaderFile();
			if (headerFile.exists()) {
				headerFile.delete();
			}

			if (flightFile.exists()) {
				flightFile.delete();
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to delete Flight", e);
			throw new XFlightLogException(XFlightLogException.Reason.FLIGHT_FILES_REMOVE_ERROR, e);
		}
	}

	/**
	 * Each pair is handled independently, so one pair can be updated while the other keeps its
	 * previous value.
	 */
	private void updateFlightTime() {
		if (localDeparture != null && localArrival != null) {
			long diff = localArrival.getTime().getTime() - localDeparture.getTime().getTime();
			// Milliseconds are divided by 60000 and truncated toward zero; for example, 10:00 to
			// 11:30 gives 5,400,000 ms, which is 90 minutes. An arrival before the departure
			// yields a negative value.
			int minutes = (int) (diff / (60d * 1000d));
			localMissionTime = minutes;
		}

		if (systemDeparture != null && systemArrival != null) {
			long diff = systemArrival.getTime().getTime() - systemDeparture.getTime().getTime();
			int minutes = (int) (diff / (60d * 1000d));
			systemMissionTime = minutes;
		}
	}

	/**
	 * Rounds to hundredths by scaling: 123.456 miles becomes 12345.6, rounds to 12346, and divides
	 * back to 123.46.
	 */
	private void updateDistance() {
		double dist = NosGeoTools.distanceMiles(fromLatitude, fromLongtitude, toLatitude, toLongtitude);
		// round to two decimals
		distance = Math.round(dist * 100) / 100d;
	}

	/**
	 * True only when the CSV sibling exists; the header file is not checked.
	 */
	public boolean flightRecordsExist() {
		return getCsvFile().exists();
	}

	public FlightRecorderView getFlightRecorderView() throws XFlightLogException {
		return getFlightRecorderView(100);
	}

	/**
	 * paging is passed straight to FlightRecorderView; the no-argument overload uses 100.
	 */
	public FlightRecorderView getFlightRecorderView(final int paging) throws XFlightLogException {
		return new FlightRecorderView(getHeaderFile(), getCsvFile(), true, true, paging);
	}

	/***************** File Stuff *****************/
	public File getHeaderFile() {
		// Derived from the current flightFile on every call, so after setFlightFile the sibling
		// names follow the new path; the same applies to the CSV and KML getters.
		String flightName = flightFile.getAbsolutePath();
		String newFileName = NosIOTools.stripFileExtension(flightName) + ".head";
		return new File(newFileName);
	}

	public File getCsvFile() {
		String flightName = flightFile.getAbsolutePath();
		String newFileName = NosIOTools.stripFileExtension(flightName) + ".csv";
		return new File(newFileName);
	}

	/**
	 * Only builds the path; nothing in this class creates or deletes the KML file.
	 */
	public File getDefaultKMLFile() {
		String flightName = flightFile.getAbsolutePath();
		String newFileName = NosIOTools.stripFileExtension(flightName) + ".kml";
		return new File(newFileName);
	}

	/**
	 * Delete the CSV and Header files.
	 * 
	 * @throws XFlightLogException
	 */
	public synchronized void purge() throws XFlightLogException {

		// Unlike removeFiles, this keeps the flight XML, so the flight stays loadable after its
		// records are gone.
		try {
			if (getCsvFile().exists()) {
				getCsvFile().delete();
			}

			if (getHeaderFile().exists()) {
				getHeaderFile().delete();
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to purge files", e);
			throw new XFlightLogException(XFlightLogException.Reason.CSV_HEADER_FILE_REMOVE, e);
		}

	}

	/***************** Getter & Setter *****************/
	public String getTitle() {
		// Uses the flight file's name without its directory, stripped by NosIOTools.
		return NosIOTools.stripFileExtension(flightFile.getName());
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String _description) {
		description = _description;
	}

	public String getFromAirport() {
		return fromAirport;
	}

	public void setFromAirport(final String _fromAirport) {
		fromAirport = _fromAirport;
	}

	public String getFromAirportName() {
		return fromAirportName;
	}

	public void setFromAirportName(final String _fromAirportName) {
		fromAirportName = _fromAirportName;
	}

	public float getFromLongtitude() {
		return fromLongtitude;
	}

	/**
	 * Each coordinate setter recomputes distance immediately, which discards any value given
	 * earlier through setDistance.
	 */
	public void setFromLongtitude(final float _fromLongtitude) {
		fromLongtitude = _fromLongtitude;
		updateDistance();
	}

	public float getFromLatitude() {
		return fromLatitude;
	}

	public void setFromLatitude(final float _fromLatitude) {
		fromLatitude = _fromLatitude;
		updateDistance();
	}

	public String getToAirport() {
		return toAirport;
	}

	public void setToAirport(final String _toAirport) {
		toAirport = _toAirport;
	}

	public String getToAirportName() {
		return toAirportName;
	}

	public void setToAirportName(final String _toAirportName) {
		toAirportName = _toAirportName;
	}

	public float getToLongtitude() {
		return toLongtitude;
	}

	public void setToLongtitude(final float _toLongtitude) {
		toLongtitude = _toLongtitude;
		updateDistance();
	}

	public float getToLatitude() {
		return toLatitude;
	}

	public void setToLatitude(final float _toLatitude) {
		toLatitude = _toLatitude;
		updateDistance();
	}

	public File getFlightFile() {
		return flightFile;
	}

	public void setFlightFile(final File _flightFile) {
		flightFile = _flightFile;
	}

	public String getAircraft() {
		return aircraft;
	}

	public void setAircraft(final String _aircraft) {
		aircraft = _aircraft;
	}

	public String getFlightId() {
		return flightId;
	}

	public void setFlightId(final String _flightId) {
		flightId = _flightId;
	}

	public Calendar getLocalDeparture() {
		return localDeparture;
	}

	/**
	 * The timestamp setters do not recompute the mission times; that happens on the next
	 * updateFlightData, including the one inside saveFlight.
	 */
	public void setLocalDeparture(final Calendar _localDeparture) {
		localDeparture = _localDeparture;
	}

	public Calendar getLocalArrival() {
		return localArrival;
	}

	public void setLocalArrival(final Calendar _localArrival) {
		localArrival = _localArrival;
	}

	public Calendar getSystemDeparture() {
		return systemDeparture;
	}

	public void setSystemDeparture(final Calendar _systemDeparture) {
		systemDeparture = _systemDeparture;
	}

	public Calendar getSystemArrival() {
		return systemArrival;
	}

	public void setSystemArrival(final Calendar _systemArrival) {
		systemArrival = _systemArrival;
	}

	/**
	 * Returns null rather than an empty string when the timestamp is unset; the other three text
	 * getters behave the same way.
	 */
	public String getLocalDepartureTextDateTime() {
		if (localDeparture != null) {
			return sdtf.format(localDeparture.getTime());
		} else {
			return null;
		}
	}

	public String getLocalArrivalTextDateTime() {
		if (localArrival != null) {
			return sdtf.format(localArrival.getTime());
		} else {
			return null;
		}
	}

	public String getSystemDepartureTextDateTime() {
		if (systemDeparture != null) {
			return sdtf.format(systemDeparture.getTime());
		} else {
			return null;
		}
	}

	public String getSystemArrivalTextDateTime() {
		if (systemArrival != null) {
			return sdtf.format(systemArrival.getTime());
		} else {
			return null;
		}
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * The value lasts only until the next coordinate change or updateFlightData call, either of
	 * which recomputes it.
	 */
	public void setDistance(final double _distance) {
		distance = _distance;
	}

	public int getLocalMissionTime() {
		return localMissionTime;
	}

	public void setLocalMissionTime(final int _localMissionTime) {
		localMissionTime = _localMissionTime;
	}

	public int getSystemMissionTime() {
		return systemMissionTime;
	}

	public void setSystemMissionTime(final int _systemMissionTime) {
		systemMissionTime = _systemMissionTime;
	}

	/**
	 * Flights without a local departure sort before all dated flights, and two undated flights
	 * compare equal. The argument is cast to Flight, so comparing against another type throws
	 * ClassCastException.
	 */
	public int compareTo(final Object o) {
		Flight other = (Flight) o;
		if (getLocalDeparture() == null && other.getLocalDeparture() == null) {
			return 0;
		}
		if (getLocalDeparture() == null) {
			return -1;
		}
		if (other.getLocalDeparture() == null) {
			return 1;
		}
		return getLocalDeparture().compareTo(other.getLocalDeparture());
	}
}
