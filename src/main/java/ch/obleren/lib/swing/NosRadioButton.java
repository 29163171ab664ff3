/*
 * A JRadioButton extended with a translation key and an on/off flag for its label and for its
 * tooltip. The key and flag accessors are plain field storage. setTextTranslation and
 * setToolTipTranslation push a string into the button's text or tooltip, and the matching getters
 * read those back from Swing.
 */
package ch.obleren.lib.swing;

import javax.swing.JRadioButton;

public class NosRadioButton extends JRadioButton implements NosTranslator {

	private static final long serialVersionUID = 1L;

	private String textTranslationKey = "undefText";
	/**
	 * Label translation is enabled and tooltip translation is disabled until changed through the
	 * setters.
	 */
	private boolean textTranslate = true;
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
	 * Sets the visible button label; the key field is left untouched.
	 */
	public void setTextTranslation(String textTranslation) {
		this.setText(textTranslation);
	}

	public String getTextTranslation() {
		return this.getText();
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
