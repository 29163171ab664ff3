/*
 * Checked exception that carries a Reason classifying the failure, next to the usual message and
 * cause; the desktop controller displays only the reason's constant name to the user.
 */
package ch.obleren.xflightlog;

public class XFlightLogException extends Exception {

    private static final long serialVersionUID = 1L;

    public enum Reason {
        UNDEF,
        CSV_FILE_LOADING_ERROR,
        HEADER_FILE_LOADING_ERROR,
        CSV_WRITE_ERROR,
        HEADER_WRITE_ERROR,
        INCOMPLIANT_DATA_SNAPSHOT_MISSING_ENTRY,
        CSV_HEADER_FILE_REMOVE,
        FLIGHT_FILE_LOADING_ERROR,
        FLIGHT_FILE_WRITING_ERROR,
        LOGBOOK_FILE_WRITING_ERROR,
        LOGBOOK_FILE_READING_ERROR,
        PACKET_PARSER_ERROR,
        UDP_RECEIVING_ERROR,
        KML_WRITING_ERROR,
        FLIGHT_FILES_REMOVE_ERROR
    }

    /**
     * Starts as UNDEF, but every constructor overwrites it with its argument, so passing null
     * leaves the reason null.
     */
    private Reason reason = Reason.UNDEF;
    
    public XFlightLogException(Reason reason, String message, Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }

    public XFlightLogException(Reason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public XFlightLogException(Reason reason, Throwable cause) {
        super(cause);
        this.reason = reason;
    }

    public XFlightLogException(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }

    /**
     * Lets a catcher reclassify an exception before rethrowing or showing it.
     */
    public void setReason(Reason reason) {
        this.reason = reason;
    }

}
