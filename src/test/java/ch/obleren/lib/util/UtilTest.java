/*
 * Round-trips typed XML elements through a saved file. The other tests check the haversine
 * distance against known values, the conversion of hours to today's time of day, and the file name
 * check of NosIOTools.
 */
package ch.obleren.lib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class UtilTest {

	@TempDir
	File dir;

	@Test
	void xmlElementsAreReadBackAndAMissingOneThrows() throws Exception {
		Document doc = NosToolsXML.createXmlDocument();
		Element root = doc.createElement("ROOT");
		doc.appendChild(root);
		// The ampersand must be escaped on save and restored on load.
		NosToolsXML.appendElement(root, "TEXT", "a & b");
		NosToolsXML.appendElement(root, "EMPTY", "");
		NosToolsXML.appendElement(root, "FLOAT", 47.4582f);
		NosToolsXML.appendElement(root, "DOUBLE", 142.82d);
		NosToolsXML.appendElement(root, "INT", -90);
		File file = new File(dir, "doc.xml");
		NosToolsXML.saveXmlFile(file, doc);

		Element read = NosToolsXML.loadXmlFile(file).getDocumentElement();
		assertEquals("a & b", NosToolsXML.getTextElement(read, "TEXT"));
		assertEquals("", NosToolsXML.getTextElement(read, "EMPTY"));
		// Exact comparison works because String.valueOf gives text that parses back to the same
		// float.
		assertEquals(47.4582f, NosToolsXML.getFloatElement(read, "FLOAT"));
		assertEquals(142.82d, NosToolsXML.getDoubleElement(read, "DOUBLE"));
		assertEquals(-90, NosToolsXML.getIntElement(read, "INT"));
		assertThrows(NoSuchElementException.class, () -> NosToolsXML.getTextElement(read, "MISSING"));
		// The parse failure comes through unwrapped.
		assertThrows(NumberFormatException.class, () -> NosToolsXML.getIntElement(read, "TEXT"));
	}

	/**
	 * One degree on the equator is 2π·3958.8/360 ≈ 69.09 miles.
	 */
	@Test
	void distanceIsGreatCircleInStatuteMiles() {
		// one degree of longitude on the equator
		assertEquals(69.09, NosGeoTools.distanceMiles(0, 0, 0, 1), 0.01);
		// Zurich to Geneva airport
		assertEquals(142.8, NosGeoTools.distanceMiles(47.46, 8.55, 46.24, 6.11), 0.1);
		// Equal points give dLat = dLon = 0, so a = 0 and asin(0) makes the distance exactly 0.
		assertEquals(0, NosGeoTools.distanceMiles(47.46, 8.55, 47.46, 8.55));
	}

	@Test
	void xPlaneHoursBecomeTodaysTimeOfDay() {
		// 14.5 h is 52200 s: 52200/3600 = 14 h, 52200/60 % 60 = 30 min, 52200 % 60 = 0 s.
		Calendar time = NosTools.convertTime(14.5f);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.DAY_OF_YEAR), time.get(Calendar.DAY_OF_YEAR));
		assertEquals(14, time.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, time.get(Calendar.MINUTE));
		assertEquals(0, time.get(Calendar.SECOND));
		// 9.2575 h rounds to 33327 s: 9 h, 33327/60 = 555 and 555 % 60 = 15 min, 33327 % 60 = 27
		// s.
		Calendar morning = NosTools.convertTime(9.2575f);
		assertEquals(9, morning.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, morning.get(Calendar.MINUTE));
		assertEquals(27, morning.get(Calendar.SECOND));
	}

	@Test
	void aValidFileNameLandsDirectlyInItsFolder() {
		// A plain name must be accepted without the check creating the file, and a name with a
		// separator must be refused.
		assertTrue(NosIOTools.isValidFileName(dir, "flight 1.flight"));
		assertFalse(new File(dir, "flight 1.flight").exists());
		assertFalse(NosIOTools.isValidFileName(dir, "sub/x"));
	}
}
