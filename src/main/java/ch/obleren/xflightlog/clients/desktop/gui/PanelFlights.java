/*
 * Lists the flights of a LogBook in a table and passes row actions to DesktopController.
 * setLogBook installs a table model from TableModels. A double click on a row opens that flight,
 * and the Delete Flight button passes the selected flight to checkDeleteFlight. Both handlers turn
 * the selected row into a Flight through currentTableModel.
 */
package ch.obleren.xflightlog.clients.desktop.gui;

import ch.obleren.lib.controller.NosResourcesException;
import ch.obleren.lib.swing.NosButton;
import ch.obleren.lib.swing.NosPanel;
import ch.obleren.lib.swing.NosScrollPane;
import ch.obleren.lib.swing.table.NosTableModel;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;
import ch.obleren.xflightlog.clients.desktop.data.TableModels;
import ch.obleren.xflightlog.data.Flight;
import ch.obleren.xflightlog.data.LogBook;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class PanelFlights extends NosPanel {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(PanelFlights.class.getName());

	private JTable table;
	private NosButton btnDeleteFlight;
	private NosScrollPane scrollPane;
	private NosPanel panelButtons;

	/**
	 * Set by setLogBook and null until then. Both handlers cast what its getSelectedValue returns
	 * to Flight.
	 */
	private NosTableModel currentTableModel = null;

	public PanelFlights() throws NosResourcesException {
		logger.fine("PanelFlights() called");

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		initGUI();

		initNOS();
	}

	private void initGUI() {
		{
			this.setMinimumSize(new java.awt.Dimension(640, 480));
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(561, 367));
			{
				panelButtons = new NosPanel();
				this.add(panelButtons, BorderLayout.SOUTH);
				panelButtons.setPreferredSize(new java.awt.Dimension(561, 44));
				{
					btnDeleteFlight = new NosButton();
					panelButtons.add(btnDeleteFlight);
					btnDeleteFlight.setText("Delete Flight");
					btnDeleteFlight.setTextTranslationKey("Frame.Flights.Delete");
					btnDeleteFlight.addActionListener(new ActionListener() { 
						public void actionPerformed(ActionEvent evt) {
							btnDeleteFlightActionPerformed(evt);
						}
					});
				}
			}
			{
				scrollPane = new NosScrollPane();
				this.add(scrollPane, BorderLayout.CENTER);
				{
					// These two rows and columns are shown until setLogBook puts the log book's
					// own model in place.
					TableModel tableModel = 
					new DefaultTableModel(
							new String[][] { { "One", "Two" }, { "Three", "Four" } },
							new String[] { "Column 1", "Column 2" });
					table = new JTable();
					scrollPane.setViewportView(table);
					table.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent evt) {
							tableMouseClicked(evt);
						}
					});
					table.setModel(tableModel);
				}
			}
		}
	}

	/**
	 * setColumnModel comes after setModel because setModel can rebuild default columns from the
	 * new model. Installing the model's own column model afterwards keeps its columns. Calling
	 * this again with another log book replaces both the model and the column model.
	 */
	public void setLogBook(LogBook logBook) throws NosResourcesException {
		currentTableModel = TableModels.getFlightsTableModel(logBook);
		table.setModel(currentTableModel);
		table.setColumnModel(currentTableModel.getColumnModel());
		table.updateUI();
	}
	
	private void initNOS() {
	}
	
	/**
	 * getSelectedRow returns -1 when no row is selected, and then nothing happens. Otherwise the
	 * flight is handed to checkDeleteFlight, and nothing here removes it from the table.
	 */
	private void btnDeleteFlightActionPerformed(ActionEvent evt) {
		int idx = table.getSelectedRow();
		if (idx>=0) {
			Flight flight = (Flight)currentTableModel.getSelectedValue(idx);
			DesktopController.getInstance().checkDeleteFlight(flight);
		} 
	}
	
	private void tableMouseClicked(MouseEvent evt) {
		// The check is for more than one click, so the second click of a double click opens the
		// flight, and a third quick click opens it again.
		if (evt.getClickCount()>1) {
			int idx = table.getSelectedRow();
			if (idx>=0) {
				Flight flight = (Flight)currentTableModel.getSelectedValue(idx);
				DesktopController.getInstance().showFlight(flight);
			} 
		}
	}
	
}
