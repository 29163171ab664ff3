/*
 * Creates, parses and writes DOM documents, and reads or adds single text elements in them.
 * appendElement turns each number into text with String.valueOf, and the typed getters parse that
 * text back, so a value written and reread stays the same. Parser, transformer and number format
 * failures leave these methods as exceptions.
 */
package ch.obleren.lib.util;

import java.io.File;
import java.util.NoSuchElementException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XML helpers for files holding one root element with one text element per value.
 */
public class NosToolsXML {

	public static Document createXmlDocument() throws Exception {
		// A new factory and builder on each call, so no parser state is shared between documents.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	public static Document loadXmlFile(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	public static void saveXmlFile(File file, Document doc) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// INDENT only changes the layout of the file; the values read back are unchanged.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}

	/**
	 * Text of the first element of that name below parent. A missing element throws
	 * NoSuchElementException, an empty one gives "".
	 */
	public static String getTextElement(Element parent, String name) {
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so a deeper element of the same name can be the one returned.
		NodeList nodes = parent.getElementsByTagName(name);
		if (nodes.getLength() == 0) {
			throw new NoSuchElementException("Missing element: " + name);
		}
		// getTextContent joins the text of all nodes below the element.
		return nodes.item(0).getTextContent();
	}

	public static float getFloatElement(Element parent, String name) {
		// Text that is not a number throws NumberFormatException from the parse, not
		// NoSuchElementException.
		return Float.parseFloat(getTextElement(parent, name));
	}

	public static double getDoubleElement(Element parent, String name) {
		return Double.parseDouble(getTextElement(parent, name));
	}

	public static int getIntElement(Element parent, String name) {
		return Integer.parseInt(getTextElement(parent, name));
	}

	public static void appendElement(Element parent, String name, String value) {
		Element element = parent.getOwnerDocument().createElement(name);
		element.setTextContent(value);
		parent.appendChild(element);
	}

	public static void appendElement(Element parent, String name, float value) {
		appendElement(parent, name, String.valueOf(value));
	}

	public static void appendElement(Element parent, String name, double value) {
		appendElement(parent, name, String.valueOf(value));
	}

	public static void appendElement(Element parent, String name, int value) {
		appendElement(parent, name, String.valueOf(value));
	}
}
