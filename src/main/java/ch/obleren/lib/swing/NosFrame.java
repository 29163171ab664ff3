/*
 * Top-level window implementing NosTranslator for its title and NosParentControl for closing and
 * retitling. It offers two ways to close: closeNosFrame only hides, while nosClose hides and
 * disposes. Tooltip translation is accepted but ignored because a frame has no tooltip.
 */
package ch.obleren.lib.swing;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class NosFrame extends JFrame implements NosTranslator, NosParentControl{

	private static final long serialVersionUID = 1L;
	BorderLayout borderLayout = new BorderLayout();
	private String textTranslationKey = "undefText";
	private boolean textTranslate = true;
	private String toolTipTranslationKey = "undefToolTip";
	private boolean toolTipTranslate = false;

	/**
	 * Only this constructor installs the BorderLayout and enables window events; the other three
	 * leave JFrame defaults in place.
	 */
	public NosFrame() {
		super();
		this.getContentPane().setLayout(borderLayout);
		//allow WindowEvents..
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	
	public NosFrame(GraphicsConfiguration gc) {
		super(gc);
	}

	public NosFrame(String title, GraphicsConfiguration gc) {
		super(title, gc);
	}

	public NosFrame(String title) throws HeadlessException {
		super(title);
	}
	
	/**
	 * Shows the frame; callers add content before calling it.
	 */
	public void initNosFrame() {
		this.setVisible(true);
	}

	/**
	 * Hides without disposing, so the frame keeps its resources and can be shown again with
	 * initNosFrame.
	 */
	public void closeNosFrame() {
		this.setVisible(false);	
	}
	
	public void showMessage(String message){
		JOptionPane.showMessageDialog(this, message);		
	}

	public boolean showQuestionDialog(String parTitle, String message){
		// The dialog has no parent component; any answer other than Yes returns false.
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
	 * The translated text becomes the frame title.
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
	 * No tooltip exists on a frame, so the value is discarded and the getter returns "".
	 */
	public void setToolTipTranslation(String toolTipTranslation) {
		//NOT SUPPORTED!
		
	}

	public String getToolTipTranslation() {
		return "";
	}

	/**
	 * Hides and then disposes, releasing native resources unlike closeNosFrame.
	 */
	public void nosClose() {
		this.setVisible(false);
		this.dispose();		
	}

	public void setNosTitle(String title) {
		this.setTitle(title);
	}

}
