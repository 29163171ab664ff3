/*
 * Captures live flight data from X-Plane over UDP and lets the user pick which start and current
 * values are copied into a Flight. Pressing the capture button builds a FlightRecorder, registers
 * a listener on it and starts a UDPReceiver on the chosen port. Each snapshot the recorder reports
 * goes to updateLiveData, which keeps the first snapshot as the start, the latest as current, and
 * records system start and current times. setFlight must be called before a capture starts or a
 * save runs, since both use currentFlight. saveToFlight copies the ticked values into the flight,
 * and both close buttons stop and flush the capture first.
 */
package ch.obleren.xflightlog.clients.desktop.gui;

import ch.obleren.lib.controller.NosResourcesException;
import ch.obleren.lib.swing.NosButton;
import ch.obleren.lib.swing.NosCheckBox;
import ch.obleren.lib.swing.NosLabel;
import ch.obleren.lib.swing.NosPanel;
import ch.obleren.lib.swing.NosTextField;
import ch.obleren.xflightlog.XFlightLogException;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;
import ch.obleren.xflightlog.data.Flight;
import ch.obleren.xflightlog.data.recorder.FlightRecorder;
import ch.obleren.xflightlog.data.recorder.FlightRecorderListener;
import ch.obleren.xflightlog.data.recorder.SnapshotData;
import ch.obleren.xflightlog.io.UDPReceiver;
import ch.obleren.xflightlog.io.UDPReceiverErrorHandler;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Logger;

/*
 * X-Plane live capture panel (GUI not NetBeans DI generated) for Desktop Client
 */
public class PanelXPlane extends NosPanel {

	private static final long serialVersionUID = 1L;

	/** Logger for this class */
	private static Logger logger = Logger.getLogger(PanelXPlane.class.getName());

	private NosButton btnSaveClose;
	private NosButton btnStartLiveCapture;
	private NosLabel lblSystemCurrentTime;
	private NosLabel lblSystemStartTime;
	private NosLabel lblLiveCurrentLocalTime;
	private NosLabel lblLiveCurrentPosition;
	private NosLabel lblLiveStartLocalTime;
	private NosLabel lblLiveStartPosition;
	private NosCheckBox cbLiveCurrentTime;
	private NosCheckBox cbSystemCurrentTime;
	private NosCheckBox cbSystemStartTime;
	private NosCheckBox cbLiveStartLocalTime;
	private NosCheckBox cbLiveCurrentPosition;
	private NosLabel lblLiveData;
	private NosButton btnClose;
	private NosButton btnPurge;
	private NosCheckBox cbWriteToFile;
	private NosTextField txtInterval;
	private NosTextField txtUDPPort;
	private NosLabel lblInterval;
	private NosLabel lblUDPPort;
	private NosCheckBox cbLiveStartPosition;
	private NosLabel lblXPlane;

	/**
	 * Set by setFlight. It supplies the header and CSV files when capture starts, is written by
	 * saveToFlight, and is passed to the controller on purge.
	 */
	private Flight currentFlight;
	private FlightRecorder liveFlightRecorder = null;
	/**
	 * A non-null value means the capture button is in stop mode. The toggle sets it on start and
	 * clears it on stop, even if the receiver had already stopped by itself.
	 */
	private UDPReceiver liveReceiver = null;
	/**
	 * The first snapshot this panel receives. It is set once and never cleared, so a second
	 * capture keeps the start values of the first one.
	 */
	private SnapshotData liveStartRecord = null;
	private SnapshotData liveCurrentRecord = null;
	/**
	 * Time on this machine when the first snapshot arrived. Like liveStartRecord, it is set only
	 * once for the life of the panel.
	 */
	private Calendar startSystemTime = null;
	private Calendar currentSystemTime = null;
	/**
	 * Formats the system times as day.month.year followed by 24-hour hours:minutes:seconds. A
	 * single static instance serves every panel.
	 */
	private final static SimpleDateFormat sdtfs = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	/*
	 * X-Plane panel constructor
	 */
	public PanelXPlane() throws NosResourcesException {
		super();
		logger.fine("PanelXPlane() called");
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		initGUI();
		initNOS();
	}

	/** GUI Initialisation */
	private void initGUI() {
		// Null layout: each component sits at the exact setBounds coordinates given below, inside
		// the 795 by 250 panel.
		setLayout(null);
		setMinimumSize(new java.awt.Dimension(640, 480));
		setPreferredSize(new java.awt.Dimension(795, 250));
		setOpaque(false);
		setSize(795, 250);
		{
			lblXPlane = new NosLabel();
			{
				lblXPlane.setTextTranslationKey("Frame.XPlane.Title");
				this.add(lblXPlane);
				lblXPlane.setText("Logbook");
				lblXPlane.setBounds(27, 12, 233, 27);
				lblXPlane.setFont(new Font("Segoe UI", Font.BOLD, 20));
			}
		}

		{
			btnSaveClose = new NosButton();
			this.add(btnSaveClose);
			btnSaveClose.setTextTranslationKey("Frame.XPlane.CloseSave");
			btnSaveClose.setText("Close & Save");
			btnSaveClose.setBounds(642, 194, 131, 31);
			btnSaveClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnSaveCloseActionPerformed(evt);
				}
			});
		}
		{
			lblLiveData = new NosLabel();
			this.add(lblLiveData);
			lblLiveData.setText("Live Data");
			lblLiveData.setBounds(27, 49, 166, 15);
			lblLiveData.setTextTranslationKey("Frame.XPlane.Live.Title");
		}
		{
			cbLiveStartPosition = new NosCheckBox();
			this.add(cbLiveStartPosition);
			cbLiveStartPosition.setText("Start Position");
			cbLiveStartPosition.setBounds(27, 79, 166, 23);
			cbLiveStartPosition.setTextTranslationKey("Frame.XPlane.Live.StartPosition");
		}
		{
			cbLiveCurrentPosition = new NosCheckBox();
			this.add(cbLiveCurrentPosition);
			cbLiveCurrentPosition.setText("CurrentPosition");
			cbLiveCurrentPosition.setBounds(27, 131, 170, 23);
			cbLiveCurrentPosition.setToolTipTranslate(true);
			cbLiveCurrentPosition.setTextTranslationKey("Frame.XPlane.Live.CurrentPosition");
		}
		{
			cbLiveStartLocalTime = new NosCheckBox();
			this.add(cbLiveStartLocalTime);
			cbLiveStartLocalTime.setText("Start Local Time");
			cbLiveStartLocalTime.setBounds(27, 105, 170, 23);
			cbLiveStartLocalTime.setTextTranslationKey("Frame.XPlane.Live.StartLocalTime");
		}
		{
			cbSystemStartTime = new NosCheckBox();
			this.add(cbSystemStartTime);
			cbSystemStartTime.setText("Start System Time");
			cbSystemStartTime.setBounds(416, 131, 156, 23);
			cbSystemStartTime.setTextTranslationKey("Frame.XPlane.StartSystemTime");
		}
		{
			cbSystemCurrentTime = new NosCheckBox();
			this.add(cbSystemCurrentTime);
			cbSystemCurrentTime.setText("System Current Time");
			cbSystemCurrentTime.setBounds(415, 157, 165, 23);
			cbSystemCurrentTime.setTextTranslationKey("Frame.XPlane.CurrentSystemTime");
		}
		{
			cbLiveCurrentTime = new NosCheckBox();
			this.add(cbLiveCurrentTime);
			cbLiveCurrentTime.setText("Current Local Time");
			cbLiveCurrentTime.setBounds(27, 157, 180, 23);
			cbLiveCurrentTime.setTextTranslationKey("Frame.XPlane.Live.CurrentLocalTime");
		}
		{
			btnStartLiveCapture = new NosButton();
			this.add(btnStartLiveCapture);
			btnStartLiveCapture.setText("Start live Capture");
			btnStartLiveCapture.setBounds(27, 194, 133, 31);
			btnStartLiveCapture.setTextTranslationKey("Frame.XPlane.StartLiveCapture");
			btnStartLiveCapture.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnStartLiveCaptureActionPerformed(evt);
				}
			});
		}
		{
			// The six value labels beside the checkboxes show raw data, so translation is turned
			// off. Only updateLiveData sets their text.
			lblLiveStartPosition = new NosLabel();
			this.add(lblLiveStartPosition);
			lblLiveStartPosition.setBounds(244, 83, 160, 15);
			lblLiveStartPosition.setTextTranslate(false);
		}
		{
			lblLiveStartLocalTime = new NosLabel();
			this.add(lblLiveStartLocalTime);
			lblLiveStartLocalTime.setBounds(244, 109, 160, 15);
			lblLiveStartLocalTime.setTextTranslate(false);
		}
		{
			lblLiveCurrentPosition = new NosLabel();
			this.add(lblLiveCurrentPosition);
			lblLiveCurrentPosition.setBounds(244, 135, 172, 15);
			lblLiveCurrentPosition.setTextTranslate(false);
		}
		{
			lblLiveCurrentLocalTime = new NosLabel();
			this.add(lblLiveCurrentLocalTime);
			lblLiveCurrentLocalTime.setBounds(244, 161, 160, 15);
			lblLiveCurrentLocalTime.setTextTranslate(false);
		}
		{
			lblSystemStartTime = new NosLabel();
			this.add(lblSystemStartTime);
			lblSystemStartTime.setBounds(594, 140, 145, 15);
			lblSystemStartTime.setTextTranslate(false);
		}
		{
			lblSystemCurrentTime = new NosLabel();
			this.add(lblSystemCurrentTime);
			lblSystemCurrentTime.setBounds(594, 161, 145, 15);
			lblSystemCurrentTime.setTextTranslate(false);
		}
		{
			lblUDPPort = new NosLabel();
			this.add(lblUDPPort);
			lblUDPPort.setText("Port");
			lblUDPPort.setBounds(416, 83, 85, 15);
			lblUDPPort.setTextTranslationKey("Frame.XPlane.Port");
		}
		{
			lblInterval = new NosLabel();
			this.add(lblInterval);
			lblInterval.setText("Interval in MS");
			lblInterval.setBounds(416, 109, 107, 15);
			lblInterval.setTextTranslationKey("Frame.XPlane.Interval");
		}
		{
			txtUDPPort = new NosTextField();
			this.add(txtUDPPort);
			// The defaults are port 49000 and an interval of 2000 milliseconds. Both are parsed as
			// int only when a capture starts.
			txtUDPPort.setText("49000");
			txtUDPPort.setBounds(552, 81, 69, 19);
		}
		{
			txtInterval = new NosTextField();
			this.add(txtInterval);
			txtInterval.setText("2000");
			txtInterval.setBounds(552, 107, 54, 19);
		}
		{
			cbWriteToFile = new NosCheckBox();
			this.add(cbWriteToFile);
			cbWriteToFile.setText("Save for later KML Export");
			cbWriteToFile.setBounds(171, 198, 171, 23);
			// Ticked by default, so a capture writes to the flight's files unless the user clears
			// the box before starting.
			cbWriteToFile.setSelected(true);
			cbWriteToFile.setTextTranslationKey("Frame.XPlane.SaveForLaterExport");
		}
		{
			btnPurge = new NosButton();
			this.add(btnPurge);
			btnPurge.setTextTranslationKey("Frame.XPlane.Purge");
			btnPurge.setText("Purge");
			btnPurge.setBounds(370, 194, 131, 31);
			btnPurge.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnPurgeActionPerformed(evt);
				}
			});
		}
		{
			btnClose = new NosButton();
			this.add(btnClose);
			btnClose.setTextTranslationKey("Frame.XPlane.Close");
			btnClose.setText("Close");
			btnClose.setBounds(506, 194, 131, 31);
			btnClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnCloseActionPerformed(evt);
				}
			});
		}

	}

	public void setFlight(Flight flight) {
		// setFlight only ticks boxes and never clears one. A box that is already ticked stays
		// ticked even when the flight already holds that value.
		this.currentFlight = flight;
		// Select the start checkboxes without value, the current ones always
		if (currentFlight.getSystemDeparture() == null) {
			cbSystemStartTime.setSelected(true);
		}
		cbSystemCurrentTime.setSelected(true);
		if (flight.getLocalDeparture() == null) {
			cbLiveStartLocalTime.setSelected(true);
		}
		// A from-longitude of exactly 0 counts here as having no start position.
		if (flight.getFromLongtitude() == 0) {
			cbLiveStartPosition.setSelected(true);
		}
		cbLiveCurrentPosition.setSelected(true);
		cbLiveCurrentTime.setSelected(true);
	}

	/**
	 * The system and live values only exist once a snapshot has arrived; without one the flight
	 * keeps its values.
	 */
	public void saveToFlight() {
		// Example: if the flight already had a system departure, setFlight left this box unticked
		// and that departure is kept. The arrival below is still overwritten with the time of the
		// latest snapshot.
		if (cbSystemStartTime.isSelected() && startSystemTime != null) {
			this.currentFlight.setSystemDeparture(startSystemTime);
		}
		if (cbSystemCurrentTime.isSelected() && currentSystemTime != null) {
			this.currentFlight.setSystemArrival(currentSystemTime);
		}
		// live values only exist once a snapshot has been captured
		if (cbLiveCurrentPosition.isSelected() && liveCurrentRecord != null) {
			// Latitude and longitude are written as a pair, so both come from the same snapshot.
			this.currentFlight.setToLatitude(liveCurrentRecord.getLogBookSnapshot().getLatitude());
			this.currentFlight.setToLongtitude(liveCurrentRecord.getLogBookSnapshot().getLongtitude());
		}
		if (cbLiveCurrentTime.isSelected() && liveCurrentRecord != null) {
			this.currentFlight.setLocalArrival(liveCurrentRecord.getLogBookSnapshot().getLocalTime());
		}
		if (cbLiveStartLocalTime.isSelected() && liveStartRecord != null) {
			this.currentFlight.setLocalDeparture(liveStartRecord.getLogBookSnapshot().getLocalTime());
		}
		if (cbLiveStartPosition.isSelected() && liveStartRecord != null) {
			this.currentFlight.setFromLatitude(liveStartRecord.getLogBookSnapshot().getLatitude());
			this.currentFlight.setFromLongtitude(liveStartRecord.getLogBookSnapshot().getLongtitude());
		}
	}

	/** Initialisation of NostrCompo Scope */
	private void initNOS() {

	}

	/**
	 * Zoom control, currently without effect
	 */
	void setZoom() {}

	/**
	 * Stop capturing, save the captured data to the flight and close
	 * 
	 * @param evt
	 */
	private void btnSaveCloseActionPerformed(ActionEvent evt) {
		// Stopping first flushes the recorder's buffered snapshots. The ticked values are then
		// copied into the flight before the panel closes.
		stopReceiver();
		saveToFlight();
		nosClose();
	}

	/**
	 * called from the flight recorder listener, receives the current Snapshot and updates the live data view.
	 * 
	 * @param snapshotData
	 */
	private void updateLiveData(SnapshotData snapshotData) {
		// if null register this first data as first record
		if (liveStartRecord == null) {
			this.liveStartRecord = snapshotData;
		}
		// if null register the start system time
		if (startSystemTime == null) {
			startSystemTime = Calendar.getInstance();
		}
		// System times record when snapshots arrived on this machine, not simulator time. The
		// current time moves forward with each snapshot.
		currentSystemTime = Calendar.getInstance();

		liveCurrentRecord = snapshotData;

		// Set output textfields
		if (cbLiveStartLocalTime.isSelected()) {
			// Each label follows its checkbox. An unticked box leaves its label showing whatever
			// it last held.
			lblLiveStartLocalTime.setText(liveStartRecord.getLogBookSnapshot().getLocalTimeDump());
		}
		if (cbLiveStartPosition.isSelected()) {
			lblLiveStartPosition.setText(liveStartRecord.getLogBookSnapshot().getPositionDump());
		}
		if (cbLiveCurrentTime.isSelected()) {
			lblLiveCurrentLocalTime.setText(liveCurrentRecord.getLogBookSnapshot().getLocalTimeDump());
		}
		if (cbLiveCurrentPosition.isSelected()) {
			lblLiveCurrentPosition.setText(liveCurrentRecord.getLogBookSnapshot().getPositionDump());
		}
		if (cbSystemCurrentTime.isSelected()) {
			lblSystemCurrentTime.setText(sdtfs.format(currentSystemTime.getTime()));
		}
		if (cbSystemStartTime.isSelected()) {
			lblSystemStartTime.setText(sdtfs.format(startSystemTime.getTime()));
		}
	}

	/**
	 * Start/Stop Live Capture of X-Plane DATA package
	 * 
	 * @param evt
	 */
	private void btnStartLiveCaptureActionPerformed(ActionEvent evt) {
		// if active, stop it
		if (liveReceiver != null) {
			// Nothing more happens if the receiver had already ended on its own. The field is
			// still cleared, so the next press starts a new capture.
			stopReceiver();
			liveReceiver = null;
			// set label back to activatable live capture
			try {
				// If the translation cannot be loaded, the exception is swallowed and the button
				// keeps its stop text.
				btnStartLiveCapture.setText(DesktopController.getInstance().getTranslation("Frame.XPlane.StartLiveCapture"));
			} catch (NosResourcesException e1) {}
			// else start it
		} else {
			// Parsed first: a non-numeric interval or port throws NumberFormatException before
			// the button switches to stop and before any recorder or receiver exists.
			int interval = Integer.parseInt(txtInterval.getText());
			int port = Integer.parseInt(txtUDPPort.getText());
			// set label to stop capturing live
			try {
				// The same silent handling as above: if the translation fails to load, the label
				// is left unchanged.
				btnStartLiveCapture.setText(DesktopController.getInstance().getTranslation("Frame.XPlane.StopLiveCapture"));
			} catch (NosResourcesException e1) {}

			// setting new Flightrecorder into live mode
			if (cbWriteToFile.isSelected()) {
				// With the box ticked, the recorder writes to the flight's header and CSV files.
				liveFlightRecorder = new FlightRecorder(currentFlight.getHeaderFile(), currentFlight.getCsvFile(), true, true, interval, 500, 10000);
			} else {
				// With the box cleared, the recorder is built without header or CSV files, using
				// the same two flags and the parsed interval.
				liveFlightRecorder = new FlightRecorder(true, true, interval);
			}
			// register listener
			liveFlightRecorder.addListener(new FlightRecorderListener() {
				// when snapshot attached, update the live data view
				public void snapshotAttached(SnapshotData snapshotData) {
					// Each snapshot the recorder attaches reaches the panel through this call.
					updateLiveData(snapshotData);
				}
			});
			// instantiate the UDP Receiver
			liveReceiver = new UDPReceiver(port, liveFlightRecorder, new UDPReceiverErrorHandler() {
				// A receiver error ends the capture thread and is shown; the button still reads
				// stop until it is pressed.
				public void handleError(XFlightLogException e) {
					// The stack trace goes to standard error, and the reason reaches the user
					// through the controller.
					e.printStackTrace();
					DesktopController.getInstance().showMessage(e.getReason().toString());
				}
			});
			// start it up
			liveReceiver.startRunning();
		}

	}

	/**
	 * stops the receiver
	 */
	private void stopReceiver() {
		// Only a running receiver is stopped and flushed. If capture never started or has already
		// ended, nothing happens and no flush is tried.
		if (liveReceiver != null && liveReceiver.isRunning()) {
			liveReceiver.stopRunning();
			// the snapshots still buffered reach the CSV
			try {
				// A flush failure is shown as a message and not rethrown, so both close buttons
				// still go on to close the panel.
				liveFlightRecorder.flush();
			} catch (XFlightLogException e) {
				DesktopController.getInstance().showMessage(e.getReason().toString());
			}
		}
	}

	/**
	 * Closing the XPlane Screen
	 * 
	 * @param evt
	 */
	private void btnCloseActionPerformed(ActionEvent evt) {
		// stop the Receiver
		stopReceiver();
		// Closes without calling saveToFlight, so the flight keeps its previous values.
		nosClose();
	}

	private void btnPurgeActionPerformed(ActionEvent evt) {
		// The controller decides what purging involves; the panel only passes currentFlight.
		DesktopController.getInstance().checkPurgeFlightData(currentFlight);
	}

}
