/*
 * Shows one Flight as a form of fields placed at fixed pixel positions and writes edits back into
 * it. setFlight stores the flight in currentFlight, fills the aircraft combo from the given names
 * and calls updateFlight, which copies each flight value into its field. saveToFlight reads the
 * fields back, and the Save and X-Plane Data buttons call it before handing currentFlight to
 * DesktopController. The description is edited in a separate dialog and goes straight into
 * currentFlight, while the title is only shown. Every handler and both copy methods read
 * currentFlight, so setFlight has to run before the panel is used.
 */
package ch.obleren.xflightlog.clients.desktop.gui;

import ch.obleren.lib.controller.NosResourcesException;
import ch.obleren.lib.swing.NosButton;
import ch.obleren.lib.swing.NosCheckBox;
import ch.obleren.lib.swing.NosLabel;
import ch.obleren.lib.swing.NosPanel;
import ch.obleren.lib.swing.NosTextField;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;
import ch.obleren.xflightlog.data.Flight;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PanelFlight extends NosPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * The pattern is day.month.year followed by 24-hour hours and minutes, and saveToFlight parses
	 * the four date fields with it. It is static, so all panels share one instance.
	 * SimpleDateFormat is lenient by default, so an out-of-range part such as a thirteenth month
	 * rolls over into the next year instead of failing.
	 */
	private static final SimpleDateFormat sdtf = new SimpleDateFormat("dd.MM.yyyy HH:mm");

	private static Logger logger = Logger.getLogger(PanelFlight.class.getName());

	private NosLabel lblTitle;
	private NosTextField txtFromAirportName;
	private NosTextField txtFromAirport;
	private NosLabel from;
	private NosTextField txtFromLongtitude;
	private NosTextField txtDistance;
	private NosTextField txtToLatitude;
	private NosButton btnDescription;
	private NosCheckBox cbFlightRecordsExist;
	private NosLabel lblDistance;
	private NosButton btnExportKML;
	private NosButton btnXPlaneData;
	private NosTextField txtToLongtitude;
	private NosLabel toCoordinates;
	private NosTextField txtToAirportName;
	private NosTextField txtToAirport;
	private NosLabel lblTo;
	private NosTextField txtFromLatitude;
	private NosLabel lblFromCoord;
	private NosButton btnRename;
	private JComboBox comboAircraft;
	private NosTextField txtDurationSystem;
	private NosTextField txtFlightId;
	private NosLabel lblFlightId;
	private NosLabel lblDepartureSystem;
	private NosTextField txtDepartureSystem;
	private NosLabel lblArrivalSystem;
	private NosTextField txtArrivalSystem;
	private NosTextField txtDurationLocal;
	private NosTextField txtArrivalLocal;
	private NosLabel lblArrivalLocal;
	private NosTextField txtDepartureLocal;
	private NosLabel lblDepartureLocal;
	private NosLabel lblAircraft;
	private NosButton btnSaveClose;
	private NosLabel lblFlightScreenTitle;
	private NosTextField txtTitle;
	
	/**
	 * Holds the flight being edited and is null until setFlight runs. setFlight stores the
	 * caller's object here, so saveToFlight and the description dialog change that same Flight in
	 * place.
	 */
	private Flight currentFlight;

	public PanelFlight() throws NosResourcesException {
		logger.fine("PanelFlight() called");

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		initGUI();

		initNOS();
	}

	/**
	 * Builds every component and gives it an absolute rectangle, since the layout is null. Labels
	 * sit at x 12, fields start near x 146 and end at x 569, and rows run down from the screen
	 * title at y 15 to the button row at y 455.
	 */
	private void initGUI() {
		{ 
			// Without a layout manager no component is ever moved or resized. Each keeps the
			// rectangle from its setBounds call, so moving a field means editing those numbers.
			setLayout(null);
			final Dimension minDimension = new Dimension(800, 600);
			setMinimumSize(minDimension);
			setPreferredSize(new Dimension(600, 500));
			{
				lblTitle = new NosLabel();
				this.add(lblTitle);
				lblTitle.setTextTranslationKey("Frame.Flight.Title");
				lblTitle.setText("Title");
				lblTitle.setBounds(12, 59, 127, 16);
			}
			{
				txtTitle = new NosTextField();
				this.add(txtTitle);
				txtTitle.setBounds(146, 54, 388, 33);
			}
			{
				lblFlightScreenTitle = new NosLabel();
				lblFlightScreenTitle.setTextTranslationKey("Frame.Flight.ScreenTitle");
				this.add(lblFlightScreenTitle);
				lblFlightScreenTitle.setText("Flight");
				lblFlightScreenTitle.setBounds(12, 15, 233, 27);
				lblFlightScreenTitle.setFont(new Font("Segoe UI", Font.BOLD, 20));
			}
			{
				btnRename = new NosButton();
				this.add(btnRename);
				btnRename.setTextTranslationKey("Frame.LogBook.Rename");
				btnRename.setText("...");
				btnRename.setBounds(546, 59, 23, 22);
				btnRename.setToolTipTranslate(true);
				btnRename.setTextTranslate(false);
				btnRename.setToolTipTranslationKey("Frame.Flight.Rename");
				// Each anonymous listener only forwards to a private handler below, so all of the
				// button logic lives in those handlers.
				btnRename.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						btnRenameActionPerformed(evt);
					}
				});
			}
			{
				btnSaveClose = new NosButton();
				this.add(btnSaveClose);
				btnSaveClose.setText("Save");
				btnSaveClose.setTextTranslationKey("Frame.Flight.Save");
				btnSaveClose.setBounds(452, 455, 117, 31);
				btnSaveClose.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						btnSaveCloseActionPerformed(evt);
					}
				});
			}
			{
				lblAircraft = new NosLabel();
				this.add(lblAircraft);
				lblAircraft.setTextTranslationKey("Frame.Flight.Aircraft");
				lblAircraft.setText("Aircraft");
				lblAircraft.setBounds(12, 388, 110, 22);
				lblAircraft.setInheritsPopupMenu(false);
			}
			{
				from = new NosLabel();
				this.add(from);
				from.setText("From");
				from.setBounds(12, 237, 125, 22);
				from.setTextTranslationKey("Frame.Flight.From.Airport");
			}
			{
				txtFromAirport = new NosTextField();
				this.add(txtFromAirport);
				txtFromAirport.setBounds(147, 232, 135, 33);
			}
			{
				txtFromAirportName = new NosTextField();
				this.add(txtFromAirportName);
				txtFromAirportName.setBounds(288, 232, 281, 33);
			}
			{
				lblFromCoord = new NosLabel();
				this.add(lblFromCoord);
				lblFromCoord.setText("From Coordinates");
				lblFromCoord.setBounds(12, 271, 129, 22);
				lblFromCoord.setTextTranslationKey("Frame.Flight.From.Coordinates");
			}
			{
				// The longitude field goes in the second column at x 288, and the latitude field
				// created next takes the first column at x 147. Each coordinate row therefore
				// reads latitude, then longitude.
				txtFromLongtitude = new NosTextField();
				this.add(txtFromLongtitude);
				txtFromLongtitude.setBounds(288, 266, 135, 33);
			}
			{
				txtFromLatitude = new NosTextField();
				this.add(txtFromLatitude);
				txtFromLatitude.setBounds(147, 266, 135, 33);
			}
			{
				lblTo = new NosLabel();
				this.add(lblTo);
				lblTo.setText("To");
				lblTo.setBounds(12, 305, 129, 22);
				lblTo.setTextTranslationKey("Frame.Flight.To.Airport");
			}
			{
				txtToAirport = new NosTextField();
				this.add(txtToAirport);
				txtToAirport.setBounds(147, 300, 135, 33);
			}
			{
				txtToAirportName = new NosTextField();
				this.add(txtToAirportName);
				txtToAirportName.setBounds(288, 300, 281, 33);
			}
			{
				toCoordinates = new NosLabel();
				this.add(toCoordinates);
				toCoordinates.setText("To Coordinates");
				toCoordinates.setBounds(12, 339, 123, 22);
				toCoordinates.setTextTranslationKey("Frame.Flight.To.Coordinates");
			}
			{
				// Uses the same column order as the from coordinates: latitude at x 147, longitude
				// at x 288, and the distance field at x 489 on the same row.
				txtToLongtitude = new NosTextField();
				this.add(txtToLongtitude);
				txtToLongtitude.setBounds(288, 334, 135, 33);
			}
			{
				txtToLatitude = new NosTextField();
				this.add(txtToLatitude);
				txtToLatitude.setBounds(147, 334, 135, 33);
			}
			{
				txtDistance = new NosTextField();
				this.add(txtDistance);
				txtDistance.setBounds(489, 334, 80, 33);
				// Distance is shown but cannot be edited. saveToFlight still parses it with
				// parseDouble and writes it back into the flight unchanged.
				txtDistance.setEditable(false);
			}
			{
				lblDepartureLocal = new NosLabel();
				this.add(lblDepartureLocal);
				lblDepartureLocal.setText("Departure");
				lblDepartureLocal.setBounds(12, 186, 104, 22);
				lblDepartureLocal.setTextTranslationKey("Frame.Flight.Departure.Local");
			}
			{
				txtDepartureLocal = new NosTextField();
				this.add(txtDepartureLocal);
				txtDepartureLocal.setBounds(146, 181, 136, 33);
			}
			{
				lblArrivalLocal = new NosLabel();
				this.add(lblArrivalLocal);
				lblArrivalLocal.setText("Arrival");
				lblArrivalLocal.setBounds(288, 186, 53, 22);
				lblArrivalLocal.setTextTranslationKey("Frame.Flight.Arrival.Local");
			}
			{
				txtArrivalLocal = new NosTextField();
				this.add(txtArrivalLocal);
				txtArrivalLocal.setBounds(347, 181, 135, 33);
			}
			{
				txtDurationLocal = new NosTextField();
				this.add(txtDurationLocal);
				txtDurationLocal.setBounds(500, 181, 69, 33);
				// Read-only like the distance. saveToFlight reads it back with Integer.parseInt, so
				// it has to stay a plain whole number.
				txtDurationLocal.setEditable(false);
			}
			{
				// The system-time row at y 146 sits above the local-time row at y 181. Both use
				// the same three columns: departure, arrival and duration.
				txtArrivalSystem = new NosTextField();
				this.add(txtArrivalSystem);
				txtArrivalSystem.setBounds(347, 146, 135, 33);
			}
			{
				lblArrivalSystem = new NosLabel();
				this.add(lblArrivalSystem);
				lblArrivalSystem.setText("Arrival");
				lblArrivalSystem.setBounds(288, 151, 47, 22);
				lblArrivalSystem.setTextTranslationKey("Frame.Flight.Arrival.System");
			}
			{
				txtDepartureSystem = new NosTextField();
				this.add(txtDepartureSystem);
				txtDepartureSystem.setBounds(146, 146, 136, 33);
			}
			{
				lblDepartureSystem = new NosLabel();
				this.add(lblDepartureSystem);
				lblDepartureSystem.setText("Departure");
				lblDepartureSystem.setBounds(12, 151, 104, 22);
				lblDepartureSystem.setTextTranslationKey("Frame.Flight.Departure.System");
				lblDepartureSystem.setToolTipTranslate(true);
			}
			{
				lblFlightId = new NosLabel();
				this.add(lblFlightId);
				lblFlightId.setText("FlightId");
				lblFlightId.setBounds(12, 98, 122, 15);
				lblFlightId.setTextTranslationKey("Frame.Flight.FlightId");
			}
			{
				txtFlightId = new NosTextField();
				this.add(txtFlightId);
				txtFlightId.setBounds(146, 89, 277, 33);
			}
			{
				txtDurationSystem = new NosTextField();
				this.add(txtDurationSystem);
				txtDurationSystem.setBounds(500, 146, 69, 33);
				// Read-only for the same reason as the local duration, because saveToFlight parses
				// it with Integer.parseInt.
				txtDurationSystem.setEditable(false);
			}
			{
				// These two entries are replaced whenever setFlight installs a model built from
				// the aircraft names passed to it.
				ComboBoxModel comboAircraftModel = new DefaultComboBoxModel(new String[] { "Item One", "Item Two" });
				comboAircraft = new JComboBox();
				this.add(comboAircraft);
				comboAircraft.setModel(comboAircraftModel);
				comboAircraft.setBounds(147, 387, 422, 25);
				// Editable so that a name missing from the list can be typed. It also lets
				// setSelectedItem in setFlight select a flight's aircraft that is not in the
				// model.
				comboAircraft.setEditable(true);
			}
			{
				btnXPlaneData = new NosButton();
				this.add(btnXPlaneData);
				btnXPlaneData.setText("X-Plane Data");
				btnXPlaneData.setBounds(12, 455, 117, 31);
				btnXPlaneData.setTextTranslationKey("Frame.Flight.Udp");
				btnXPlaneData.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						btnXPlaneDataActionPerformed(evt);
					}
				});
			}
			{
				btnExportKML = new NosButton();
				this.add(btnExportKML);
				btnExportKML.setText("Export KML");
				btnExportKML.setBounds(140, 455, 117, 31);
				btnExportKML.setTextTranslationKey("Frame.Flight.ExportKML");
				btnExportKML.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						btnExportKMLActionPerformed(evt);
					}
				});
			}
			{
				lblDistance = new NosLabel();
				this.add(lblDistance);
				lblDistance.setText("Distance");
				lblDistance.setBounds(424, 343, 59, 15);
				lblDistance.setTextTranslationKey("Frame.Flight.Distance");
			}
			{
				cbFlightRecordsExist = new NosCheckBox();
				this.add(cbFlightRecordsExist);
				cbFlightRecordsExist.setText("Saved fight data exists");
				cbFlightRecordsExist.setBounds(147, 420, 298, 23);
				cbFlightRecordsExist.setTextTranslationKey("Frame.Flight.SavedDataExists");
				// Disabled, so it only shows state. updateFlight sets it from flightRecordsExist,
				// and the same flag enables the KML export button.
				cbFlightRecordsExist.setEnabled(false);
			}
			{
				btnDescription = new NosButton();
				this.add(btnDescription);
				btnDescription.setTextTranslationKey("Frame.Flight.Description");
				btnDescription.setText("Description");
				btnDescription.setBounds(288, 455, 117, 31);
				btnDescription.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						btnDescriptionActionPerformed(evt);
					}
				});
			}
		}
	}

	private void initNOS() {
		// The title can only be displayed, and saveToFlight never writes a title back, so the
		// flight keeps the title it already had.
		txtTitle.setEditable(false);
	}

	void setZoom() {
	}


	/**
	 * The flight must not be null, because its aircraft is read straight away. currentFlight is
	 * assigned before updateFlight, since updateFlight reads only that field.
	 */
	public void setFlight(Flight flight, String[] aircrafts) {
		currentFlight = flight;
		ComboBoxModel comboAircraftModel = new DefaultComboBoxModel(aircrafts);
		comboAircraft.setModel(comboAircraftModel);
		// Must come after setModel: the new DefaultComboBoxModel starts with its first name
		// selected, and this call overrides that with the flight's own aircraft.
		comboAircraft.setSelectedItem(flight.getAircraft());
		this.updateFlight();
	}

	/**
	 * Copies each flight value into its field, turning numbers into text with String.valueOf. For
	 * example, a distance of 250.0 shows as "250.0" and a mission time of 95 as "95", which is the
	 * form saveToFlight parses back. It runs from setFlight and again after the X-Plane dialog, so
	 * at those points the fields match currentFlight.
	 */
	private void updateFlight() {
		txtArrivalLocal.setText(currentFlight.getLocalArrivalTextDateTime());
		txtArrivalSystem.setText(currentFlight.getSystemArrivalTextDateTime());
		txtDepartureLocal.setText(currentFlight.getLocalDepartureTextDateTime());
		txtDepartureSystem.setText(currentFlight.getSystemDepartureTextDateTime());
		txtDistance.setText(String.valueOf(currentFlight.getDistance()));
		txtDurationLocal.setText(String.valueOf(currentFlight.getLocalMissionTime()));
		txtDurationSystem.setText(String.valueOf(currentFlight.getSystemMissionTime()));
		txtFlightId.setText(currentFlight.getFlightId());
		txtFromAirport.setText(currentFlight.getFromAirport());
		txtFromAirportName.setText(currentFlight.getFromAirportName());
		txtFromLatitude.setText(String.valueOf(currentFlight.getFromLatitude()));
		txtFromLongtitude.setText(String.valueOf(currentFlight.getFromLongtitude()));
		txtToAirport.setText(currentFlight.getToAirport());
		txtToAirportName.setText(currentFlight.getToAirportName());
		txtToLatitude.setText(String.valueOf(currentFlight.getToLatitude()));
		txtToLongtitude.setText(String.valueOf(currentFlight.getToLongtitude()));
		txtTitle.setText(currentFlight.getTitle());
		cbFlightRecordsExist.setSelected(currentFlight.flightRecordsExist());
		// Export needs recorded data, so the button is enabled only when flightRecordsExist
		// returns true. The flag is read from the flight again here rather than from the checkbox.
		btnExportKML.setEnabled(currentFlight.flightRecordsExist());
	}
	
	/**
	 * Writes the field contents back into currentFlight. Date fields that do not match sdtf are
	 * skipped silently and keep their old value. The numeric fields are parsed with parseDouble,
	 * parseInt and parseFloat and throw NumberFormatException on empty or malformed text; they are
	 * parsed first, so the flight is left unchanged then. Title and description are not touched
	 * here.
	 */
	public void saveToFlight() {
		// Parses the text updateFlight produced with String.valueOf; exponent forms such as
		// "1.0E7" parse back as well. Coordinates are stored as float, so text like "47.45"
		// becomes the nearest float value.
		double distance = Double.parseDouble(txtDistance.getText());
		// Durations must be whole numbers: "95" parses, but "95.0" or an empty field throws
		// NumberFormatException before any setter runs.
		int localMissionTime = Integer.parseInt(txtDurationLocal.getText());
		int systemMissionTime = Integer.parseInt(txtDurationSystem.getText());
		float fromLatitude = Float.parseFloat(txtFromLatitude.getText());
		float fromLongtitude = Float.parseFloat(txtFromLongtitude.getText());
		float toLatitude = Float.parseFloat(txtToLatitude.getText());
		float toLongtitude = Float.parseFloat(txtToLongtitude.getText());
		// The cast relies on the combo holding Strings. setFlight builds its model from a String
		// array, and text typed into the editable combo comes back as a String.
		currentFlight.setAircraft((String)comboAircraft.getSelectedItem());
		// Each block creates a fresh Calendar, so a later block never changes a Calendar already
		// handed to the flight.
		Calendar cal;
		try {
			cal = Calendar.getInstance();
			// parse reads from the start of the text and can ignore trailing characters, so a
			// valid date followed by extra text still parses. Text that does not begin with the
			// pattern throws ParseException, and the empty catch leaves the old arrival in place.
			cal.setTime(sdtf.parse(txtArrivalLocal.getText()));
			currentFlight.setLocalArrival(cal);
		} catch (ParseException e) {
		}
		try {
			cal = Calendar.getInstance();
			cal.setTime(sdtf.parse(txtArrivalSystem.getText()));
			currentFlight.setSystemArrival(cal);
		} catch (ParseException e) {
		}
		try {
			cal = Calendar.getInstance();
			cal.setTime(sdtf.parse(txtDepartureLocal.getText()));
			currentFlight.setLocalDeparture(cal);
		} catch (ParseException e) {
		}
		try {
			cal = Calendar.getInstance();
			cal.setTime(sdtf.parse(txtDepartureSystem.getText()));
			currentFlight.setSystemDeparture(cal);
		} catch (ParseException e) {
		}
		// All numbers were parsed at the top, so from here on no parse failure can stop the
		// remaining setters part way.
		currentFlight.setDistance(distance);
		currentFlight.setLocalMissionTime(localMissionTime);
		currentFlight.setSystemMissionTime(systemMissionTime);
		// Text fields are stored exactly as typed, empty strings included, with no trimming or
		// checking.
		currentFlight.setFlightId(txtFlightId.getText());
		currentFlight.setFromAirport(txtFromAirport.getText());
		currentFlight.setFromAirportName(txtFromAirportName.getText());
		currentFlight.setToAirport(txtToAirport.getText());
		currentFlight.setToAirportName(txtToAirportName.getText());
		currentFlight.setFromLatitude(fromLatitude);
		currentFlight.setFromLongtitude(fromLongtitude);
		currentFlight.setToLatitude(toLatitude);
		currentFlight.setToLongtitude(toLongtitude);		
	}
	
	private void btnRenameActionPerformed(ActionEvent evt) {
		DesktopController.getInstance().showMessage("Rename of flight / file not yet implemented!");		
	}

	/**
	 * Order matters: the form is copied into currentFlight, then the controller saves it, then the
	 * panel closes. If saveToFlight throws on a bad number, the exception leaves this handler, so
	 * nothing is saved and the panel stays open.
	 */
	private void btnSaveCloseActionPerformed(ActionEvent evt) {
		saveToFlight();
		DesktopController.getInstance().saveFlight(currentFlight);
		nosClose();
	}

	/**
	 * Copies the current edits into the flight first so the dialog works on them. Once the
	 * controller call returns, it refills every field from currentFlight, so any values changed
	 * meanwhile appear.
	 */
	private void btnXPlaneDataActionPerformed(ActionEvent evt) {
		saveToFlight();
		DesktopController.getInstance().showXPlaneDialog(currentFlight);
		updateFlight();
	}

	private void btnExportKMLActionPerformed(ActionEvent evt) {
		// The default KML file serves both as the starting point and as the preselected name.
		// JFileChooser walks up from a start file that is not a directory to one it can open, so
		// the dialog opens in that file's folder.
		JFileChooser fc = new JFileChooser(currentFlight.getDefaultKMLFile());
		fc.setSelectedFile(currentFlight.getDefaultKMLFile());
		// The controller writes only when the user approves and a file is chosen. Cancelling or
		// closing the dialog does nothing.
		if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null) {
			DesktopController.getInstance().writeKMLFile(currentFlight, fc.getSelectedFile());
		}
	}
	
	/**
	 * Shows a text area of 10 rows by 80 columns, prefilled with the description, inside a modal
	 * message dialog. The label and scroll pane are passed as an Object array, so they appear one
	 * above the other.
	 */
	private void btnDescriptionActionPerformed(ActionEvent evt) {
		try {
			JTextArea area = new JTextArea();
			area.setText(currentFlight.getDescription());
			area.setRows(10);
			area.setColumns(80);
			area.setEditable(true);
			JScrollPane scrollpane = new JScrollPane(area);
			Object[] array = { new JLabel(DesktopController.getInstance().getTranslation("Frame.Flight.EnterDescription")), scrollpane };
			JOptionPane.showMessageDialog(null, array, DesktopController.getInstance().getTranslation("Frame.Flight.EnterDescriptionTitle"), JOptionPane.PLAIN_MESSAGE);
			// The dialog has no cancel choice, so whatever the area holds when it closes, by OK or
			// by closing the window, becomes the description. It is written only into
			// currentFlight and is stored when Save passes the flight to the controller.
			currentFlight.setDescription(area.getText());
		} catch (NosResourcesException e) {
			logger.log(Level.SEVERE, "Unable to enter description!", e);
			DesktopController.getInstance().showError("Unable to enter description", e);
		}
	}
}
