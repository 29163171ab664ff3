/*
 * Builds a KML document holding one placemark whose line string traces a flight's recorded
 * positions, then writes it to the given file. The first chunk from the flight's recorder view
 * supplies both the camera target and the first coordinates, and later chunks are appended while
 * loadNextChunk returns true. addCoordinates turns each snapshot's KML view into a coordinate with
 * a fixed altitude offset. XFlightLogExceptions pass through unchanged; any other failure is
 * logged and wrapped with reason KML_WRITING_ERROR.
 */
package ch.obleren.xflightlog.io;

import ch.obleren.xflightlog.XFlightLogException;
import ch.obleren.xflightlog.data.Flight;
import ch.obleren.xflightlog.data.recorder.FlightRecorderView;
import ch.obleren.xflightlog.data.recorder.SnapshotData;
import ch.obleren.xflightlog.data.recorder.SnapshotDataKml;

import de.micromata.opengis.kml.v_2_2_0.AltitudeMode;
import de.micromata.opengis.kml.v_2_2_0.Coordinate;
import de.micromata.opengis.kml.v_2_2_0.Document;
import de.micromata.opengis.kml.v_2_2_0.Kml;
import de.micromata.opengis.kml.v_2_2_0.LineString;
import de.micromata.opengis.kml.v_2_2_0.LineStyle;
import de.micromata.opengis.kml.v_2_2_0.LookAt;
import de.micromata.opengis.kml.v_2_2_0.Placemark;
import de.micromata.opengis.kml.v_2_2_0.Style;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KMLWriter {

    private static Logger logger = Logger.getLogger(KMLWriter.class.getName());

    /**
     * Added to each point's altitude in addCoordinates, so a snapshot at 100 m is written at 102.5
     * m.
     */
    private static final double plusMeters=2.5d;

    /**
     * Generate a simple KML-File
     */
    public static void exportFlightToKml(Flight flight, File kmlFile) throws XFlightLogException {
        try {
			// Create Kml
			Kml kml = new Kml();

            // Populate the Document-Object of the Kml-File, the main-container
            Document document = new Document();
            document.setName(kmlFile.getName());
            document.setOpen(true);

            // Create and attach a style which will be used by the Placemark
            Style style = new Style();
            // The placemark's style URL names this id with a leading "#", so the two strings must
            // match.
            style.setId("linestyleExample");
            LineStyle linestyle = new LineStyle();
            linestyle.setColor("7f0000ff");
            linestyle.setWidth(4d);
            style.setLineStyle(linestyle);
            document.getStyleSelector().add(style);
            kml.setFeature(document);

            // Kameraposition
			LookAt lookat = new LookAt();

            FlightRecorderView frv = flight.getFlightRecorderView();
            // The result decides whether the loop further down loads any more chunks.
            boolean hasMore = frv.loadNextChunk();
            ArrayList<SnapshotData> chunk = frv.getCurrentBuffer();

            // The first chunk must not be empty; get(0) on an empty list throws, and that ends up
            // wrapped as KML_WRITING_ERROR.
            SnapshotData dataStart=chunk.get(0);
            SnapshotDataKml position = dataStart.getKmlSnapshot();

			lookat.setLongitude(position.getLongtitude());
			lookat.setLatitude(position.getLatitude());
			// The camera looks at the first position from 150 meters away, tilted 50 degrees,
			// facing north.
			lookat.setRange(150d); // Eye > Target
			lookat.setTilt(50d);   
			lookat.setHeading(0d);

            document.setAbstractView(lookat);            

            // Create a new Placemark-Object and add some data to it
            Placemark placemark1 = new Placemark();
            document.getFeature().add(placemark1);
            placemark1.setName(flight.getDescription());
            placemark1.setStyleUrl("#linestyleExample");

            // Create a new LineString-Object (=Path, polyline)
            LineString linestring1 = new LineString();
            placemark1.setGeometry(linestring1);
            linestring1.setExtrude(false);
            linestring1.setTessellate(false);
            // ABSOLUTE measures altitudes from sea level, not from the ground below.
            linestring1.setAltitudeMode(AltitudeMode.ABSOLUTE);

            // Load flight
            List<Coordinate> coord1 = new ArrayList<Coordinate>();
            linestring1.setCoordinates(coord1);

            // Load the first set
            addCoordinates(coord1, chunk);

            // Load more sets if available
            if (hasMore) {
                // Each call replaces the current buffer with the next chunk; the first false ends
                // the loop.
                while (frv.loadNextChunk()) {
                    ArrayList<SnapshotData> chunkToLoad = frv.getCurrentBuffer();
                    addCoordinates(coord1, chunkToLoad);
                }
            }

            kml.marshal(kmlFile);
        } catch (XFlightLogException ex) {
            throw ex;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Unable to write kml file.", ex);
            throw new XFlightLogException(XFlightLogException.Reason.KML_WRITING_ERROR, ex);
        }

    }

    /**
     * Appends one coordinate per snapshot, in chunk order, as longitude, latitude and altitude
     * plus plusMeters.
     */
    private static void addCoordinates(List<Coordinate> list, ArrayList<SnapshotData> chunk) {
        for (int i=0; i<chunk.size(); i++) {
            SnapshotDataKml pos = chunk.get(i).getKmlSnapshot();

            // Each value passes through its decimal string form; for a float 0.1f this yields 0.1,
            // where plain widening would give 0.10000000149011612.
            String mes = String.valueOf(pos.getAltitudeInMeters());
            String lons = String.valueOf(pos.getLongtitude());
            String lats = String.valueOf(pos.getLatitude());

            double meters = Double.parseDouble(mes)+plusMeters;
            double lon = Double.parseDouble(lons);
            double lat = Double.parseDouble(lats);

            list.add(new Coordinate(lon, lat, meters));
        }
    }


}
