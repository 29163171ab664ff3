/*
 * Callback through which the receiver thread reports failures ending its loop.
 */
package ch.obleren.xflightlog.io;

import ch.obleren.xflightlog.XFlightLogException;

public interface UDPReceiverErrorHandler {
    public void handleError(XFlightLogException e);
}
