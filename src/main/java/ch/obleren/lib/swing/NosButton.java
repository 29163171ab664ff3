/*
 * Button whose text and tooltip NosController.translateComponents can replace from translation
 * keys. The controller checks the two translate flags, looks up each enabled key and hands the
 * result back through setTextTranslation or setToolTipTranslation, which write the button text and
 * tooltip text.
 */
package ch.obleren.lib.swing;

import javax.swing.JButton;

public class NosButton extends JButton implements NosTranslator{

	private static final long serialVersionUID = 1L;
	/**
	 * By default only the text is translated, under a placeholder key; if no real key is set and
	 * the placeholder has no entry, the controller shows "#undefText#".
	 */
	private String textTranslationKey = "undefText";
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
	public void setTextTranslation(String textTranslation) {
		this.setText(textTranslation);
	}
	public String getTextTranslation() {
		return this.getText();
	}
	public String getToolTipTranslationKey() {
		return this.toolTipTranslationKey;
	}
	public void setToolTipTranslationKey(String toolTipTranslationKey) {
		this.toolTipTranslationKey = toolTipTranslationKey;
	}
	public boolean isToolTipTranslate() {
		return this.toolTipTranslate;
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
