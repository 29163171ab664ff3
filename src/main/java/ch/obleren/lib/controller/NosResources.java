/*
 * Finds the application's translations and skin files on the class path, from the language and
 * skin given at construction. Translations are read once into a Properties object kept in a field,
 * so later calls return that same object. GUI files are found by URL or read whole as UTF-8 text.
 * A missing or unreadable resource ends in a NosResourcesException naming the path or file.
 */
package ch.obleren.lib.controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Translations and GUI files on the class path: translations/LANGUAGE.properties and
 * gui/SKIN/FILE.
 */
public class NosResources {

	private String language;
	private String skin;
	private Properties translations = null;

	public NosResources(String language, String skin) {
		this.language = language;
		this.skin = skin;
	}

	/**
	 * Loaded on the first call and kept.
	 */
	public Properties getTranslationsProperties() throws NosResourcesException {
		// A failed load leaves translations null, so the next call tries again.
		if (translations == null) {
			String file = "/translations/" + language + ".properties";
			InputStream input = NosResources.class.getResourceAsStream(file);
			if (input == null) {
				throw new NosResourcesException("Missing translations: " + file);
			}
			// Reading through a UTF-8 reader matters: Properties.load on a bare stream would take
			// the bytes as ISO-8859-1.
			try (Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
				Properties properties = new Properties();
				properties.load(reader);
				translations = properties;
			} catch (IOException e) {
				throw new NosResourcesException("Unable to read translations: " + file, e);
			}
		}
		return translations;
	}

	public URL getGuiResource(String file) throws NosResourcesException {
		// The leading slash makes the path start at the class path root instead of this class's
		// package.
		URL result = NosResources.class.getResource("/gui/" + skin + "/" + file);
		if (result == null) {
			throw new NosResourcesException("Missing GUI resource: " + file);
		}
		return result;
	}

	public String loadGuiResource(String file) throws NosResourcesException {
		try (InputStream input = getGuiResource(file).openStream()) {
			return new String(input.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new NosResourcesException("Unable to read GUI resource: " + file, e);
		}
	}
}
