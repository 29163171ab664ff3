package ch.obleren.lib.swing;

import javax.swing.JDesktopPane;

/**
 * The desktop pane of a NosDesktopFrame.
 */
public class NosDesktopPane extends JDesktopPane {

	private static final long serialVersionUID = 1L;
}
