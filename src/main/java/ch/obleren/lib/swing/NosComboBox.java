/*
 * Combo box that only forwards each constructor to JComboBox; it does not implement NosTranslator,
 * so translation runs leave its items untouched.
 */
package ch.obleren.lib.swing;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class NosComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	public NosComboBox() {
		super();
	}

	public NosComboBox(ComboBoxModel aModel) {
		super(aModel);
	}

	public NosComboBox(Object[] items) {
		super(items);	
	}

	public NosComboBox(Vector<?> items) {
		super(items);
	}
}
