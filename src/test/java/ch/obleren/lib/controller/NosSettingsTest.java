/*
 * Checks that DesktopSettings fields survive a write and a read through a new folder, and that
 * reading a missing, malformed or non-numeric file ends in NosSettingsException.
 */
package ch.obleren.lib.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ch.obleren.xflightlog.clients.desktop.controller.DesktopSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NosSettingsTest {

	@TempDir
	File dir;

	@Test
	void settingsRoundTripThroughANewFolder() throws Exception {
		DesktopSettings settings = new DesktopSettings();
		// Spaces and angle brackets must be escaped on write and restored on read.
		settings.RECENT_LOGBOOK = "/logs/book <1>.xml";
		settings.MAINFRAME_WIDTH = 1024;
		settings.BETA_WARNING_SHOWN = true;
		// The folder new does not exist yet; writeSettingsToXml has to create it.
		File file = new File(dir, "new/settings.xml");
		settings.writeSettingsToXml(file);

		DesktopSettings read = new DesktopSettings(file);
		assertEquals("/logs/book <1>.xml", read.RECENT_LOGBOOK);
		assertEquals(1024, read.MAINFRAME_WIDTH);
		assertEquals(true, read.BETA_WARNING_SHOWN);
		// A field left at its default must come back unchanged too.
		assertEquals(settings.LOG_FILE, read.LOG_FILE);
	}

	@Test
	void aMissingOrBrokenFileIsRefused() throws Exception {
		assertThrows(NosSettingsException.class, () -> new DesktopSettings(new File(dir, "missing.xml")));
		File broken = new File(dir, "broken.xml");
		// Well-formed XML whose MAINFRAME_X text is not a number must still be refused.
		Files.write(broken.toPath(), "<SETTINGS><MAINFRAME_X>left</MAINFRAME_X></SETTINGS>".getBytes());
		assertThrows(NosSettingsException.class, () -> new DesktopSettings(broken));
		// An unclosed root element makes the parse itself fail.
		Files.write(broken.toPath(), "<SETTINGS>".getBytes());
		assertThrows(NosSettingsException.class, () -> new DesktopSettings(broken));
	}
}
