package ch.obleren.lib.swing;

/**
 * A component whose text and tool tip NosController.translateComponents translates: it reads the
 * flags and keys and sets the translations.
 */
public interface NosTranslator {

	public boolean isTextTranslate();

	public String getTextTranslationKey();

	public void setTextTranslation(String textTranslation);

	public boolean isToolTipTranslate();

	public String getToolTipTranslationKey();

	public void setToolTipTranslation(String toolTipTranslation);
}
