/*
 * Program entry point: passes the command-line arguments to the single desktop controller, which
 * builds the whole application.
 */
package ch.obleren.xflightlog;

import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;

public class XFlightLog {

    public static final String VERSION = "0.1";

    public static void main(String[] args) {
        DesktopController.getInstance().init(args);
    }
}
