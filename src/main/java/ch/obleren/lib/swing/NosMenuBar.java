/*
 * A JMenuBar with the same key and flag pair for text and tooltip as the other components in this
 * package. A menu bar has no text property, so the text side only stores its key and flag. The
 * tooltip side reads and writes the Swing tooltip as usual.
 */
package ch.obleren.lib.swing;

import javax.swing.JMenuBar;

public class NosMenuBar extends JMenuBar implements NosTranslator {

	private static final long serialVersionUID = 1L;

	private String textTranslationKey = "undefText";
	/**
	 * Text translation is off by default here, unlike the menu, item and button classes.
	 */
	private boolean textTranslate = false;
	private String toolTipTranslationKey = "undefToolTip";
	private boolean toolTipTranslate = false;

	public String getTextTranslationKey() {
		return textTranslationKey;
	}

	public void setTextTranslationKey(String textTranslationKey) {
		this.textTranslationKey = textTranslationKey;
	}

	public boolean isTextTranslate() {
		return textTranslate;
	}

	public void setTextTranslate(boolean textTranslate) {
		this.textTranslate = textTranslate;
	}

	/**
	 * Ignores its argument, since there is no text to write, and getTextTranslation below answers
	 * an empty string.
	 */
	public void setTextTranslation(String textTranslation) {
	}

	public String getTextTranslation() {
		return "";
	}
	
	public String getToolTipTranslationKey() {
		return toolTipTranslationKey;
	}

	public void setToolTipTranslationKey(String toolTipTranslationKey) {
		this.toolTipTranslationKey = toolTipTranslationKey;
	}

	public boolean isToolTipTranslate() {
		return toolTipTranslate;
	}
	
	public void setToolTipTranslate(boolean toolTipTranslate) {
		this.toolTipTranslate = toolTipTranslate;
	}
	
	public void setToolTipTranslation(String toolTipTranslation) {
		this.setToolTipText(toolTipTranslation);
	}

	public String getToolTipTranslation() {
		return this.getToolTipText();
	}
}
