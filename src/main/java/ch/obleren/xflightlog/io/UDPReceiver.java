/*
 * Listens on a UDP port in its own thread and hands each datagram to UDPReceiverParser, which adds
 * parsed snapshots to the shared FlightRecorder. startRunning sets the volatile flag before
 * starting the thread; stopRunning clears it. The flag is checked only between packets, so a
 * thread blocked in receive stays alive until another datagram arrives. Any failure ends the loop
 * and goes to the error handler if one was given, other exceptions wrapped as UDP_RECEIVING_ERROR.
 */
package ch.obleren.xflightlog.io;

import ch.obleren.xflightlog.XFlightLogException;
import ch.obleren.xflightlog.data.recorder.FlightRecorder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * This thread is responsible for receiving UDP-Packets from xplane.
 */

public class UDPReceiver extends Thread {

    /**
     * Datagrams longer than this are truncated by receive.
     */
    private static final int BUFFER_SIZE = 4800;

    private int port = 49000;

    private FlightRecorder flightRecorder = null;
    private UDPReceiverErrorHandler errorHandler = null;

    private volatile boolean running = false;

    public UDPReceiver(int port, FlightRecorder flightRecorder, UDPReceiverErrorHandler errorHandler) {
        this.port = port;
        this.flightRecorder = flightRecorder;
        this.errorHandler = errorHandler;
    }

    @Override
    public void run() {
        DatagramSocket socket = null;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];

            socket = new DatagramSocket(port);
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            while (running) {

                socket.receive(packet);
                UDPReceiverParser.parseAndAttachPacket(flightRecorder, packet);
            }
        } catch (XFlightLogException e) {
            if (errorHandler != null) {
                errorHandler.handleError(e);
            }
        } catch (Exception e) {
            if (errorHandler != null) {
                errorHandler.handleError(new XFlightLogException(XFlightLogException.Reason.UDP_RECEIVING_ERROR, e));
            }
        } finally {
            // The port is released however the loop ends.
            if (socket != null) {
                socket.close();
            }
        }
        
    }

    public void startRunning() {
        // Set before start so the loop does not see false and exit at once.
        this.running=true;
        this.start();
    }

    public void stopRunning() {
        this.running=false;
    }

    public boolean isRunning() {
        return running;
    }
}
