/*
 * Decodes one datagram into a SnapshotData and adds it to the FlightRecorder. After skipping five
 * header bytes, it reads blocks of a little-endian int index followed by eight little-endian
 * floats, each turned into a record by RecordTools.createRecord. Reading stops at the first block
 * with no positive value, or when fewer than 36 bytes remain; the snapshot is added only if at
 * least one block was accepted.
 */
package ch.obleren.xflightlog.io;

import ch.obleren.lib.util.NosTools;
import ch.obleren.xflightlog.XFlightLogException;
import ch.obleren.xflightlog.data.recorder.FlightRecorder;
import ch.obleren.xflightlog.data.recorder.SnapshotData;
import ch.obleren.xflightlog.data.recorder.records.RecordTools;

import java.net.DatagramPacket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class parses the UDP Packets and appends them to the recorder.
 */
public class UDPReceiverParser {

    private static Logger logger=Logger.getLogger(UDPReceiverParser.class.getName());


    /**
     * Parse the received packet
     */
    public static void parseAndAttachPacket(FlightRecorder flightRecorder, DatagramPacket packet) throws XFlightLogException {
        byte[] data = null;
        try {
            data = packet.getData();

            // Bounded by the packet's own length, so bytes left in a reused buffer from a longer
            // datagram are not read.
            int end = Math.min(data.length, packet.getOffset() + packet.getLength());
            int i = packet.getOffset() + 5;
            SnapshotData sd = new SnapshotData();
            boolean dataFound = false;
            boolean floatFound = false;
            // A block needs 36 bytes; with offset 0 and 77 bytes, blocks start at 5 and 41, and at
            // 77 the check fails, giving two blocks.
            while (i + 4 + 8 * 4 <= end) {
                int index = readInt(data[i++], data[i++], data[i++], data[i++]);
                floatFound = false;

                float[] values = new float[8];
                for (int k = 0; k < 8; k++) {
                    float tFloat = readFloat(data[i++], data[i++], data[i++], data[i++]);
                    // Only strictly positive values count, so a block of zeros, negatives or NaN
                    // ends parsing.
                    if (tFloat > 0) {
                        floatFound = true;
                    }
                    values[k] = tFloat;
                }
                if (!floatFound) {
                    // Normally the last bytes are = 0 so if no float is found >0, then we can assume we are finished.
                    // Obviously this might be dangerous.
                    break;
                }

                sd.setRecord(RecordTools.createRecord(index, values));
                dataFound = true;
            }

            if (dataFound) {
                flightRecorder.addSnapshot(sd);
            }

        } catch (XFlightLogException e) {
            throw e;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Unable to parse packet", ex);

            logger.log(Level.SEVERE, NosTools.dumpArray(data), ex);
            throw new XFlightLogException(XFlightLogException.Reason.PACKET_PARSER_ERROR, ex);
        }
    }

    private static int readInt(byte b0, byte b1, byte b2, byte b3) {
        // Masking with 0xff stops negative bytes from sign-extending; bytes 01 00 00 00 give 1.
        return (b3 & 0xff) << 24 | (b2 & 0xff) << 16 | (b1 & 0xff) << 8 | b0 & 0xff;
    }

    private static float readFloat(byte b0, byte b1, byte b2, byte b3) {
        int bits = readInt(b0, b1, b2, b3);
        return Float.intBitsToFloat(bits);
    }


    protected static String printArray(float[] values) {
        String s = "[";
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                s = s + ",";
            }
            s = s + values[i];
        }
        s = s + "]";
        return s;
    }
}
