/*
 * Internal frame for a NosDesktopPane that implements NosTranslator for its title and
 * NosParentControl for closing and retitling. NosDesktopFrame.closeAllFrames calls closeNosFrame
 * on each instance when the main window closes. Tooltip translation is accepted but ignored.
 */
package ch.obleren.lib.swing;

import java.awt.AWTEvent;
import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class NosInternalFrame extends JInternalFrame implements NosTranslator, NosParentControl{

	private static final long serialVersionUID = 1L;
	BorderLayout borderLayout = new BorderLayout();
	private String textTranslationKey = "undefText";
	private boolean textTranslate = true;
	private String toolTipTranslationKey = "undefToolTip";
	private boolean toolTipTranslate = false;
	
	/**
	 * Sets a BorderLayout on the content pane so panels can be added to its regions.
	 */
	public NosInternalFrame() {
		super();
		this.getContentPane().setLayout(borderLayout);
		//allow Windowevents
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}

	public void initNosFrame() {
		this.setVisible(true);
	}
	
	/**
	 * Delegates to doDefaultCloseAction, which fires the internal-frame closing event and then
	 * acts on the frame's default close operation.
	 */
	public void closeNosFrame() {
		this.doDefaultCloseAction();
	}
	
	public void showMessage(String message){
		JOptionPane.showMessageDialog(this, message);		
	}

	/**
	 * The dialog has no parent component; any answer other than Yes returns false.
	 */
	public boolean showQuestionDialog(String parTitle, String message){
		int answer = JOptionPane.showConfirmDialog(null, message, parTitle, JOptionPane.YES_NO_OPTION);
		return answer == JOptionPane.YES_OPTION;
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
	 * The translated text becomes the internal frame title.
	 */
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
	 * Internal frames show no tooltip here, so the value is dropped and the getter returns "".
	 */
	public void setToolTipTranslation(String toolTipTranslation) {
		//not supported!
	}

	public String getToolTipTranslation() {
		return "";
	}

	/**
	 * Hides then disposes, bypassing the default close operation that closeNosFrame goes through.
	 */
	public void nosClose() {
		this.setVisible(false);
		this.dispose();		
	}

	public void setNosTitle(String title) {
		this.setTitle(title);
	}

}
