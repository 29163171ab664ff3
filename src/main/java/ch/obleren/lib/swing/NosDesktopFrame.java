/*
 * Main window holding a NosDesktopPane in the centre of a BorderLayout, with helpers for internal
 * frames, dialogs and file choosing. Closing the window is intercepted so that every internal
 * frame is closed first and only then is the event passed to JFrame. It implements NosTranslator
 * for its title only; tooltip translation is accepted but ignored.
 */
package ch.obleren.lib.swing;

import ch.obleren.lib.swing.filechooser.NosFileFilter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class NosDesktopFrame extends JFrame implements NosTranslator{

	private static final long serialVersionUID = 1L;
	/**
	 * Shared layout for the content pane; initGUI installs it before adding the desktop in its
	 * centre.
	 */
	BorderLayout borderLayout = new BorderLayout();
	NosDesktopPane desktop;
	private String textTranslationKey = "undefText";
	private boolean textTranslate = true;
	private String toolTipTranslationKey = "undefToolTip";
	private boolean toolTipTranslate = false;
	
	public NosDesktopFrame() {
		super();
		// Window events are enabled after the GUI is built so processWindowEvent receives
		// WINDOW_CLOSING and can run closeDesktop.
		this.initGUI();
		//allow WindowEvents..
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	
	private void initGUI(){
		this.getContentPane().setLayout(this.borderLayout);
		this.desktop = new NosDesktopPane();
		this.desktop.setDebugGraphicsOptions(0);
		this.getContentPane().add(this.desktop, BorderLayout.CENTER);		
	}
	
	public NosDesktopPane getDesktop() {
		return desktop;
	}
	
	/**
	 * NosInternalFrame instances are first closed through closeNosFrame, then every frame on the
	 * desktop also gets doDefaultCloseAction, which acts according to that frame's default close
	 * operation.
	 */
	public void closeAllFrames(){
		JInternalFrame[] internalFrames = this.desktop.getAllFrames();
		for(int i=0;i<internalFrames.length;i++){
			if(internalFrames[i] instanceof NosInternalFrame){
				NosInternalFrame pointer = (NosInternalFrame)internalFrames[i];
				pointer.closeNosFrame();
			}
			internalFrames[i].doDefaultCloseAction();
		}		
	}
	
	/**
	 * Places the frame in the middle of the desktop: a 800x600 desktop and a 300x200 frame give
	 * (250, 200); a frame larger than the desktop gets negative coordinates.
	 */
	public void centerFrame(NosInternalFrame doc){
		int x = (this.desktop.getWidth() - doc.getWidth()) / 2;
		int y = (this.desktop.getHeight() - doc.getHeight()) / 2;
		doc.setLocation(x, y);
	}
	
	/**
	 * Only WINDOW_CLOSING is diverted; all other window events go straight to JFrame handling.
	 */
	@Override
	public void processWindowEvent(WindowEvent e){
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			this.closeDesktop(e);
		}
		else{
			super.processWindowEvent(e);
		}
	}
	
	/**
	 * With a null event the internal frames are closed but no window event reaches JFrame, so the
	 * main window itself stays open.
	 */
	public void closeDesktop(WindowEvent e){
		this.closeAllFrames();
		if(e != null){
			super.processWindowEvent(e);
		}
	}
	
	public void showMessage(String message){
		JOptionPane.showMessageDialog(this, message);		
	}

	public boolean showQuestionDialog(String title, String message){
		// The dialog has no parent component; any answer other than Yes, including closing the
		// dialog, yields false.
		int answer = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION);
		return answer == JOptionPane.YES_OPTION;
	}

	/**
	 * Opens a chooser at the given directory filtered by NosFileFilter; returns null when the user
	 * cancels or the dialog fails, otherwise the selected file.
	 */
	public File getFileToOpen(String directory,String extension, String descr){
		JFileChooser fc = new JFileChooser(new File(directory));
		NosFileFilter filter = new NosFileFilter(extension,descr);
		fc.setFileFilter(filter);
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return fc.getSelectedFile();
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
	 * The translated text becomes the window title.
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
	 * Frames show no tooltip, so a translated tooltip is dropped and the getter reports "".
	 */
	public void setToolTipTranslation(String toolTipTranslation) {
		//not supported...
		
	}

	public String getToolTipTranslation() {
		return "";
	}

}
