/*
 * Collects flight snapshots, keeps those that carry every record of the first snapshot and arrive
 * at least one interval apart, and hands each kept snapshot to the registered listeners. With the
 * file constructor, kept snapshots are also buffered and appended to a CSV file in batches, and
 * the first snapshot's record ids are written once to a separate header file. addSnapshot
 * validates and throttles, attachSnapshot buffers, may write and then notifies, and flush writes
 * whatever is still below the batch thresholds.
 */
package ch.obleren.xflightlog.data.recorder;

import ch.obleren.xflightlog.XFlightLogException;
import ch.obleren.xflightlog.XFlightLogException.Reason;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FlightRecorder {

	private static Logger logger = Logger.getLogger(FlightRecorder.class.getName());

	private Vector<FlightRecorderListener> listeners = null;

	private ArrayList<SnapshotData> writeBuffer = null;
	
	// Buffer behaviour
	private int maxWriteBufferCount = 0;
	private int maxWriteBufferTime = 0;
	private long lastBufferWriteTime = 0;
	
	// Statistics
	private int snapshotsCount = 0;
	private int snapshotsCountWritten = 0;
	
	// compliance
	private SnapshotData firstSnapshot = null;
	/**
	 * Record ids of the first snapshot in ascending order; they fix the CSV columns and the header
	 * content for the whole recording.
	 */
	private int[] firstSnapshotCompliance = null;
	
	// current Snapshot
	private SnapshotData currentSnapshot = null;
	
	private boolean supportKml = false;
	private boolean supportLogBook = false;
	private int snapshotInterval = 2000;
	private long lastSnapshotTime = 0;

	private boolean headerWritten = false;

	private File csvFile = null;
	private File headerFile = null;
	
	private boolean writeFile = false;

	
	public FlightRecorder(
			File headerFile,
			File csvFile,
			boolean supportKml,
			boolean supportLogBook,
			int snapshotInterval,
			int maxWriteBufferCount,
			int maxWriteBufferTime)
	{
		this.supportKml = supportKml;
		this.supportLogBook = supportLogBook;
		this.csvFile = csvFile;
		this.headerFile = headerFile;
		this.writeFile = true;
		this.snapshotInterval = snapshotInterval;
		this.maxWriteBufferCount = maxWriteBufferCount;
		this.maxWriteBufferTime = maxWriteBufferTime;
		
		this.writeBuffer = new ArrayList<SnapshotData>(50);
		
		this.listeners = new Vector<FlightRecorderListener>();
	}
	
	/**
	 * Builds a recorder that only notifies listeners: writeFile stays false and writeBuffer stays
	 * null, so no file is touched and flush does nothing.
	 */
	public FlightRecorder(
			boolean supportKml,
			boolean supportLogBook,
			int snapshotInterval)
	{
		this.supportKml = supportKml;
		this.supportLogBook = supportLogBook;
		this.snapshotInterval = snapshotInterval;
		
		this.listeners = new Vector<FlightRecorderListener>();
	}
	
	public boolean supportKml() { return supportKml; }
	
	public boolean supportLogBook() { return supportLogBook; }

	public void addListener(FlightRecorderListener listener)
	{
		listeners.add(listener);
	}
	
	private void fireSnapshotAttached(SnapshotData snapshotData)
	{
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).snapshotAttached(snapshotData);
		}
	}

	/**
	 * Throws INCOMPLIANT_DATA_SNAPSHOT_MISSING_ENTRY when the snapshot lacks records needed by an
	 * enabled output or any record id of the first snapshot; extra records are accepted.
	 */
	public synchronized void addSnapshot(SnapshotData snapshot)
	throws XFlightLogException
	{
		// Check for support
		if (supportKml && !snapshot.supportsKml()) throw new XFlightLogException(Reason.INCOMPLIANT_DATA_SNAPSHOT_MISSING_ENTRY);
		if (supportLogBook && !snapshot.supportsLogBook()) throw new XFlightLogException(Reason.INCOMPLIANT_DATA_SNAPSHOT_MISSING_ENTRY);
		
		// Check for compliance
		if (firstSnapshot == null) {
			// The first snapshot that passes the support checks becomes the reference for every
			// later one.
			firstSnapshot = snapshot;
			firstSnapshotCompliance = snapshot.getValueRecords();
		} else {
			if (!snapshot.isCompliant(firstSnapshotCompliance)) {
				throw new XFlightLogException(Reason.INCOMPLIANT_DATA_SNAPSHOT_MISSING_ENTRY);
			}
		}

		if (currentSnapshot == null) {
			attachSnapshot(snapshot);
		} else {
			// With interval 2000 and lastSnapshotTime 10000, a snapshot is attached only once the
			// clock passes 12000; earlier ones are validated and then dropped without error.
			if (lastSnapshotTime + snapshotInterval < System.currentTimeMillis()) {
				lastSnapshotTime = System.currentTimeMillis();
				attachSnapshot(snapshot);
			}
		}

	}

	private void attachSnapshot(SnapshotData snapshot)
	throws XFlightLogException
	{
		currentSnapshot = snapshot;
		if (writeFile) {
			writeBuffer.add(snapshot);
			snapshotsCount++;
			// Writes when the buffer exceeds the count (with count 10, on the 11th buffered
			// snapshot) or when maxWriteBufferTime ms have passed since the last write;
			// lastBufferWriteTime starts at 0, so the first attached snapshot is written at once.
			if (writeBuffer.size() > maxWriteBufferCount
					||
				System.currentTimeMillis() > lastBufferWriteTime + maxWriteBufferTime)
			{
				writeBuffer();
				lastBufferWriteTime = System.currentTimeMillis();
			}
		}
		// Listeners run after buffering and writing, so a write exception propagates before any
		// listener hears of this snapshot.
		fireSnapshotAttached(snapshot);
	}
	
	/**
	 * Writes the snapshots still buffered; a recorder without file or buffered snapshots writes
	 * nothing.
	 */
	public synchronized void flush()
	throws XFlightLogException
	{
		if (writeFile && !writeBuffer.isEmpty()) {
			writeBuffer();
		}
	}
	
	private void writeHeader()
	throws XFlightLogException
	{
        BufferedWriter out = null;
		try {
			// Opened without append, so the header file is overwritten with the comma-separated
			// ids.
			FileWriter fstream = new FileWriter(headerFile, false);
			out = new BufferedWriter(fstream);
			for (int i = 0; i < firstSnapshotCompliance.length; i++) {
				if (i > 0) out.write(','); 
				out.write(String.valueOf(firstSnapshotCompliance[i]));
			}
			out.close();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to write header file.", e);
			throw new XFlightLogException(Reason.HEADER_WRITE_ERROR, e);
		} finally {
			try { out.close(); } catch (Exception ign) {}
		}
	}
	
	private synchronized void writeBuffer()
	throws XFlightLogException
	{
        BufferedWriter out = null;
		try {

			// Header ? 		
			if (!headerWritten) {
				// The header is written once, right before the first CSV batch; headerWritten is
				// set only after writeHeader succeeds.
				writeHeader();
				headerWritten = true;
			}
			
			FileWriter fstream = new FileWriter(csvFile, true);
			out = new BufferedWriter(fstream);
			for (int i = 0; i < writeBuffer.size(); i++) {
				out.write(writeBuffer.get(i).dumpCompliantFileRecord(firstSnapshotCompliance));
				snapshotsCountWritten++;
			}
			// Cleared only after every buffered record was written, so an exception leaves the
			// snapshots in the buffer.
			writeBuffer.clear();
			out.close();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to write csv file.", e);
			throw new XFlightLogException(Reason.CSV_WRITE_ERROR, e);
		} finally {
			try { out.close(); } catch (Exception ign) {}
		}

	}
}
