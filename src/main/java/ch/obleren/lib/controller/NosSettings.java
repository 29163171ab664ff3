package ch.obleren.lib.controller;

import ch.obleren.lib.util.NosToolsXML;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Settings kept in the public fields (String, int, boolean) of a subclass, stored as XML with one
 * element per field. A field named X_DOC describes the field X.
 */
public class NosSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sets each public field from the element of its name. A field without an element keeps its
	 * value; a missing or unreadable file throws.
	 */
	public void readSettingsFromXml(File file) throws NosSettingsException {
		try {
			Element root = NosToolsXML.loadXmlFile(file).getDocumentElement();
			for (Field field : this.getClass().getFields()) {
				NodeList nodes = root.getElementsByTagName(field.getName());
				if (nodes.getLength() == 0) {
					continue;
				}
				String text = nodes.item(0).getTextContent();
				if (field.getType() == int.class) {
					field.setInt(this, Integer.parseInt(text));
				} else if (field.getType() == boolean.class) {
					field.setBoolean(this, Boolean.parseBoolean(text));
				} else {
					field.set(this, text);
				}
			}
		} catch (Exception e) {
			throw new NosSettingsException("Unable to read settings from " + file, e);
		}
	}

	/**
	 * Writes every public field, creating the file's folder when it is missing.
	 */
	public void writeSettingsToXml(File file) throws NosSettingsException {
		try {
			Document doc = NosToolsXML.createXmlDocument();
			Element root = doc.createElement("SETTINGS");
			for (Field field : this.getClass().getFields()) {
				NosToolsXML.appendElement(root, field.getName(), String.valueOf(field.get(this)));
			}
			doc.appendChild(root);
			file.getAbsoluteFile().getParentFile().mkdirs();
			NosToolsXML.saveXmlFile(file, doc);
		} catch (Exception e) {
			throw new NosSettingsException("Unable to write settings to " + file, e);
		}
	}
}
