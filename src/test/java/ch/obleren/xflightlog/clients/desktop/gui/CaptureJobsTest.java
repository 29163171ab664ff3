/*
 * Drives the desktop GUI end to end around one flight. Each test loads a log book holding that
 * flight, opens the flight dialog and, from it, the X-Plane dialog, then works their buttons. Live
 * capture gets real UDP DATA packets, built by packet and sent over loopback. The tests then check
 * the panel labels, the recorder's header and CSV files, the fields copied back into the flight
 * dialog and the saved flight XML. Other tests cover KML export from a prepared CSV, saving
 * without a capture, and purging records. Swing state is read and changed through GuiDriver's
 * onEdt and later helpers.
 */
package ch.obleren.xflightlog.clients.desktop.gui;

import static ch.obleren.xflightlog.clients.desktop.gui.GuiDriver.answer;
import static ch.obleren.xflightlog.clients.desktop.gui.GuiDriver.dialog;
import static ch.obleren.xflightlog.clients.desktop.gui.GuiDriver.field;
import static ch.obleren.xflightlog.clients.desktop.gui.GuiDriver.later;
import static ch.obleren.xflightlog.clients.desktop.gui.GuiDriver.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.obleren.lib.swing.NosButton;
import ch.obleren.lib.swing.NosCheckBox;
import ch.obleren.lib.swing.NosLabel;
import ch.obleren.lib.swing.NosTextField;
import ch.obleren.lib.util.NosToolsXML;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;
import ch.obleren.xflightlog.data.Flight;
import ch.obleren.xflightlog.data.LogBook;
import ch.obleren.xflightlog.data.recorder.SnapshotDataLogBook;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class CaptureJobsTest {

	@TempDir
	File dir;
	/**
	 * Both are set fresh by loadLogBookWithFlight before each test.
	 */
	DesktopController controller;
	Flight flight;

	@BeforeEach
	void loadLogBookWithFlight() throws Exception {
		controller = GuiDriver.start();
		new LogBook(new File(dir, "Book.xml")).saveLogBook();
		new Flight(new File(dir, "F.flight")).saveFlight();
		// F.flight is saved next to Book.xml before the book is loaded, and the first of the
		// loaded book's flights is taken as the flight under test.
		assertTrue(onEdt(() -> controller.loadLogBook(new File(dir, "Book.xml"))));
		flight = GuiDriver.<LogBook>field(controller, "currentLogBook").getFlights().get(0);
	}

	PanelFlight openFlightDialog() throws Exception {
		// Queued with later rather than run with onEdt, so the test thread can go on to find the
		// dialog that showFlight opens.
		later(() -> controller.showFlight(flight));
		return GuiDriver.find(dialog(), PanelFlight.class);
	}

	PanelXPlane openXPlaneDialog(PanelFlight panelFlight) throws Exception {
		later(() -> GuiDriver.<NosButton>field(panelFlight, "btnXPlaneData").doClick());
		return GuiDriver.find(dialog(), PanelXPlane.class);
	}

	static String text(Object panel, String name) throws Exception {
		// Casting to JTextComponent lets one helper read both text fields and text areas.
		return onEdt(() -> ((javax.swing.text.JTextComponent) field(panel, name)).getText());
	}

	static String label(Object panel, String name) throws Exception {
		return onEdt(() -> GuiDriver.<NosLabel>field(panel, name).getText());
	}

	static void click(Object panel, String name) throws Exception {
		onEdt(() -> {
			GuiDriver.<NosButton>field(panel, name).doClick();
			return null;
		});
	}

	/** Starts the capture on a free port; gives the port. */
	static int startCapture(PanelXPlane xplane) throws Exception {
		int port;
		// The system picks a free port for a throwaway socket; closing the socket before the
		// capture starts leaves that port for the receiver to bind.
		try (DatagramSocket probe = new DatagramSocket()) {
			port = probe.getLocalPort();
		}
		onEdt(() -> {
			GuiDriver.<NosTextField>field(xplane, "txtUDPPort").setText(String.valueOf(port));
			GuiDriver.<NosTextField>field(xplane, "txtInterval").setText("1");
			return null;
		});
		// The same button toggles: a second click stops the capture, and its text returns to Start
		// live Capture.
		click(xplane, "btnStartLiveCapture");
		return port;
	}

	/**
	 * Sends the packet until the panel shows its position: the receiver binds its port on its own
	 * thread, and the recorder drops snapshots that come within the interval.
	 */
	static void sendUntilShown(PanelXPlane xplane, DatagramSocket socket, int port, byte[] data, String position) throws Exception {
		// At most 400 sends about 5 ms apart, roughly two seconds. On timeout the loop ends
		// quietly and the assertions that follow report the failure.
		for (int i = 0; i < 400 && !position.equals(label(xplane, "lblLiveCurrentPosition")); i++) {
			socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
			Thread.sleep(5);
		}
	}

	@Test
	void liveCaptureShowsAndRecordsTheTrackAndCloseAndSaveFillsTheFlight() throws Exception {
		PanelFlight panelFlight = openFlightDialog();
		PanelXPlane xplane = openXPlaneDialog(panelFlight);
		int port = startCapture(xplane);
		try (DatagramSocket xPlane = new DatagramSocket()) {
			// Each packet carries its own local time, 10, 10.25 and 10.5 hours, so the start and
			// current times below come from the first and the last packet.
			sendUntilShown(xplane, xPlane, port, packet(47.4582f, 8.5555f, 1416f, 10f), "47.458, 8.556, 1416.0");
			sendUntilShown(xplane, xPlane, port, packet(47.43f, 8.33f, 3000f, 10.25f), "47.43, 8.33, 3000.0");
			sendUntilShown(xplane, xPlane, port, packet(47.31f, 8.05f, 5000f, 10.5f), "47.31, 8.05, 5000.0");
		}
		assertEquals("47.31, 8.05, 5000.0", label(xplane, "lblLiveCurrentPosition"));
		// The start position keeps the first packet's values, while the current position follows
		// the last.
		assertEquals("47.458, 8.556, 1416.0", label(xplane, "lblLiveStartPosition"));
		// 10.0 h and 10.5 h convert to 10:00:00 and 10:30:00.
		assertTrue(label(xplane, "lblLiveStartLocalTime").endsWith(" 10:00:00"));
		assertTrue(label(xplane, "lblLiveCurrentLocalTime").endsWith(" 10:30:00"));
		assertFalse(label(xplane, "lblSystemStartTime").isEmpty());
		assertFalse(label(xplane, "lblSystemCurrentTime").isEmpty());

		// stopping flushes what the recorder still buffers
		click(xplane, "btnStartLiveCapture");
		assertEquals("Start live Capture", onEdt(() -> GuiDriver.<NosButton>field(xplane, "btnStartLiveCapture").getText()));
		// The header lists the record ids stored per snapshot, here 1 and 20, the two records in
		// each packet.
		assertEquals("1,20", new String(Files.readAllBytes(flight.getHeaderFile().toPath())));
		// First and last snapshot are read back from the recorder's files, not from the panel.
		SnapshotDataLogBook first = flight.getFlightRecorderView().readFirstSnapshot().getLogBookSnapshot();
		SnapshotDataLogBook last = flight.getFlightRecorderView().readLastSnapshot().getLogBookSnapshot();
		assertEquals(47.4582f, first.getLatitude());
		assertEquals(47.31f, last.getLatitude());

		click(xplane, "btnSaveClose");
		// The test waits until the X-Plane dialog is no longer showing before reading what it
		// copied into the flight panel.
		GuiDriver.waitFor(() -> !xplane.isShowing());
		// From takes the first snapshot and to takes the last; the flight panel shows local times
		// without seconds.
		assertEquals("47.4582", text(panelFlight, "txtFromLatitude"));
		assertEquals("8.05", text(panelFlight, "txtToLongtitude"));
		assertTrue(text(panelFlight, "txtDepartureLocal").endsWith(" 10:00"));
		assertTrue(text(panelFlight, "txtArrivalLocal").endsWith(" 10:30"));
		assertFalse(text(panelFlight, "txtDepartureSystem").isEmpty());
		assertFalse(text(panelFlight, "txtArrivalSystem").isEmpty());
		assertTrue(onEdt(() -> GuiDriver.<NosCheckBox>field(panelFlight, "cbFlightRecordsExist").isSelected()));

		click(panelFlight, "btnSaveClose");
		Element root = NosToolsXML.loadXmlFile(flight.getFlightFile()).getDocumentElement();
		assertEquals(47.31f, NosToolsXML.getFloatElement(root, "TO_LATITUDE"));
		// Local mission time is 10:30 minus 10:00, in minutes.
		assertEquals(30, NosToolsXML.getIntElement(root, "LOCAL_MISSION_TIME"));
		assertFalse(NosToolsXML.getTextElement(root, "SYSTEM_DEPARTURE").isEmpty());
	}

	@Test
	void exportKmlWritesEveryRecordedPositionInOrder() throws Exception {
		StringBuilder csv = new StringBuilder();
		for (int i = 0; i < 250; i++) {
			// 250 lines, each holding record 1's eight values and then record 20's: latitude 47 +
			// i/1000, longitude 8.5, altitude 1000 + i feet.
			csv.append("1,1,1,0,0,10,10,0,").append(47 + i / 1000f).append(",8.5,").append(1000 + i).append(",0,0,0,0,0\n");
		}
		// Header and CSV files written directly, with no capture, are enough for the dialog to see
		// records.
		Files.write(flight.getHeaderFile().toPath(), "1,20".getBytes());
		Files.write(flight.getCsvFile().toPath(), csv.toString().getBytes());

		PanelFlight panelFlight = openFlightDialog();
		assertTrue(onEdt(() -> GuiDriver.<NosCheckBox>field(panelFlight, "cbFlightRecordsExist").isSelected()));
		// cancel writes nothing, though the chooser preselects the flight's KML file
		later(() -> GuiDriver.<NosButton>field(panelFlight, "btnExportKML").doClick());
		GuiDriver.cancelFile(dialog(), flight.getDefaultKMLFile());
		// An empty task on the event dispatch thread waits until the events queued by the cancel
		// have been handled before the file check.
		onEdt(() -> null);
		assertFalse(flight.getDefaultKMLFile().exists());

		later(() -> GuiDriver.<NosButton>field(panelFlight, "btnExportKML").doClick());
		// Choosing track with no extension makes the export write track.kml.
		GuiDriver.chooseFile(dialog(), new File(dir, "track"));
		File kml = new File(dir, "track.kml");
		GuiDriver.waitFor(() -> kml.exists());

		Matcher coordinates = Pattern.compile("coordinates>([^<]*)<").matcher(new String(Files.readAllBytes(kml.toPath())));
		assertTrue(coordinates.find());
		// All points sit in one coordinates element, separated by whitespace.
		String[] points = coordinates.group(1).trim().split("\\s+");
		assertEquals(250, points.length);
		for (int i = 0; i < 250; i++) {
			String[] point = points[i].split(",");
			// KML puts longitude first, so latitude is the second value.
			assertEquals(47 + i / 1000f, Float.parseFloat(point[1]));
			// The expected altitude is the feet times 0.305 plus 2.5, so 1000 ft gives 307.5.
			assertEquals((1000 + i) * 0.305 + 2.5, Double.parseDouble(point[2]), 0.001);
		}
		assertEquals("K", onEdt(() -> GuiDriver.<javax.swing.JTable>field(field(controller.getDesktop(), "panelFlights"), "table").getValueAt(0, 0)));
		onEdt(() -> {
			panelFlight.nosClose();
			return null;
		});
	}

	@Test
	void closeAndSaveWithoutCaptureKeepsTheSystemTimes() throws Exception {
		// Both system times are set before the dialog opens; saving without a capture must not
		// clear the arrival time.
		flight.setSystemDeparture(java.util.Calendar.getInstance());
		flight.setSystemArrival(java.util.Calendar.getInstance());
		PanelFlight panelFlight = openFlightDialog();
		PanelXPlane xplane = openXPlaneDialog(panelFlight);
		click(xplane, "btnSaveClose");
		GuiDriver.waitFor(() -> !xplane.isShowing());
		assertFalse(text(panelFlight, "txtArrivalSystem").isEmpty());
		onEdt(() -> {
			panelFlight.nosClose();
			return null;
		});
	}

	@Test
	void purgeRemovesTheRecordAndCloseStopsTheCapture() throws Exception {
		// Empty record files are enough to give the purge something to delete.
		flight.getCsvFile().createNewFile();
		flight.getHeaderFile().createNewFile();
		PanelFlight panelFlight = openFlightDialog();
		PanelXPlane xplane = openXPlaneDialog(panelFlight);
		startCapture(xplane);

		later(() -> GuiDriver.<NosButton>field(xplane, "btnPurge").doClick());
		// Purge asks for confirmation, and answering yes lets it delete the CSV and header files.
		answer(dialog(), JOptionPane.YES_OPTION);
		GuiDriver.waitFor(() -> !flight.getCsvFile().exists());
		assertFalse(flight.getHeaderFile().exists());

		click(xplane, "btnClose");
		// Close must stop the UDP receiver, not only hide the dialog.
		assertFalse(GuiDriver.<ch.obleren.xflightlog.io.UDPReceiver>field(xplane, "liveReceiver").isRunning());
		GuiDriver.waitFor(() -> !xplane.isShowing());
		// With the records gone, KML export is no longer offered.
		assertFalse(onEdt(() -> GuiDriver.<NosButton>field(panelFlight, "btnExportKML").isEnabled()));
		onEdt(() -> {
			panelFlight.nosClose();
			return null;
		});
	}

	/** An X-Plane DATA packet with record 1 (local time in slot 6) and record 20 (position). */
	static byte[] packet(float lat, float lon, float feet, float localTime) {
		// 5 bytes for DATA@, then for each record a 4-byte index and eight 4-byte floats (36
		// bytes): 77 bytes in all, little-endian.
		ByteBuffer buffer = ByteBuffer.allocate(5 + 2 * 36).order(ByteOrder.LITTLE_ENDIAN);
		buffer.put("DATA@".getBytes());
		buffer.putInt(1);
		// localTime fills the sixth and seventh values of record 1.
		for (float value : new float[] { 1f, 1f, 1f, 0f, 0f, localTime, localTime, 0f }) {
			buffer.putFloat(value);
		}
		buffer.putInt(20);
		// Record 20 gets latitude, longitude, and then the feet in its third, fourth and sixth
		// values.
		for (float value : new float[] { lat, lon, feet, feet, 0f, feet, 0f, 0f }) {
			buffer.putFloat(value);
		}
		return buffer.array();
	}
}
