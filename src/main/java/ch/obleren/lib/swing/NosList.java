/*
 * List that only forwards each constructor to JList; it does not implement NosTranslator, so
 * translation runs leave its entries untouched.
 */
package ch.obleren.lib.swing;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class NosList extends JList {

	private static final long serialVersionUID = 1L;

	public NosList() {
		super();
	}

	public NosList(ListModel dataModel) {
		super(dataModel);
	}

	public NosList(Object[] listData) {
		super(listData);
	}

	public NosList(Vector<?> listData) {
		super(listData);
	}

}
