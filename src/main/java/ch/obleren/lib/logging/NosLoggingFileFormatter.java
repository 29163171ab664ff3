/*
 * Turns each log record into one line with a millisecond timestamp, level name, logger name and
 * formatted message. When the record carries a throwable, its full stack trace follows.
 */
package ch.obleren.lib.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line a record: time, level, logger and message, followed by the stack trace of a thrown
 * exception.
 */
public class NosLoggingFileFormatter extends Formatter {

	/**
	 * SimpleDateFormat keeps state while formatting and is not thread-safe, which is why format is
	 * synchronized.
	 */
	private final SimpleDateFormat sdtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	@Override
	public synchronized String format(LogRecord record) {
		StringBuilder result = new StringBuilder();
		result.append(sdtf.format(new Date(record.getMillis()))).append(' ');
		result.append(record.getLevel().getName()).append(' ');
		result.append(record.getLoggerName()).append(": ");
		// formatMessage fills in the record's parameters.
		result.append(formatMessage(record)).append(System.lineSeparator());
		if (record.getThrown() != null) {
			StringWriter trace = new StringWriter();
			record.getThrown().printStackTrace(new PrintWriter(trace));
			result.append(trace);
		}
		return result.toString();
	}
}
