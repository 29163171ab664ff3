/*
 * Exercises NosDesktopFrame's centring and closing of internal frames, and the length and
 * character rules of NosTextFieldFilter.
 */
package ch.obleren.lib.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.obleren.lib.swing.text.NosTextFieldFilter;

import java.awt.Point;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SwingLibTest {

	@Test
	void desktopFrameCentersAndClosesItsInternalFrames() throws Exception {
		// All Swing work runs on the event dispatch thread. A failed assertion there comes back
		// from invokeAndWait as an InvocationTargetException, which fails the test.
		SwingUtilities.invokeAndWait(() -> {
			NosDesktopFrame frame = new NosDesktopFrame();
			frame.setSize(800, 600);
			frame.setVisible(true);
			NosInternalFrame doc = new NosInternalFrame();
			doc.setSize(200, 100);
			frame.getDesktop().add(doc);
			doc.initNosFrame();
			frame.centerFrame(doc);
			NosDesktopPane desktop = frame.getDesktop();
			// Centred means half of the desktop's spare width and height on each side.
			assertEquals(new Point((desktop.getWidth() - 200) / 2, (desktop.getHeight() - 100) / 2), doc.getLocation());

			frame.closeDesktop(null);
			assertEquals(0, desktop.getAllFrames().length);
			frame.dispose();
		});
	}

	@Test
	void textFieldFilterCutsAtMaxLengthAndRefusesOtherCharacters() throws Exception {
		NosTextFieldFilter filter = new NosTextFieldFilter();
		filter.setAcceptedCharacters(NosTextFieldFilter.NUMERIC);
		filter.setMaxLength(5);
		// Six characters with a dot are cut to the first five, so the dot counts as numeric.
		filter.insertString(0, "12.345", null);
		assertEquals("12.34", filter.getText(0, filter.getLength()));
		filter.remove(0, filter.getLength());
		// One refused character refuses the whole insert.
		filter.insertString(0, "12a", null);
		assertEquals(0, filter.getLength());
	}
}
