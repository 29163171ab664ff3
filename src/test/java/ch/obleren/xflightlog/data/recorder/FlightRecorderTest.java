/*
 * Tests of the flight recorder and its reader. Snapshots are built from chosen record ids and fed
 * to a FlightRecorder that writes a head file and a CSV file in a temporary directory; its
 * listener appends each accepted snapshot to attached, so the tests count what was kept. They
 * cover the record layout fixed by the first snapshot, dropping snapshots within the interval,
 * write buffering and flushing, and reading the file back in chunks with FlightRecorderView.
 */
package ch.obleren.xflightlog.data.recorder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.obleren.xflightlog.XFlightLogException;
import ch.obleren.xflightlog.XFlightLogException.Reason;
import ch.obleren.xflightlog.data.recorder.records.RecordTools;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlightRecorderTest {

	@TempDir
	File dir;
	/**
	 * Each snapshot the recorder accepts, in order; a new list for each test.
	 */
	List<SnapshotData> attached = new ArrayList<SnapshotData>();

	/** A snapshot holding the given records, each with values derived from the latitude. */
	static SnapshotData snapshot(float latitude, int... ids) {
		SnapshotData snapshot = new SnapshotData();
		for (int id : ids) {
			// Every record gets the same eight values, so the latitude shows in whichever record
			// is read back.
			snapshot.setRecord(RecordTools.createRecord(id, new float[] { latitude, -122.375f, 1.0E-5f, 3, 4, 5, 6, 7 }));
		}
		return snapshot;
	}

	FlightRecorder recorder(int interval, int maxWriteBufferCount) {
		// Writes the head and CSV files in dir; interval and buffer size are chosen per test.
		FlightRecorder recorder = new FlightRecorder(new File(dir, "f.head"), new File(dir, "f.csv"), true, true, interval, maxWriteBufferCount, 60000);
		recorder.addListener(snapshot -> attached.add(snapshot));
		return recorder;
	}

	int csvLines() throws Exception {
		return Files.readAllLines(new File(dir, "f.csv").toPath()).size();
	}

	@Test
	void theFirstSnapshotFixesTheRecordsEveryLaterOneMustCarry() throws Exception {
		FlightRecorder recorder = recorder(0, 10);
		// Records 1 or 20 alone are refused; 1, 18 and 20 are accepted and fix the layout, so 1
		// and 20 without 18 are refused, while an extra record 0 is accepted.
		assertEquals(Reason.INCOMPLIANT_DATA_SNAPSHOT_MISSING_ENTRY,
				assertThrows(XFlightLogException.class, () -> recorder.addSnapshot(snapshot(47, 1))).getReason());
		assertThrows(XFlightLogException.class, () -> recorder.addSnapshot(snapshot(47, 20)));
		recorder.addSnapshot(snapshot(47, 1, 18, 20));
		assertThrows(XFlightLogException.class, () -> recorder.addSnapshot(snapshot(48, 1, 20)));
		Thread.sleep(2);
		recorder.addSnapshot(snapshot(49, 0, 1, 18, 20));
		assertEquals(2, attached.size());
		// The head file holds the ids fixed by the first accepted snapshot, not the extra 0.
		assertEquals("1,18,20", new String(Files.readAllBytes(new File(dir, "f.head").toPath())));
	}

	@Test
	void snapshotsWithinTheIntervalAreDropped() throws Exception {
		// with and without file writing
		FlightRecorder withoutFile = new FlightRecorder(true, true, 300);
		withoutFile.addListener(snapshot -> attached.add(snapshot));
		// Interval 300 ms: snapshot 1 is kept, 2 comes 350 ms later and is kept, 3 follows at once
		// and is dropped, 4 after another 350 ms is kept, giving three with latitude 4 last. The
		// same holds with and without file writing.
		for (FlightRecorder recorder : List.of(recorder(300, 10), withoutFile)) {
			attached.clear();
			recorder.addSnapshot(snapshot(1, 1, 20));
			Thread.sleep(350);
			recorder.addSnapshot(snapshot(2, 1, 20));
			recorder.addSnapshot(snapshot(3, 1, 20));
			Thread.sleep(350);
			recorder.addSnapshot(snapshot(4, 1, 20));
			assertEquals(3, attached.size());
			assertEquals(4f, attached.get(2).getLogBookSnapshot().getLatitude());
		}
	}

	@Test
	void theWriteBufferIsWrittenWhenFullAndOnFlush() throws Exception {
		FlightRecorder recorder = recorder(0, 2);
		// With a buffer of two: snapshot 1 gives one line; 2 and 3 wait; at 4 three wait and all
		// are written, giving four lines; 5 and 6 wait until flush writes them.
		for (int i = 1; i <= 6; i++) {
			Thread.sleep(2);
			recorder.addSnapshot(snapshot(i, 1, 20));
			// the first snapshot is written at once, then each time more than two wait
			assertEquals(i < 4 ? 1 : 4, csvLines());
		}
		recorder.flush();
		assertEquals(6, csvLines());
		// A second flush with nothing waiting adds no line.
		recorder.flush();
		assertEquals(6, csvLines());
	}

	@Test
	void theRecordIsReadBackInChunks() throws Exception {
		FlightRecorder recorder = recorder(0, 10);
		for (int i = 1; i <= 5; i++) {
			Thread.sleep(2);
			recorder.addSnapshot(snapshot(i, 1, 20));
		}
		recorder.flush();

		// The last argument is the chunk size: five snapshots read two at a time come in chunks of
		// 2, 2 and 1.
		FlightRecorderView view = new FlightRecorderView(new File(dir, "f.head"), new File(dir, "f.csv"), true, true, 2);
		SnapshotData first = view.readFirstSnapshot();
		assertArrayEquals(new int[] { 1, 20 }, first.getValueRecords());
		// The first snapshot read back dumps to the same record as the first one recorded.
		assertEquals(new String(attached.get(0).dumpCompliantFileRecord(new int[] { 1, 20 })),
				new String(first.dumpCompliantFileRecord(new int[] { 1, 20 })));
		assertEquals(5f, view.readLastSnapshot().getKmlSnapshot().getLatitude());

		List<Integer> chunks = new ArrayList<Integer>();
		while (view.loadNextChunk()) {
			chunks.add(view.getCurrentBuffer().size());
		}
		assertEquals(List.of(2, 2, 1), chunks);
		assertEquals(5, view.getCurrentAbsoluteCount());
		// The loop ends when loadNextChunk returns false, leaving the buffer empty and the
		// absolute count at all five snapshots.
		assertTrue(view.getCurrentBuffer().isEmpty());
		assertFalse(view.loadNextChunk());
	}
}
