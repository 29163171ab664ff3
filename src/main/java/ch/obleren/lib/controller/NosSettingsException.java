package ch.obleren.lib.controller;

/**
 * Raised when a settings file cannot be read or written.
 */
public class NosSettingsException extends Exception {

	private static final long serialVersionUID = 1L;

	public NosSettingsException(String message, Throwable cause) {
		super(message, cause);
	}
}
