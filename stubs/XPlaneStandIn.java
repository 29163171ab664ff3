/*
 * Stand-in for the X-Plane flight simulator, which these machines lack: not a simulator, it only
 * plays a track file to a UDP port on this machine as X-Plane's DATA packets.
 *
 * Usage: java stubs/XPlaneStandIn.java PORT TRACKFILE INTERVAL_MS
 * Each track line "latitude,longitude,altitude in feet,local time in hours" becomes one packet:
 * "DATA", one more byte, then record 1 (times) and record 20 (position), each a little-endian int
 * index and eight little-endian floats.
 */

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class XPlaneStandIn {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		List<String> lines = Files.readAllLines(Paths.get(args[1]));
		long interval = Long.parseLong(args[2]);
		long start = System.currentTimeMillis();
		try (DatagramSocket socket = new DatagramSocket()) {
			for (String line : lines) {
				if (line.isBlank()) {
					continue;
				}
				String[] fields = line.split(",");
				float lat = Float.parseFloat(fields[0].trim());
				float lon = Float.parseFloat(fields[1].trim());
				float alt = Float.parseFloat(fields[2].trim());
				float localTime = Float.parseFloat(fields[3].trim());
				float elapsed = (System.currentTimeMillis() - start) / 1000f;

				ByteBuffer packet = ByteBuffer.allocate(5 + 2 * 36).order(ByteOrder.LITTLE_ENDIAN);
				packet.put("DATA".getBytes()).put((byte) 0);
				// times: real, total, mission, timer, (unused), zulu, local, hobbs
				record(packet, 1, elapsed, elapsed, elapsed, elapsed, 0f, localTime, localTime, elapsed / 3600f);
				// position: latitude, longitude, altitude MSL, altitude AGL, (unused), indicated altitude
				record(packet, 20, lat, lon, alt, alt, 0f, alt, 0f, 0f);

				socket.send(new DatagramPacket(packet.array(), packet.position(), InetAddress.getLoopbackAddress(), port));
				System.out.println("sent " + line);
				Thread.sleep(interval);
			}
		}
	}

	private static void record(ByteBuffer packet, int index, float... values) {
		packet.putInt(index);
		for (float value : values) {
			packet.putFloat(value);
		}
	}
}
