/*
 * Holds a logbook made of an XML file carrying the pilot and description, plus every .flight file
 * found in the same directory. loadLogBook reads the header and then loads each flight file into
 * the list. updateStats runs after every load, add or remove, keeping the list sorted by local
 * departure and rebuilding the distinct aircraft list used by getAircrafts.
 */
package ch.obleren.xflightlog.data;

import ch.obleren.lib.util.NosIOTools;
import ch.obleren.lib.util.NosTools;
import ch.obleren.lib.util.NosToolsXML;
import ch.obleren.xflightlog.XFlightLogException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LogBook {

	private static Logger logger = Logger.getLogger(LogBook.class.getName());

	private ArrayList<Flight> flights = new ArrayList<Flight>();
	private String pilot = "";
	private String description = "";
	private File logBookFile = null;

	/**
	 * Distinct aircraft names in order of first appearance among the sorted flights, always led by
	 * an empty entry.
	 */
	private ArrayList<String> aircrafts = null;

	public LogBook(File _logBookFile) throws XFlightLogException {
		logBookFile = _logBookFile;
		aircrafts = new ArrayList<String>();
	}

	/**
	 * Loads the logbook file and all flights in its directory.
	 * 
	 * @throws XFlightLogException
	 */
	public void loadLogBook() throws XFlightLogException {
		try {
			// Loading
			Document doc = NosToolsXML.loadXmlFile(logBookFile);
			Element root = doc.getDocumentElement();

			// The document read here is then written back to the same file before the flights are
			// loaded.
			pilot = NosToolsXML.getTextElement(root, "PILOT");
			description = NosToolsXML.getTextElement(root, "DESCRIPTION");

			NosToolsXML.saveXmlFile(logBookFile, doc);

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to load logbook.", e);
			throw new XFlightLogException(XFlightLogException.Reason.LOGBOOK_FILE_READING_ERROR, e);
		}
		// Runs only after the header loaded without error, since a failure above throws first.
		reloadFlights();
	}

	/**
	 * Store the logbook file to disk.
	 * 
	 * @throws XFlightLogException
	 */
	public void saveLogBook() throws XFlightLogException {
		try {
			Document doc = NosToolsXML.createXmlDocument();
			Element root = doc.createElement("XFLIGHTLOG");

			NosToolsXML.appendElement(root, "VERSION", "0.1");
			NosToolsXML.appendElement(root, "PILOT", pilot);
			NosToolsXML.appendElement(root, "DESCRIPTION", description);

			doc.appendChild(root);
			NosToolsXML.saveXmlFile(logBookFile, doc);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to write logbook.", e);
			throw new XFlightLogException(XFlightLogException.Reason.LOGBOOK_FILE_WRITING_ERROR, e);
		}

	}

	public File getDirectory() {
		return logBookFile.getParentFile();
	}

	public String getTitle() {
		return NosIOTools.stripFileExtension(logBookFile.getName());
	}

	/**
	 * Called after every change to the flight list, so the sort order and aircraft list match the
	 * list. Changes made directly through getFlights bypass it.
	 */
	public void updateStats() {

		Collections.sort(flights);

		aircrafts = new ArrayList<String>();
		// For example, flights flown in A, B and A produce the list "", A, B; a flight with an
		// empty aircraft name matches this entry and adds nothing.
		aircrafts.add(""); // empty one
		for (int i = 0; i < flights.size(); i++) {
			if (!aircrafts.contains(flights.get(i).getAircraft())) {
				aircrafts.add(flights.get(i).getAircraft());
			}
		}
	}

	private void reloadFlights() throws XFlightLogException {
		String[] flightsInDirectory = NosTools.getFileNamesInDirByExtension(logBookFile.getParent(),
				".flight");

		// Flights are appended to the current list, which is not cleared first. If one flight
		// fails to load, the exception stops the loop, and the flights loaded before it stay in
		// the list.
		for (int i = 0; i < flightsInDirectory.length; i++) {
			File flightFile = new File(logBookFile.getParent(), flightsInDirectory[i]);
			Flight flightToLoad = new Flight(flightFile);
			flightToLoad.loadFlight();
			flights.add(flightToLoad);
		}

		updateStats();
	}

	/***************** Getter & Setter *****************/
	public String[] getAircrafts() {
		return aircrafts.toArray(new String[aircrafts.size()]);
	}

	public void addFlight(final Flight flight) {
		flights.add(flight);
		updateStats();
	}

	/**
	 * Flight does not override equals, so only the same instance that was added is removed.
	 */
	public void removeFlight(final Flight flight) {
		flights.remove(flight);
		updateStats();
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public ArrayList<Flight> getFlights() {
		return flights;
	}

	public String getPilot() {
		return pilot;
	}

	public void setPilot(final String _pilot) {
		pilot = _pilot;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String _description) {
		description = _description;
	}

	public File getLogBookFile() {
		return logBookFile;
	}

	public void setLogBookFile(final File _logBookFile) {
		logBookFile = _logBookFile;
	}
}
