package ch.obleren.lib.swing;

import javax.swing.JTextField;

/**
 * Not a NosTranslator, so translateComponents leaves its text as filled in.
 */
public class NosTextField extends JTextField {

	private static final long serialVersionUID = 1L;
}
