/*
 * A JScrollPane whose four constructors pass their arguments unchanged to the matching superclass
 * constructors.
 */
package ch.obleren.lib.swing;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Unlike most classes here, this one carries no translation key or flag.
 */
public class NosScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public NosScrollPane() {
		super();
	}

	public NosScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}

	public NosScrollPane(Component view) {
		super(view);
	}

	public NosScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
	}
}
