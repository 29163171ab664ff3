/*
 * Dialog that optionally shows a NosPanel and implements both NosTranslator and NosParentControl.
 * Its translated text is the dialog title and tooltip translation is ignored. Closing through
 * nosClose hides and disposes it.
 */
package ch.obleren.lib.swing;

import java.awt.Frame;

import javax.swing.JDialog;

public class NosDialog extends JDialog implements NosTranslator, NosParentControl {
	
	private static final long serialVersionUID = 1L;
	private String textTranslationKey = "undefText";
	/**
	 * Unlike the other components, title translation is off by default, so a dialog keeps its
	 * constructor title unless the flag is enabled.
	 */
	private boolean textTranslate = false;
	private String toolTipTranslationKey = "undefToolTip";
	private boolean toolTipTranslate = false;

	public NosDialog(Frame frame, String title, boolean modal,
			NosPanel panelToShow) {
		super(frame, title, modal);
		// A null panel leaves the content pane empty; pack then sizes the dialog to its content
		// either way.
		if(panelToShow!=null){
			this.getContentPane().add(panelToShow);
		}
		this.pack();
	}

	/**
	 * Builds an ownerless, non-modal dialog with an empty title and no panel.
	 */
	public NosDialog(){
		this(null,"",false,null);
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
		this.setTitle(textTranslation);
	}

	public String getTextTranslation() {
		return this.getTitle();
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
	 * Dialogs carry no tooltip, so the value is discarded and the getter returns "".
	 */
	public void setToolTipTranslation(String toolTipTranslation) {
		//not supported!	
	}

	public String getToolTipTranslation() {
		return "";
	}

	/**
	 * Hides first, then releases the native window resources; the dialog can be shown again later,
	 * which recreates them.
	 */
	public void nosClose() {
		this.setVisible(false);
		this.dispose();		
	}

	public void setNosTitle(String title) {
		this.setTitle(title);
	}
	

}
