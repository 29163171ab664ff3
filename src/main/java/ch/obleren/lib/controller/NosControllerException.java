package ch.obleren.lib.controller;

/**
 * Raised when the controller cannot set up logging or the macOS events.
 */
public class NosControllerException extends Exception {

	private static final long serialVersionUID = 1L;

	public NosControllerException(String message, Throwable cause) {
		super(message, cause);
	}
}
