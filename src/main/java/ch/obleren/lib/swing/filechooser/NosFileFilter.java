package ch.obleren.lib.swing.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files whose name ends in the extension.
 */
public class NosFileFilter extends FileFilter {

	private String extension;
	private String description;

	public NosFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().endsWith(extension);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
