/*
 * Checkbox that takes part in NosController translation: when the text or tooltip flag is on, the
 * controller fetches the matching key's translation and writes it into the checkbox label or
 * tooltip. Both constructors only pass through to JCheckBox, so a label given there stays until a
 * translation run replaces it.
 */
package ch.obleren.lib.swing;

import javax.swing.JCheckBox;

public class NosCheckBox extends JCheckBox implements NosTranslator{

	private static final long serialVersionUID = 1L;
	/**
	 * Text translation starts enabled with a placeholder key and tooltip translation disabled, so
	 * a caller that wants a tooltip must set both its key and its flag.
	 */
	private String textTranslationKey = "undefText";
	private boolean textTranslate = true;
	private String toolTipTranslationKey = "undefToolTip";
	private boolean toolTipTranslate = false;

	public NosCheckBox() {
		super();
	}

	public NosCheckBox(String text) {
		super(text);
	}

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
