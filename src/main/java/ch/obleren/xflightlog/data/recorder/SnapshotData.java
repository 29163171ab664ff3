/*
 * Holds one snapshot as an array of records indexed by record id, one slot per id from 0 to 131.
 * The recorder uses getValueRecords and isCompliant to hold each snapshot to the first snapshot's
 * record set, and dumpCompliantFileRecord to write one CSV line in that set's order; records 1 and
 * 20 feed the KML and log-book views.
 */
package ch.obleren.xflightlog.data.recorder;

import ch.obleren.xflightlog.XFlightLogException;
import ch.obleren.xflightlog.XFlightLogException.Reason;
import ch.obleren.xflightlog.data.recorder.records.AbstractSnapshotRecord;
import ch.obleren.xflightlog.data.recorder.records.R001Times;
import ch.obleren.xflightlog.data.recorder.records.R018PitchRollHeading;
import ch.obleren.xflightlog.data.recorder.records.R020LatLonAlt;

import java.util.ArrayList;

public class SnapshotData {

	AbstractSnapshotRecord[] entries = null;
	
	public SnapshotData() {
		entries = new AbstractSnapshotRecord[132];
	}
	
	public void setRecord(AbstractSnapshotRecord record) {
		// A record with the same id replaces the earlier one; an id outside 0 to 131 throws
		// ArrayIndexOutOfBoundsException.
		entries[record.getId()] = record;
	}
	
	/**
	 * The KML export needs the position (record 20).
	 */
	public boolean supportsKml() {
		return entries[20] != null;
	}
	
	/**
	 * The log book and the live view need the position and the times (record 1).
	 */
	public boolean supportsLogBook() {
		return entries[20] != null && entries[1] != null;
	}
	
	
	
	/**
	 * Returns the set ids in ascending order, e.g. records 1, 18 and 20 give {1, 18, 20}.
	 */
	public int[] getValueRecords() {
		ArrayList<Integer> valuesSet = new ArrayList<Integer>();
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] != null) valuesSet.add(i);
		}
		int[] result = new int[valuesSet.size()];
		for (int i = 0; i < valuesSet.size(); i++) {
			result[i] = valuesSet.get(i);
		}
		return result;
	}
	
	/**
	 * True when every listed id is set; unlisted records do not matter.
	 */
	public boolean isCompliant(int[] idxFields) {
		for (int i = 0; i < idxFields.length; i++) {
			if (entries[idxFields[i]] == null) return false;
		}
		return true;
	}

	/**
	 * Columns follow the order of idxFields and the line ends with a newline; a listed record that
	 * is missing throws.
	 */
	public char[] dumpCompliantFileRecord(int[] idxFields)
	throws XFlightLogException
	{
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < idxFields.length; i++) {
			if (i > 0) result.append(",");
			if (entries[idxFields[i]] == null) {
				throw new XFlightLogException(Reason.INCOMPLIANT_DATA_SNAPSHOT_MISSING_ENTRY);
			}
			result.append(entries[idxFields[i]].getCSVRecord());
		} 
		result.append("\n");
		return result.toString().toCharArray();
	}
	
	public SnapshotDataKml getKmlSnapshot() {
		return new SnapshotDataKml((R020LatLonAlt) entries[20]);
	}
	
	public SnapshotDataLogBook getLogBookSnapshot() {
		return new SnapshotDataLogBook(
				(R020LatLonAlt) entries[20],
				(R001Times) entries[1]);
	}
	
	
	/**
	 * Requires records 18 and 20 to be set.
	 */
	public void dumpSnapshot() {
		R018PitchRollHeading pitchRoll = (R018PitchRollHeading) entries[18];
		String dump = pitchRoll.Dump();
		R020LatLonAlt latLon = (R020LatLonAlt) entries[20];
		dump = dump + latLon.Dump();
		
		System.out.println(dump);
	}
}
