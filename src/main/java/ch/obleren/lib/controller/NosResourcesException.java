package ch.obleren.lib.controller;

/**
 * Raised when a translation or GUI resource cannot be found or read.
 */
public class NosResourcesException extends Exception {

	private static final long serialVersionUID = 1L;

	public NosResourcesException(String message) {
		super(message);
	}

	public NosResourcesException(String message, Throwable cause) {
		super(message, cause);
	}
}
