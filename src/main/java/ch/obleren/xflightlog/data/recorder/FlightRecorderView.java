/*
 * Reads back a recording stored as a header file plus a CSV file. The constructor parses the
 * header into the list of record ids, and each CSV line is turned into a SnapshotData by splitting
 * it into groups of eight floats, one group per id in header order. Snapshots are read singly
 * (first or last line) or in chunks through loadNextChunk, which keeps a running line position in
 * currentAbsoluteCount and refills currentBuffer on each call.
 */
package ch.obleren.xflightlog.data.recorder;

import ch.obleren.lib.util.NosTools;
import ch.obleren.xflightlog.XFlightLogException;
import ch.obleren.xflightlog.XFlightLogException.Reason;
import ch.obleren.xflightlog.data.recorder.records.RecordTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FlightRecorderView {

	private static Logger logger = Logger.getLogger(FlightRecorderView.class.getName());

	private ArrayList<SnapshotData> currentBuffer = null;
	
	// Buffer behaviour
	private int maxReadCount = 0;
	
	/**
	 * Number of CSV lines already consumed; the next loadNextChunk skips this many lines.
	 */
	private int currentAbsoluteCount = 0;
	
	private boolean supportKml = false;
	private boolean supportLogBook = false;
	
	private int[] compliance = null;
	
	private File csvFile = null;
	private File headerFile = null;

	
	public FlightRecorderView(
			File headerFile,
			File csvFile,
			boolean supportKml,
			boolean supportLogBook,
			int maxBufferCount
			)
	throws XFlightLogException
	{
		this.supportKml = supportKml;
		this.supportLogBook = supportLogBook;
		this.csvFile = csvFile;
		this.headerFile = headerFile;
		this.maxReadCount = maxBufferCount;
		
		currentBuffer = new ArrayList<SnapshotData>();

		// Loaded eagerly, so a missing or unparsable header fails construction with
		// HEADER_FILE_LOADING_ERROR.
		compliance = readHeader();
	}
	
	// read the header, loading the compliance
	private int[] readHeader()
	throws XFlightLogException
	{
		logger.finer("readHeader");
		BufferedReader input = null;
		try {
			input = new BufferedReader(new FileReader(headerFile));
			// Only the first line is read; a non-numeric token makes Integer.valueOf throw,
			// reported as HEADER_FILE_LOADING_ERROR.
			String line = input.readLine();
			StringTokenizer st = new StringTokenizer(line, ",");
			ArrayList<Integer> ids = new ArrayList<Integer>();
			while (st.hasMoreTokens()) {
                String id = st.nextToken();
                ids.add(Integer.valueOf(id));
			}
			int[] result = new int[ids.size()];
			for (int i = 0; i < ids.size(); i++) {
				result[i] = ids.get(i);
			}
			if (logger.isLoggable(Level.FINE)) {
				logger.fine("ReadHeader: " + NosTools.dumpArray(result));
			}
			return result;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to load header file." , e);
			throw new XFlightLogException(Reason.HEADER_FILE_LOADING_ERROR, e);
		} finally {
			try { input.close(); } catch (Exception ign) {}
		}
	}	
	
	public SnapshotData readFirstSnapshot()
	throws XFlightLogException
	{
		BufferedReader input = null;
		try {
			input = new BufferedReader(new FileReader(csvFile));
			// An empty file gives a null line, which makes createSnapshotData fail and ends in
			// CSV_FILE_LOADING_ERROR.
			String line = input.readLine();
			return createSnapshotData(line);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to load csv file.", e);
			throw new XFlightLogException(Reason.CSV_FILE_LOADING_ERROR, e);
		} finally {
			try { input.close(); } catch (Exception ign) {}
		}
	}
	
	public SnapshotData readLastSnapshot()
	throws XFlightLogException
	{
		BufferedReader input = null;
		try {
			input = new BufferedReader(new FileReader(csvFile));
			String line = null;
			String lastReadLine = null;
			while ((line = input.readLine()) != null) {
				lastReadLine = line;
			}
			return createSnapshotData(lastReadLine);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to load csv file.", e);
			throw new XFlightLogException(Reason.CSV_FILE_LOADING_ERROR, e);
		} finally {
			try { input.close(); } catch (Exception ign) {}
		}
	}
	
	
	
	
	public boolean loadNextChunk()
	throws XFlightLogException
	{
		logger.finer("loadNextChunk");
        BufferedReader input = null;
        boolean recordsFound = false;
        // Cleared before reading, so a list obtained from getCurrentBuffer or set through
        // setCurrentBuffer is emptied here; at end of file it stays empty and false is returned.
        currentBuffer.clear();
		try {
			input = new BufferedReader(new FileReader(csvFile));
			String line = "";
			int lineCount = 0;
			int readCount = 0;
            while ((line = input.readLine()) != null) {
            	lineCount++;
            	if (lineCount > currentAbsoluteCount) {
        			currentBuffer.add(createSnapshotData(line));
        			currentAbsoluteCount++;
        			readCount++;
        			recordsFound = true;
        			if (readCount == maxReadCount) break;
            	}
            }
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to load csv file.", e);
			throw new XFlightLogException(Reason.CSV_FILE_LOADING_ERROR, e);
		} finally {
			try { input.close(); } catch (Exception ign) {}
		}
		return (recordsFound);
	}
	
	/**
	 * With header "1,20" each line holds 16 values: the first eight go to record 1, the next eight
	 * to record 20. Too few tokens make nextToken throw; tokens beyond the header's groups are
	 * ignored.
	 */
	private SnapshotData createSnapshotData(String line) {
		SnapshotData result = new SnapshotData();
		StringTokenizer st = new StringTokenizer(line, ",");
		for (int i = 0; i < compliance.length; i++) {
			float[] values = new float[8];
			for (int n = 0; n < 8; n++) {
				values[n] = Float.parseFloat(st.nextToken());
			}
			result.setRecord(RecordTools.createRecord(compliance[i], values));
		}
		return result;
	}
	
	
	public boolean supportKml() { return supportKml; }
	
	public boolean supportLogBook() { return supportLogBook; }


	/**
	 * Total number of snapshots loaded so far by loadNextChunk.
	 */
	public int getCurrentAbsoluteCount() {
		return currentAbsoluteCount;
	}
	
	
	
	
	
	/**
	 * Snapshots loaded by the last call to loadNextChunk.
	 */
	public ArrayList<SnapshotData> getCurrentBuffer() {
		return (currentBuffer);
	}

	public void setCurrentBuffer(ArrayList<SnapshotData> currentBuffer) {
		this.currentBuffer = currentBuffer;
	}

}
