/*
 * Offers two static file-name helpers: one drops the last extension from a name, the other tests
 * whether a name can exist as a direct child of a given directory by briefly creating and deleting
 * a probe file.
 */
package ch.obleren.lib.util;

import java.io.File;
import java.io.IOException;

/**
 * This class provides some IO helper methods.
 *
 */
public class NosIOTools {

    /**
     * Only a dot after the first character counts, so "a.b.c" gives "a.b", while ".profile" and
     * "readme" come back unchanged.
     */
    public static String stripFileExtension(String fileName) {
        int dotInd = fileName.lastIndexOf('.');
        return (dotInd > 0) ? fileName.substring(0, dotInd) : fileName;
    }

    public static boolean isValidFileName(File parent, String name) {
        if (parent == null || name == null) {
            return false;
        }

        File f = new File(parent, name);
        if (!f.exists()) {
            try {
                boolean b = f.createNewFile();
                if (b) {
                    f.delete();
                }
                // The parent comparison rejects names that contain a path separator, e.g. "sub/x"
                // resolves under parent/sub and returns false.
                if (f.getParent().equals(parent.getPath())) {
                    return b;
                } else {
                    return false;
                }
            } catch (IOException ioe) {
                return false;
            }
        } else {
            return f.getParent().equals(parent.getPath());
        }
    }

}
