package ch.obleren.lib.logging;

/**
 * The console gets the same lines as the log file.
 */
public class NosLoggingConsoleFormatter extends NosLoggingFileFormatter {
}
