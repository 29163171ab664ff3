/*
 * GUI tests of the log book jobs: creating, loading and saving a book, and creating, editing and
 * deleting its flights. Each test takes the running program from GuiDriver.start() and a fresh
 * temporary directory, builds files with logBookWithTwoFlights() where needed, then triggers menu
 * items or buttons. Actions that open a modal dialog are queued with later() and answered through
 * dialog(); the results are read back from the flights table, the panels' private fields and the
 * XML files written to disk.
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
import ch.obleren.lib.swing.NosTabbedPane;
import ch.obleren.lib.swing.NosTextArea;
import ch.obleren.lib.swing.NosTextField;
import ch.obleren.lib.util.NosToolsXML;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;
import ch.obleren.xflightlog.data.Flight;
import ch.obleren.xflightlog.data.LogBook;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class LogBookJobsTest {

	@TempDir
	File dir;
	DesktopController controller;
	FrameMain frame;

	@BeforeEach
	void start() throws Exception {
		controller = GuiDriver.start();
		frame = controller.getDesktop();
	}

	/**
	 * Loads the file from disk on each call and returns the text of the named child of its root
	 * element.
	 */
	static String element(File file, String name) throws Exception {
		return NosToolsXML.getTextElement(NosToolsXML.loadXmlFile(file).getDocumentElement(), name);
	}

	/** A log book in dir with flight B (departing later, aircraft PA28) and flight A (recorded). */
	File logBookWithTwoFlights() throws Exception {
		// The book is saved before any flight exists; together with the two flight files and A.csv
		// the directory then holds four entries, the count later tests check.
		File book = new File(dir, "Book.xml");
		new LogBook(book).saveLogBook();
		Flight later = new Flight(new File(dir, "B.flight"));
		later.setLocalDeparture(new Calendar.Builder().setDate(2026, 4, 2).setTimeOfDay(9, 0, 0).build());
		later.setAircraft("PA28");
		later.saveFlight();
		Flight earlier = new Flight(new File(dir, "A.flight"));
		earlier.setLocalDeparture(new Calendar.Builder().setDate(2026, 4, 1).setTimeOfDay(8, 15, 0).build());
		earlier.setFlightId("HB-ABC");
		// Only A gets a destination latitude; the distance column for its row is checked in the
		// load test.
		earlier.setToLatitude(1f);
		earlier.saveFlight();
		new File(dir, "A.csv").createNewFile();
		return book;
	}

	@Test
	void fileNewWritesTheLogBookAndShowsItsTabs() throws Exception {
		// newInvoked opens a file chooser, which is modal, so it is only queued; choosing "Book"
		// without an extension still ends in Book.xml, and the title field shows "Book".
		later(() -> frame.newInvoked());
		GuiDriver.chooseFile(dialog(), new File(dir, "Book"));

		GuiDriver.waitFor(() -> new File(dir, "Book.xml").exists());
		assertEquals("0.1", element(new File(dir, "Book.xml"), "VERSION"));
		assertTrue(onEdt(() -> GuiDriver.<NosTabbedPane>field(frame, "nosTabbedPane").isVisible()));
		PanelLogBook panel = field(frame, "panelLogBook");
		assertEquals("Book", onEdt(() -> GuiDriver.<NosTextField>field(panel, "txtTitle").getText()));

		// the extension is kept in any case
		assertTrue(onEdt(() -> controller.createNewLogBook(new File(dir, "Other.XML"))));
		assertTrue(new File(dir, "Other.XML").exists());
		assertFalse(new File(dir, "Other.XML.xml").exists());
	}

	@Test
	void fileLoadListsTheFlightsSortedByDeparture() throws Exception {
		File book = logBookWithTwoFlights();
		later(() -> frame.loadInvoked());
		GuiDriver.chooseFile(dialog(), book);

		JTable table = field(field(frame, "panelFlights"), "table");
		// Loading finishes on the event thread after the chooser closes, so the test polls for
		// both rows. A, departing earlier, sorts to row 0; column 4 holds the flight's file name
		// without extension.
		GuiDriver.waitFor(() -> table.getRowCount() == 2);
		assertEquals("K", table.getValueAt(0, 0));
		assertEquals("01.05.2026 08:15", table.getValueAt(0, 1));
		assertEquals("69.09", table.getValueAt(0, 2));
		assertEquals("HB-ABC", table.getValueAt(0, 3));
		assertEquals("A", table.getValueAt(0, 4));
		assertEquals("", table.getValueAt(1, 0));
		assertEquals("B", table.getValueAt(1, 4));

		// a highlighted book is not loaded on cancel
		new LogBook(new File(dir, "Other.xml")).saveLogBook();
		later(() -> frame.loadInvoked());
		GuiDriver.cancelFile(dialog(), new File(dir, "Other.xml"));
		// The open book is still the first one after the cancelled chooser.
		assertEquals(book, onEdt(() -> GuiDriver.<LogBook>field(controller, "currentLogBook").getLogBookFile()));

		// a book that does not load leaves the open one in place
		later(() -> controller.loadLogBook(new File(dir, "Missing.xml")));
		// The error dialog's message is the key itself; answering it lets loadLogBook return.
		assertEquals("LOGBOOK_FILE_READING_ERROR", answer(dialog(), JOptionPane.OK_OPTION));
		onEdt(() -> {
			GuiDriver.<NosTextField>field(field(frame, "panelLogBook"), "txtPilot").setText("Jane");
			// Saving after the failed load writes the pilot into the first book, which shows it
			// stayed open.
			frame.menuItemFileSave.doClick();
			return null;
		});
		assertEquals("Jane", element(book, "PILOT"));
	}

	@Test
	void fileSaveWritesPilotAndDescriptionAndRemembersTheBook() throws Exception {
		File book = logBookWithTwoFlights();
		// Called directly on the event thread; true when the book loaded.
		assertTrue(onEdt(() -> controller.loadLogBook(book)));
		PanelLogBook panel = field(frame, "panelLogBook");
		onEdt(() -> {
			GuiDriver.<NosTextField>field(panel, "txtPilot").setText("Jane");
			GuiDriver.<NosTextArea>field(panel, "txtAreaDescription").setText("Alps");
			frame.menuItemFileSave.doClick();
			return null;
		});
		assertEquals("Jane", element(book, "PILOT"));
		assertEquals("Alps", element(book, "DESCRIPTION"));
		// A successful save also stores the book's absolute path as the recent log book in the
		// settings.
		assertEquals(book.getAbsolutePath(), controller.getSettings().RECENT_LOGBOOK);
	}

	@Test
	void newFlightRefusesEmptyAndTakenNamesAndOpensTheNewFlight() throws Exception {
		File book = logBookWithTwoFlights();
		assertTrue(onEdt(() -> controller.loadLogBook(book)));
		NosButton newFlight = field(field(frame, "panelLogBook"), "btnNewFlight");

		later(() -> newFlight.doClick());
		// An empty name is refused with a second message dialog, answered on the next line.
		answer(dialog(), "");
		assertEquals(controller.getTranslation("LogBook.NoEmptyFlightNameAllowed"), answer(dialog(), JOptionPane.OK_OPTION));

		later(() -> newFlight.doClick());
		answer(dialog(), "A");
		assertEquals(controller.getTranslation("LogBook.FlightAlreadyExists"), answer(dialog(), JOptionPane.OK_OPTION));
		// Still the four entries from logBookWithTwoFlights, so the refused names wrote nothing.
		assertEquals(4, dir.list().length);

		later(() -> newFlight.doClick());
		answer(dialog(), "C");
		JDialog flightDialog = dialog();
		// A fresh name writes C.flight at once and opens its flight dialog with the name as title.
		assertTrue(new File(dir, "C.flight").exists());
		assertEquals("C", onEdt(() -> GuiDriver.<NosTextField>field(GuiDriver.find(flightDialog, PanelFlight.class), "txtTitle").getText()));
		onEdt(() -> {
			flightDialog.dispose();
			return null;
		});
		JTable table = field(field(frame, "panelFlights"), "table");
		// After the dialog is disposed the new flight C shows in row 0.
		assertEquals("C", onEdt(() -> table.getValueAt(0, 4)));
	}

	@Test
	void flightDialogSavesTheTypedFields() throws Exception {
		File book = logBookWithTwoFlights();
		assertTrue(onEdt(() -> controller.loadLogBook(book)));
		JTable table = field(field(frame, "panelFlights"), "table");
		later(() -> {
			table.setRowSelectionInterval(0, 0);
			// Selecting row 0 (flight A) and sending a click with a click count of two opens its
			// flight dialog, which is modal, hence later().
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		});
		PanelFlight panel = GuiDriver.find(dialog(), PanelFlight.class);
		JComboBox<?> aircraft = field(panel, "comboAircraft");
		assertEquals(2, onEdt(() -> aircraft.getItemCount()));
		// PA28 is set only on flight B, so the aircraft list of A's dialog draws on the other
		// flights of the book.
		assertEquals("PA28", onEdt(() -> aircraft.getItemAt(1)));

		NosButton description = field(panel, "btnDescription");
		later(() -> description.doClick());
		// The description button opens its own modal dialog; its text area is filled and then
		// confirmed with OK.
		JDialog descriptionDialog = dialog();
		onEdt(() -> {
			GuiDriver.find(descriptionDialog, javax.swing.JTextArea.class).setText("Over the Jura");
			return null;
		});
		answer(descriptionDialog, JOptionPane.OK_OPTION);

		onEdt(() -> {
			aircraft.setSelectedItem("C172");
			GuiDriver.<NosTextField>field(panel, "txtFromLatitude").setText("47.46");
			GuiDriver.<NosTextField>field(panel, "txtFromLongtitude").setText("8.55");
			GuiDriver.<NosTextField>field(panel, "txtToLatitude").setText("46.24");
			GuiDriver.<NosTextField>field(panel, "txtArrivalLocal").setText("01.05.2026 09:45");
			GuiDriver.<NosTextField>field(panel, "txtFlightId").setText("HB-XYZ");
			// An empty longitude is the value that fails to parse on save.
			GuiDriver.<NosTextField>field(panel, "txtToLongtitude").setText("");
			return null;
		});
		// a number that does not parse leaves the flight unchanged and the dialog open
		later(() -> GuiDriver.<NosButton>field(panel, "btnSaveClose").doClick());
		// The error dialog's message is a text area whose text includes NumberFormatException.
		assertTrue(((javax.swing.JTextArea) answer(dialog(), JOptionPane.OK_OPTION)).getText().contains("NumberFormatException"));
		assertEquals("HB-ABC", onEdt(() -> GuiDriver.<Flight>field(panel, "currentFlight").getFlightId()));
		assertTrue(panel.isShowing());

		onEdt(() -> {
			GuiDriver.<NosTextField>field(panel, "txtToLongtitude").setText("6.11");
			// With a valid longitude, save and close runs inside onEdt without blocking, because
			// it opens no dialog and closes the flight dialog.
			GuiDriver.<NosButton>field(panel, "btnSaveClose").doClick();
			return null;
		});

		File flight = new File(dir, "A.flight");
		Element root = NosToolsXML.loadXmlFile(flight).getDocumentElement();
		assertEquals("C172", NosToolsXML.getTextElement(root, "AIRCRAFT"));
		assertEquals("Over the Jura", NosToolsXML.getTextElement(root, "DESCRIPTION"));
		assertEquals("HB-XYZ", NosToolsXML.getTextElement(root, "FLIGHT_ID"));
		assertEquals(142.82, NosToolsXML.getDoubleElement(root, "DISTANCE"));
		// Mission time is 90 minutes: the departure at 08:15 set in logBookWithTwoFlights to the
		// typed arrival at 09:45.
		assertEquals(90, NosToolsXML.getIntElement(root, "LOCAL_MISSION_TIME"));
		assertFalse(panel.isShowing());
	}

	@Test
	void deleteFlightAsksAndRemovesItsFilesOnlyOnYes() throws Exception {
		File book = logBookWithTwoFlights();
		// A fourth file named A makes five entries in the directory.
		new File(dir, "A.head").createNewFile();
		assertTrue(onEdt(() -> controller.loadLogBook(book)));
		PanelFlights panel = field(frame, "panelFlights");
		JTable table = field(panel, "table");
		NosButton delete = field(panel, "btnDeleteFlight");

		later(() -> {
			table.setRowSelectionInterval(0, 0);
			delete.doClick();
		});
		// Answering No keeps both rows and all five files.
		answer(dialog(), JOptionPane.NO_OPTION);
		assertEquals(2, onEdt(() -> table.getRowCount()));
		assertEquals(5, dir.list().length);

		later(() -> {
			table.setRowSelectionInterval(0, 0);
			delete.doClick();
		});
		answer(dialog(), JOptionPane.YES_OPTION);
		// After Yes, row removal is polled; the three files named A are gone and B remains.
		GuiDriver.waitFor(() -> table.getRowCount() == 1);
		assertEquals("B", onEdt(() -> table.getValueAt(0, 4)));
		assertFalse(new File(dir, "A.flight").exists());
		assertFalse(new File(dir, "A.csv").exists());
		assertFalse(new File(dir, "A.head").exists());
	}
}
