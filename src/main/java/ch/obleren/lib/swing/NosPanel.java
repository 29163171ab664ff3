package ch.obleren.lib.swing;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the application's panels.
 */
public class NosPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Closes the nearest NosParentControl window holding this panel; without one nothing happens.
	 */
	public void nosClose() {
		NosParentControl parent = (NosParentControl) SwingUtilities.getAncestorOfClass(NosParentControl.class, this);
		if (parent != null) {
			parent.nosClose();
		}
	}
}
