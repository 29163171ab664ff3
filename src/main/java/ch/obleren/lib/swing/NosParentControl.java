package ch.obleren.lib.swing;

/**
 * A window that a NosPanel inside it can close and retitle.
 */
public interface NosParentControl {

	public void nosClose();

	public void setNosTitle(String title);
}
