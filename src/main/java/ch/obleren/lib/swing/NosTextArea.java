package ch.obleren.lib.swing;

import javax.swing.JTextArea;

/**
 * Not a NosTranslator, so translateComponents leaves its text as filled in.
 */
public class NosTextArea extends JTextArea {

	private static final long serialVersionUID = 1L;
}
