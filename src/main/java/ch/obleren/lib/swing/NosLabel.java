/*
 * Label whose text and tooltip can be set from translation keys by
 * NosController.translateComponents. The controller reads the two flags, looks up each enabled key
 * and writes the result back through setTextTranslation or setToolTipTranslation. The constructors
 * only pass through to JLabel, so any text given there is replaced on the next translation run
 * when text translation is on.
 */
package ch.obleren.lib.swing;

import javax.swing.Icon;
import javax.swing.JLabel;

public class NosLabel extends JLabel implements NosTranslator{

	private static final long serialVersionUID = 1L;
	/**
	 * Text translation is on with a placeholder key and tooltip translation is off; an unset key
	 * shows as "#undefText#" when no translation exists for it.
	 */
	private String textTranslationKey = "undefText";
	private boolean textTranslate = true;
	private String toolTipTranslationKey = "undefToolTip";
	private boolean toolTipTranslate = false;
	
	public NosLabel() {
		super();
	}

	/**
	 * An icon-only label still has text translation enabled, so a translation run will add text
	 * beside the icon unless the flag is turned off.
	 */
	public NosLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
	}

	public NosLabel(Icon image) {
		super(image);
	}

	public NosLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

	public NosLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	public NosLabel(String text) {
		super(text);
	}

	public String getTextTranslationKey() {
		return this.textTranslationKey;
	}
	public void setTextTranslationKey(String textTranslationKey) {
		this.textTranslationKey = textTranslationKey;
	}
	public boolean isTextTranslate() {
		return this.textTranslate;
	}
	public void setTextTranslate(boolean textTranslate) {
		this.textTranslate = textTranslate;
	}
	/**
	 * Writes into the label text, which also sets the text next to any icon.
	 */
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

	/**
	 * Writes the tooltip text shown when hovering over the label.
	 */
	public void setToolTipTranslation(String toolTipTranslation) {
		this.setToolTipText(toolTipTranslation);
	}

	public String getToolTipTranslation() {
		return this.getToolTipText();
	}
}
