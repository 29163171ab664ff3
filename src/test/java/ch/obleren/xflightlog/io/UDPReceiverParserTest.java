/*
 * Tests of the UDP side: the parser that turns a DATA packet into one snapshot for a
 * FlightRecorder, and a receiver that stops on failure. packet() builds packets as the parser
 * reads them: a five-byte header, then for each record a little-endian int index and eight floats,
 * 36 bytes in all. For example three records plus 20 extra bytes make 5 + 108 + 20 = 133 bytes.
 * The receiver test sends such packets over the loopback interface until the recorder rejects one
 * and the failure callback fires.
 */
package ch.obleren.xflightlog.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.obleren.xflightlog.data.recorder.FlightRecorder;
import ch.obleren.xflightlog.data.recorder.SnapshotData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class UDPReceiverParserTest {

	/** "DATA", one byte, then each record: its index and eight values. */
	static DatagramPacket packet(int extraBytes, float[]... records) {
		// Values missing from a record are written as 0; extraBytes adds zero bytes after the last
		// record.
		ByteBuffer buffer = ByteBuffer.allocate(5 + records.length * 36 + extraBytes).order(ByteOrder.LITTLE_ENDIAN);
		buffer.put("DATA@".getBytes());
		for (float[] record : records) {
			buffer.putInt((int) record[0]);
			for (int i = 1; i <= 8; i++) {
				buffer.putFloat(i < record.length ? record[i] : 0f);
			}
		}
		return new DatagramPacket(buffer.array(), buffer.capacity());
	}

	@Test
	void aRecordWithoutValuesEndsThePacket() throws Exception {
		List<SnapshotData> attached = new ArrayList<SnapshotData>();
		FlightRecorder recorder = new FlightRecorder(false, false, 0);
		recorder.addListener(snapshot -> attached.add(snapshot));

		float[] times = { 1, 0.5f, 0.5f, 0.5f, 0, 0, 14.5f, 14.5f };
		float[] atmosphere = { 5, 29.92f };
		float[] position = { 20, 47.4582f, 8.5555f, 1416f };
		// Index 0 with all values zero: the parser stops at this record, so attitude record 18
		// after it is never read.
		float[] empty = { 0 };
		float[] attitude = { 18, 2f, 1f, 270f };
		// a trailing part of a record is not read
		UDPReceiverParser.parseAndAttachPacket(recorder, packet(20, times, atmosphere, position, empty, attitude));
		assertEquals(1, attached.size());
		// Only records 1, 5 and 20 before the empty record make up the snapshot.
		assertArrayEquals(new int[] { 1, 5, 20 }, attached.get(0).getValueRecords());
		assertEquals(8.5555f, attached.get(0).getLogBookSnapshot().getLongtitude());
		// Local time 14.5 hours gives hour 14.
		assertEquals(14, attached.get(0).getLogBookSnapshot().getLocalTime().get(java.util.Calendar.HOUR_OF_DAY));

		// a packet that ends before its first record adds no snapshot
		UDPReceiverParser.parseAndAttachPacket(recorder, packet(0, empty, position));
		// Neither a packet starting with the empty record nor one of only 30 zero bytes after the
		// header adds a snapshot.
		UDPReceiverParser.parseAndAttachPacket(recorder, packet(30));
		assertEquals(1, attached.size());
	}

	@Test
	void aReceiverThatFailsReleasesItsPort() throws Exception {
		int port;
		// The probe finds a free port and closes, so the receiver can bind it.
		try (DatagramSocket probe = new DatagramSocket()) {
			port = probe.getLocalPort();
		}
		CountDownLatch failed = new CountDownLatch(1);
		// The third argument is called on failure and releases the latch.
		UDPReceiver receiver = new UDPReceiver(port, new FlightRecorder(true, true, 0), e -> failed.countDown());
		receiver.startRunning();
		// a packet without record 20 fails the recorder; repeated until the receiver has bound
		DatagramPacket timesOnly = packet(0, new float[] { 1, 1f });
		timesOnly.setAddress(InetAddress.getLoopbackAddress());
		timesOnly.setPort(port);
		try (DatagramSocket xPlane = new DatagramSocket()) {
			do {
				xPlane.send(timesOnly);
			} while (!failed.await(50, TimeUnit.MILLISECONDS));
		}
		// Waits up to five seconds for the receiver to finish after the failure.
		receiver.join(5000);
		// Binding the same port again throws if the receiver still holds it.
		new DatagramSocket(port).close();
	}
}
