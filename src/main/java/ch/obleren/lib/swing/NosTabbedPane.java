/*
 * A JTabbedPane with a translation key and flag for text and tooltip. Its constructors forward
 * placement and layout policy arguments unchanged to JTabbedPane. The text side is stored as the
 * component name rather than as any tab title. The tooltip side goes to the pane-wide tooltip
 * through setToolTipText.
 */
package ch.obleren.lib.swing;

import javax.swing.JTabbedPane;

public class NosTabbedPane extends JTabbedPane implements NosTranslator {

	private static final long serialVersionUID = 1L;

	private String textTranslationKey = "undefText";
	/**
	 * Text translation starts enabled and tooltip translation disabled, matching the menu and
	 * button classes.
	 */
	private boolean textTranslate = true;
	private String toolTipTranslationKey = "undefToolTip";
	private boolean toolTipTranslate = false;

	public NosTabbedPane() {
		super();
	}

	public NosTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
	}

	public NosTabbedPane(int tabPlacement) {
		super(tabPlacement);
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

	/**
	 * setName sets the Component name, so no tab's displayed title changes; getTextTranslation
	 * reads that name back, which is null until something has been set.
	 */
	public void setTextTranslation(String textTranslation) {
		this.setName(textTranslation);
	}

	public String getTextTranslation() {
		return this.getName();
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
