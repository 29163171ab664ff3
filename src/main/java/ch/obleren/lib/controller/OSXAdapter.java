package ch.obleren.lib.controller;

import java.awt.Desktop;
import java.io.File;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands the macOS application menu's events (Quit, About, Preferences, Open File) to a method of
 * a target object, through java.awt.Desktop's application handlers.
 */
public class OSXAdapter {

	private static Logger logger = Logger.getLogger(OSXAdapter.class.getName());

	public static boolean isOSX() {
		return System.getProperty("os.name").toLowerCase().startsWith("mac os x");
	}

	/**
	 * The quit itself is cancelled: the target's method decides whether and how the program ends.
	 */
	public static void setQuitHandler(Object target, Method method) {
		Desktop.getDesktop().setQuitHandler((event, response) -> {
			invoke(target, method);
			response.cancelQuit();
		});
	}

	public static void setAboutHandler(Object target, Method method) {
		Desktop.getDesktop().setAboutHandler(event -> invoke(target, method));
	}

	public static void setPreferencesHandler(Object target, Method method) {
		Desktop.getDesktop().setPreferencesHandler(event -> invoke(target, method));
	}

	/**
	 * The method gets the path of each opened file.
	 */
	public static void setFileHandler(Object target, Method method) {
		Desktop.getDesktop().setOpenFileHandler(event -> {
			for (File file : event.getFiles()) {
				invoke(target, method, file.getAbsolutePath());
			}
		});
	}

	private static void invoke(Object target, Method method, Object... args) {
		try {
			method.invoke(target, args);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unable to handle macOS event with " + method.getName(), e);
		}
	}
}
