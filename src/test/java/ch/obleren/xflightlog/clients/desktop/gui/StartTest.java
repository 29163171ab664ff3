/*
 * Checks what the first start of the program leaves behind: the settings and log files, the main
 * window's bounds and look and feel taken from the written settings, the captured beta warning and
 * translated menu texts. Because GuiDriver.start() runs init only once, every test here sees the
 * same controller and the settings written by that first start, whichever test triggered it.
 */
package ch.obleren.xflightlog.clients.desktop.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.obleren.lib.swing.NosTextArea;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopSettings;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void firstStartWritesSettingsAndShowsTheTranslatedMainWindow() throws Exception {
		DesktopController controller = GuiDriver.start();
		FrameMain frame = controller.getDesktop();

		// The settings file name is spelled as the program writes it.
		File settingsFile = new File(GuiDriver.SETTINGS_DIR, "xlfightlog-0.1.xml");
		assertTrue(settingsFile.exists());
		assertTrue(new File(GuiDriver.SETTINGS_DIR, "xflightlog.log").exists());
		DesktopSettings written = new DesktopSettings(settingsFile);
		// The frame's bounds equal the position and size stored in the settings that were just
		// written.
		assertEquals(new Rectangle(written.MAINFRAME_X, written.MAINFRAME_Y, written.MAINFRAME_WIDTH, written.MAINFRAME_HEIGHT),
				GuiDriver.onEdt(() -> frame.getBounds()));
		assertEquals(written.LOOK_AND_FEEL, UIManager.getLookAndFeel().getClass().getName());

		assertEquals("This is a beta version of XFlightLog. Keep a copy of your log books.", GuiDriver.betaWarning);
		assertEquals("XFlightLog 0.1", frame.getTitle());
		assertEquals("New...", frame.menuItemFileNew.getText());
		assertEquals("About...", frame.menuItemHelpAbout.getText());
	}

	@Test
	void helpAboutShowsCreditsAndChangelog() throws Exception {
		FrameMain frame = GuiDriver.start().getDesktop();
		// The About dialog is modal, so the click is queued with later() and the dialog is picked
		// up by dialog().
		GuiDriver.later(() -> frame.menuItemHelpAbout.doClick());
		JDialog dialog = GuiDriver.dialog();
		PanelAbout about = GuiDriver.find(dialog, PanelAbout.class);
		assertEquals("About XFlightLog", dialog.getTitle());
		assertTrue(GuiDriver.<NosTextArea>field(about, "txtAbout").getText().startsWith("XFlightLog 0.1"));
		assertTrue(GuiDriver.<NosTextArea>field(about, "txtChangeLog").getText().contains("KML export"));
		// Disposing ends the dialog's modal loop so the event thread is free for later tests.
		GuiDriver.onEdt(() -> {
			dialog.dispose();
			return null;
		});
	}

	@Test
	void aMissingTranslationIsMarked() throws Exception {
		DesktopController controller = GuiDriver.start();
		// An unknown key comes back wrapped in '#' signs, while the strict variant gives null.
		assertEquals("#No.Such.Key#", controller.getTranslation("No.Such.Key"));
		assertNull(controller.getStrictTranslation("No.Such.Key"));
	}
}
