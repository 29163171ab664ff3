package ch.obleren.lib.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.logging.Level;

/**
 * General helpers.
 */
public class NosTools {

	/**
	 * Level by its name, e.g. "INFO" or "FINE".
	 */
	public static Level getLevelByString(String level) {
		return Level.parse(level);
	}

	public static String dumpArray(int[] values) {
		return Arrays.toString(values);
	}

	public static String dumpArray(byte[] values) {
		return Arrays.toString(values);
	}

	/**
	 * Today at a time of day given in hours, e.g. 14.5 gives 14:30:00.
	 */
	public static Calendar convertTime(float hours) {
		int seconds = Math.round(hours * 3600);
		Calendar result = Calendar.getInstance();
		result.set(Calendar.HOUR_OF_DAY, seconds / 3600);
		result.set(Calendar.MINUTE, seconds / 60 % 60);
		result.set(Calendar.SECOND, seconds % 60);
		result.set(Calendar.MILLISECOND, 0);
		return result;
	}

	/**
	 * Names of the files in dir ending in extension; empty when dir cannot be listed.
	 */
	public static String[] getFileNamesInDirByExtension(String dir, final String extension) {
		String[] result = new File(dir).list(new FilenameFilter() {
			public boolean accept(File parent, String name) {
				return name.endsWith(extension);
			}
		});
		return result == null ? new String[0] : result;
	}
}
