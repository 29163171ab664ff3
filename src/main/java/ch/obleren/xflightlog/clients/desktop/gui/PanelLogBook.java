/*
 * Shows one logbook's title, pilot and description in a fixed-position form and writes edits back
 * into that same logbook object. setLogBook fills the fields and keeps the logbook in
 * currentLogBook. saveToLogBook copies the pilot and description text back, so it needs setLogBook
 * to have run first. The title field is made read-only in initNOS, and only the pilot and
 * description flow back. The new-flight and rename buttons hand their work to the
 * DesktopController singleton.
 */
package ch.obleren.xflightlog.clients.desktop.gui;

import ch.obleren.lib.controller.NosResourcesException;
import ch.obleren.lib.swing.NosButton;
import ch.obleren.lib.swing.NosLabel;
import ch.obleren.lib.swing.NosPanel;
import ch.obleren.lib.swing.NosScrollPane;
import ch.obleren.lib.swing.NosTextArea;
import ch.obleren.lib.swing.NosTextField;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;
import ch.obleren.xflightlog.data.LogBook;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

/*
 * Logbook panel (GUI not NetBeans DI generated) for Desktop Client
 */
public class PanelLogBook extends NosPanel {

	private static final long serialVersionUID = 1L;

	/** Logger for this class */
	private static Logger logger = Logger.getLogger(PanelLogBook.class.getName());

	private NosLabel lblTitle;
	private NosLabel lblPilot;
	private NosButton btnNewFlight;
	private NosButton btnRename;
	private NosLabel lblDescription;
	private NosButton btnStats;
	private NosTextArea txtAreaDescription;
	private NosScrollPane scrollPane;
	private NosTextField txtPilot;
	private NosLabel lblScreenTitle;
	private NosTextField txtTitle;

	/**
	 * Logbook being edited. It is null until setLogBook is called, and both setLogBook and
	 * saveToLogBook use it.
	 */
	private LogBook currentLogBook;

	/*
	 * Logbook panel constructor
	 */
	public PanelLogBook() throws NosResourcesException {
		super();
		logger.fine("PanelLogBook() called");
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// initGUI must run before initNOS, because initNOS works on txtTitle, which initGUI
		// creates.
		initGUI();
		initNOS();
	}

	/** GUI Initialisation */
	private void initGUI() {
		// With a null layout each child sits exactly where its setBounds and setSize values put
		// it. Moving a component means editing its pixel coordinates here; the preferred sizes set
		// below play no part in placing it.
		setLayout(null);
		setMinimumSize(new java.awt.Dimension(640, 480));
		setPreferredSize(new java.awt.Dimension(795, 451));
		setSize(795, 451);
		setOpaque(false);
		{
			lblTitle = new NosLabel();
			this.add(lblTitle);
			lblTitle.setTextTranslationKey("Frame.LogBook.Title");
			lblTitle.setText("Title");
			lblTitle.setBounds(27, 63, 110, 16);
		}
		{
			txtTitle = new NosTextField();
			this.add(txtTitle);
			txtTitle.setBounds(149, 55, 400, 22);
			// setSize overrides the height given by setBounds, so the field sits at 149,55 and is
			// 400 by 33 pixels, not 400 by 22.
			txtTitle.setSize(400, 33);
			txtTitle.setPreferredSize(new java.awt.Dimension(12, 27));
		}
		{
			lblScreenTitle = new NosLabel();
			{
				lblScreenTitle.setTextTranslationKey("Frame.LogBook.ScreenTitle");
				this.add(lblScreenTitle);
				lblScreenTitle.setText("Logbook");
				lblScreenTitle.setBounds(27, 12, 233, 27);
				lblScreenTitle.setFont(new Font("Segoe UI", Font.BOLD, 20));
			}
		}
		{
			txtPilot = new NosTextField();
			this.add(txtPilot);
			txtPilot.setBounds(149, 89, 400, 22);
			txtPilot.setSize(400, 33);
			txtPilot.setPreferredSize(new java.awt.Dimension(12, 27));
		}
		{
			lblPilot = new NosLabel();
			lblPilot.setTextTranslationKey("Frame.LogBook.Pilot");
			this.add(lblPilot);
			lblPilot.setText("Pilot");
			lblPilot.setBounds(27, 97, 110, 16);
		}
		{
			scrollPane = new NosScrollPane();
			this.add(scrollPane);
			scrollPane.setBounds(27, 169, 551, 157);
			{
				txtAreaDescription = new NosTextArea();
				scrollPane.setViewportView(txtAreaDescription);
			}
		}
		{
			btnRename = new NosButton();
			this.add(btnRename);
			btnRename.setTextTranslationKey("Frame.LogBook.Rename");
			btnRename.setText("R");
			btnRename.setBounds(555, 59, 40, 30);
			// The same override happens here: the 40 by 30 from setBounds becomes 23 by 22, which
			// places the button just right of the title field, whose right edge is at x 549.
			btnRename.setSize(23, 22);
			// The button keeps the literal text R, while its tooltip is translated from the same
			// key.
			btnRename.setTextTranslate(false);
			btnRename.setToolTipTranslate(true);
			btnRename.setToolTipTranslationKey("Frame.LogBook.Rename");
			btnRename.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnRenameActionPerformed(evt);
				}
			});
		}
		{
			btnNewFlight = new NosButton();
			this.add(btnNewFlight);
			btnNewFlight.setTextTranslationKey("Frame.LogBook.NewFlight");
			btnNewFlight.setText("New Flight");
			btnNewFlight.setBounds(27, 365, 131, 31);
			btnNewFlight.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnNewFlightActionPerformed(evt);
				}
			});
		}
		{
			btnStats = new NosButton();
			this.add(btnStats);
			btnStats.setText("Statistics");
			btnStats.setTextTranslationKey("Frame.LogBook.Statistics");
			btnStats.setBounds(169, 365, 131, 31);
		}
		{
			lblDescription = new NosLabel();
			this.add(lblDescription);
			lblDescription.setText("Description");
			lblDescription.setBounds(27, 136, 110, 15);
			lblDescription.setTextTranslationKey("Frame.LogBook.Description");
		}

	}

	/**
	 * Replaces the edited logbook and overwrites all three fields from it. A null argument throws
	 * NullPointerException at getTitle, after currentLogBook has already been replaced.
	 */
	public void setLogBook(LogBook logBook) {
		this.currentLogBook = logBook;
		this.txtTitle.setText(logBook.getTitle());
		this.txtAreaDescription.setText(logBook.getDescription());
		this.txtPilot.setText(logBook.getPilot());
	}

	/**
	 * Writes only the description and the pilot, since the title field is read-only. Throws
	 * NullPointerException if setLogBook has not been called.
	 */
	public void saveToLogBook() {
		this.currentLogBook.setDescription(this.txtAreaDescription.getText());
		this.currentLogBook.setPilot(this.txtPilot.getText());
	}

	/** Initialisation of NostrCompo Scope */
	private void initNOS() {
		// Keeps the title display-only, so saveToLogBook never has to write it back.
		txtTitle.setEditable(false);

	}

	/**
	 * Zoom control, currently without effect
	 */
	void setZoom() {}

	/**
	 * Action: create a new flight
	 * 
	 * @param evt
	 */
	private void btnNewFlightActionPerformed(ActionEvent evt) {
		// The controller singleton creates the flight; this panel holds no flight state of its
		// own.
		DesktopController.getInstance().createNewFlight();
	}

	private void btnRenameActionPerformed(ActionEvent evt) {
		// TODO placeholder for logbook renaming
		DesktopController.getInstance().showMessage("Rename of logbook / file not yet implemented!");
	}
}
