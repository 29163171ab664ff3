/*
 * Builds a table model that lists a log book's flights, one row per flight, in five string
 * columns: a marker for saved flight records, local departure date-time, distance, flight id and
 * title. The column headers come from the desktop controller's translations.
 */
package ch.obleren.xflightlog.clients.desktop.data;

import ch.obleren.lib.controller.NosResourcesException;
import ch.obleren.lib.swing.table.NosTableModel;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;
import ch.obleren.xflightlog.data.Flight;
import ch.obleren.xflightlog.data.LogBook;

import java.util.ArrayList;

public class TableModels
{

    public static NosTableModel getFlightsTableModel(LogBook logBook) throws NosResourcesException {
        ArrayList<Flight> al = logBook.getFlights();
        // One row per flight and five columns per row. An empty log book gives a zero-row array,
        // which still gets the full set of headers.
        String values[][] = new String[al.size()][5];
        for (int i = 0; i < al.size(); i++) {
            // The first column holds "K" only when the flight has records. Otherwise it holds an
            // empty string, never null.
            if (al.get(i).flightRecordsExist())
                values[i][0] = "K";
            else
                values[i][0] = "";                
            values[i][1] = al.get(i).getLocalDepartureTextDateTime();
            values[i][2] = String.valueOf(al.get(i).getDistance());
            values[i][3] = String.valueOf(al.get(i).getFlightId());
            values[i][4] = al.get(i).getTitle();
        }
        String headers[] = {
            DesktopController.getInstance().getTranslation("TableModel.Flights.SavedRecords"),
            DesktopController.getInstance().getTranslation("TableModel.Flights.Departure"),
            DesktopController.getInstance().getTranslation("TableModel.Flights.Distance"),
            DesktopController.getInstance().getTranslation("TableModel.Flights.FlightId"),
            DesktopController.getInstance().getTranslation("TableModel.Flights.Title")
        };
        // Widths pair with the headers by index, so reordering one array means reordering the
        // other.
        int headersWidth[] = {
           20,
          125,
           50,
          125,
           -1
        };
        // The flight objects are passed in list order, so row i of values and object i describe
        // the same flight.
        return new NosTableModel(values, headers, headersWidth, al.toArray());
    }  
    
}
