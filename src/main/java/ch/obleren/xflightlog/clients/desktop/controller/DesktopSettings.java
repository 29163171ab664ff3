/*
 * Holds the desktop client's persisted preferences as public fields with defaults, each paired
 * with a _DOC string that describes it. The no-argument constructor yields only the defaults,
 * while the file constructor overlays them with values read from XML and throws
 * NosSettingsException if reading fails.
 */
package ch.obleren.xflightlog.clients.desktop.controller;

import ch.obleren.lib.controller.NosControllerSettings;
import ch.obleren.lib.controller.NosSettingsException;

import java.io.File;

public class DesktopSettings extends NosControllerSettings {

    private static final long serialVersionUID = 1L;
    /**
     * The Nimbus look and feel ships with the JDK; the controller only logs a failure to apply it.
     */
    public String LOOK_AND_FEEL = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
    public String LOOK_AND_FEEL_DOC = "Look & Feel.";
    /**
     * Empty means no logbook is reopened at start; the controller stores the absolute path of each
     * logbook it displays here.
     */
    public String RECENT_LOGBOOK = "";
    public String RECENT_LOGBOOK_DOC = "Last opened logbook.";
    public int MAINFRAME_X = 50;
    public String MAINFRAME_X_DOC = "Last main frame position x.";
    public int MAINFRAME_Y = 50;
    public String MAINFRAME_Y_DOC = "Last main frame position y.";
    public int MAINFRAME_WIDTH = 800;
    public String MAINFRAME_WIDTH_DOC = "Last main frame width.";
    public int MAINFRAME_HEIGHT = 600;
    public String MAINFRAME_HEIGHT_DOC = "Last main frame height.";
    /**
     * While this is false, the controller shows the beta warning at start.
     */
    public boolean BETA_WARNING_SHOWN = false;
    public String BETA_WARNING_SHOWN_DOC = "Has beta warning been shown.";

    public DesktopSettings() {
        super("xflightlog", "xflightlog.log");
    }

    public DesktopSettings(File fileToRead) throws NosSettingsException {
        super("xflightlog", "xflightlog.log");
        readSettingsFromXml(fileToRead);
    }
}
