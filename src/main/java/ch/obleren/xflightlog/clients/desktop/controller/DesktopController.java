/*
 * Runs the desktop application as a lazily created singleton. init loads or creates the settings
 * file, hands the settings to the base controller, installs a global error dialog, applies the
 * look and feel, opens the main frame and reopens the last logbook. The public actions then work
 * on the held current LogBook, save or change flights through it, refresh the frame through
 * updateLogBookOnScreen, and on failure show a message and return false. Apart from first-time
 * creation, settings are written back only in endApp, just before the JVM exits.
 */
package ch.obleren.xflightlog.clients.desktop.controller;

import ch.obleren.lib.controller.NosController;
import ch.obleren.lib.controller.NosControllerException;
import ch.obleren.lib.controller.NosResourcesException;
import ch.obleren.lib.controller.NosSettingsException;
import ch.obleren.xflightlog.XFlightLog;
import ch.obleren.xflightlog.XFlightLogException;
import ch.obleren.xflightlog.clients.desktop.gui.FrameMain;
import ch.obleren.xflightlog.data.Flight;
import ch.obleren.xflightlog.data.LogBook;
import ch.obleren.xflightlog.io.KMLWriter;

import java.awt.Frame;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class DesktopController extends NosController {

    private static Logger logger = Logger.getLogger(DesktopController.class.getName());
    private static DesktopController instance = null;
    /**
     * Settings live in a hidden folder under the user's home directory; init reads this file and
     * endApp writes to the same one.
     */
    private static final File desktopSettingsFile = new File(System.getProperty("user.home") + "/.xflightlog", "xlfightlog-0.1.xml");
    private DesktopSettings settings = null;
    private FrameMain mainFrame;
    /**
     * Null until loadLogBook or createNewLogBook succeeds; only those two methods replace it.
     */
    private LogBook currentLogBook;

    public static DesktopController getInstance() {
        if (instance == null) {
            instance = new DesktopController();
        }
        return instance;
    }

    public void init(String[] args) {
        try {

            // If reading throws NosSettingsException, defaults are written out and read back, so
            // later starts parse the same file; a failure in that second attempt reaches the outer
            // catch and halts the app.
            try {
                settings = new DesktopSettings(desktopSettingsFile);
            } catch (NosSettingsException err) {
                settings = new DesktopSettings();
                settings.writeSettingsToXml(desktopSettingsFile);
                settings = new DesktopSettings(desktopSettingsFile);
            }
            // Has to follow the settings step, since the base controller receives the loaded
            // settings object.
            initController(settings);

            logger.info("Starting XFlightLog " + XFlightLog.VERSION + ".");

            logger.info("Appending Uncaught Exception handling ...");

            // Any exception that escapes a thread without its own handler is logged and shown in a
            // dialog instead of only being printed.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                public void uncaughtException(Thread t, Throwable e) {
                    String msg = "Uncaught Exception catched!";
                    logger.log(Level.SEVERE, msg, e);
                    showError(msg, e);
                }
            });

            logger.info("Applying look & feel");
            try {
                // A failure here is only logged, and startup continues with Swing's default look
                // and feel.
                UIManager.setLookAndFeel(getSettings().LOOK_AND_FEEL);
            } catch (Exception e) {
                logger.log(Level.WARNING, "Unable to apply look & feel " + getSettings().LOOK_AND_FEEL, e);
            }

            registerForMacOSXEvents();

            mainFrame = new FrameMain();
            mainFrame.setVisible(true);

            translateComponents(mainFrame);

            // The warning is shown on every start for as long as the BETA_WARNING_SHOWN setting is
            // false.
            if (!getSettings().BETA_WARNING_SHOWN) {
                showMessage(getTranslation("Beta.Warning"));
            }
            // Load recent logbook
            if (getSettings().RECENT_LOGBOOK.length() > 0) {
                // Reached only when RECENT_LOGBOOK is non-empty; if loading throws
                // XFlightLogException, loadLogBook shows the reason and startup still completes.
                File selectedFile = new File(getSettings().RECENT_LOGBOOK);
                loadLogBook(selectedFile);
            }
        } catch (NosSettingsException e) {
            System.err.println(e);
            logger.log(Level.SEVERE, "Unexpected Exception, program halted !", e);
            endApp();
        } catch (NosControllerException e) {
            System.err.println(e);
            logger.log(Level.SEVERE, "Unexpected Exception, program halted !", e);
            endApp();
        } catch (NosResourcesException e) {
            System.err.println(e);
            logger.log(Level.SEVERE, "Unexpected Exception, program halted !", e);
            endApp();
        }
    }

    /**
     * Shows the Reason constant name rather than the message, and shows nothing before the main
     * frame exists, e.g. early in init.
     */
    private void showFlightLogException(XFlightLogException e) {
        if (mainFrame != null) {
            mainFrame.showMessage(e.getReason().toString());
        }
    }

    private void showException(Exception e) {
        if (mainFrame != null) {
            mainFrame.showMessage(e.getMessage());
        }
    }

    /**
     * A failed settings write is only logged; System.exit(0) follows in every case, so callers
     * never get control back.
     */
    public void endApp() {
        logger.info("Shutdown XFlightLog.");
        try {
            settings.writeSettingsToXml(desktopSettingsFile);
        } catch (NosSettingsException e) {
            System.err.println(e);
            logger.log(Level.WARNING, "Unable to write back settings !", e);
        }
        System.exit(0);
    }

    public DesktopSettings getSettings() {
        return settings;
    }

    public void setSettings(DesktopSettings settings) {
        this.settings = settings;
    }

    public FrameMain getDesktop() {
        return mainFrame;
    }

    /**
     * Uses the last visible frame found as the dialog parent, or none if no frame is visible, and
     * puts the full stack trace in a text area. Every Throwable is swallowed here, including one
     * raised by the dialog itself, so that calling this from the uncaught-exception handler cannot
     * start a new chain of uncaught errors.
     */
    public void showError(String msg, Throwable err) {
        try {
            Frame currentFrame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].isVisible()) {
                    currentFrame = frames[i];
                }
            }
            StringWriter stringWriter = new StringWriter();
            PrintWriter w = new PrintWriter(stringWriter);
            err.printStackTrace(w);
            String message = "Please send this error message to feedback@support.example" + "  \n" + "with a short description and the error stack trace.\n\n" + stringWriter.toString();
            JOptionPane.showMessageDialog(currentFrame, new JTextArea(message, 5, 10), "Exception!", JOptionPane.ERROR_MESSAGE);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public String getTranslation(String key) throws NosResourcesException {
        // A missing key comes back wrapped in '#', e.g. "Beta.Warning" gives "#Beta.Warning#", so
        // the gap is visible on screen; the two undef keys are exempt from the log warning.
        String result = getStrictTranslation(key);
        if (result == null) {
            if (!(key.equals("undefToolTip") || key.equals("undefText"))) {
                logger.warning("Missing translation: " + key);
            }
            return "#" + key + "#";
        } else {
            return result;
        }
    }

    /**
     * Also records the logbook's file as RECENT_LOGBOOK, so the next start reopens it; a resource
     * failure is shown and reported as false.
     */
    public boolean updateLogBookOnScreen() {
        try {
            mainFrame.setLogBook(currentLogBook);
            getSettings().RECENT_LOGBOOK = currentLogBook.getLogBookFile().getAbsolutePath();
            return true;
        } catch (NosResourcesException e) {
            showException(e);
            return false;
        }
    }

    /**
     * The new LogBook replaces currentLogBook only after loadLogBook succeeds, so a failed load
     * keeps the previous one open. The result of updateLogBookOnScreen is ignored, so true means
     * the load worked even if the display step failed.
     */
    public boolean loadLogBook(File selectedFile) {
        try {
            LogBook loadedLogBook = new LogBook(selectedFile);
            loadedLogBook.loadLogBook();
            currentLogBook = loadedLogBook;
            getSettings().RECENT_LOGBOOK = selectedFile.getAbsolutePath();
            updateLogBookOnScreen();
            return true;
        } catch (XFlightLogException e) {
            showFlightLogException(e);
            return false;
        }
    }

    /**
     * A null file returns false and changes nothing. A name that does not end in .xml in any
     * letter case gets ".xml" appended, e.g. "trip" becomes "trip.xml" while "trip.XML" stays as
     * it is. The logbook becomes current only after its first save succeeds.
     */
    public boolean createNewLogBook(File selectedFile) {
        try {
            if (selectedFile == null) {
                return false;
            }
            String fileName = selectedFile.getAbsolutePath();
            if (!fileName.toUpperCase().endsWith(".XML")) {
                String newFileName = selectedFile.getAbsolutePath() + ".xml";
                selectedFile = new File(newFileName);
            }

            LogBook newLogBook = new LogBook(selectedFile);
            newLogBook.saveLogBook();
            currentLogBook = newLogBook;

            updateLogBookOnScreen();

            return true;
        } catch (XFlightLogException e) {
            showFlightLogException(e);
            return false;
        }
    }

    /**
     * Applies the same extension rule with .kml, e.g. "route" becomes "route.kml", and after the
     * export refreshes the logbook view.
     */
    public boolean writeKMLFile(Flight currentFlight, File selectedFile) {
        try {
            String fileName = selectedFile.getAbsolutePath();
            if (!fileName.toUpperCase().endsWith(".KML")) {
                String newFileName = selectedFile.getAbsolutePath() + ".kml";
                selectedFile = new File(newFileName);
            }

            KMLWriter.exportFlightToKml(currentFlight, selectedFile);

            updateLogBookOnScreen();

            return true;
        } catch (XFlightLogException e) {
            showFlightLogException(e);
            return false;
        }
    }

    public boolean saveCurrentLogBook() {
        try {
            currentLogBook.saveLogBook();
            return true;
        } catch (XFlightLogException e) {
            showFlightLogException(e);
            return false;
        }
    }

    /**
     * A null result from the input dialog returns false silently, while an empty name shows an
     * error. The name becomes "<name>.flight" inside the logbook's directory, and an existing file
     * is refused, so flights are never overwritten. The flight is saved before it joins the
     * logbook, so a failed save leaves the logbook unchanged.
     */
    public boolean createNewFlight() {
        try {
            String newFlightName = mainFrame.getTextInput(getTranslation("LogBook.Dialog.NewFlight.Title"), getTranslation("LogBook.Dialog.NewFlight.Message"));
            if (newFlightName == null) {
                return false;
            }
            if (newFlightName.equals("")) {
                showMessage(getTranslation("LogBook.NoEmptyFlightNameAllowed"));
                return false;
            }

            File directory = currentLogBook.getDirectory();
            File newFlightFile = new File(directory, newFlightName + ".flight");
            if (newFlightFile.exists()) {
                showMessage(getTranslation("LogBook.FlightAlreadyExists"));
                return false;
            } else {
                Flight newFlight = new Flight(newFlightFile);
                newFlight.saveFlight();
                currentLogBook.addFlight(newFlight);
                updateLogBookOnScreen();
                showFlight(newFlight);
                return true;
            }
        } catch (XFlightLogException e) {
            showFlightLogException(e);
            return false;
        } catch (NosResourcesException e) {
            logger.warning("Ressource exception. " + e.getMessage());
            showException(e);
            return false;
        }
    }

    /**
     * Of the macOS hooks, about, file and preferences do nothing; only quit acts, by running
     * endApp.
     */
    @Override
    public void osxAboutPerformed() {
    }

    @Override
    public void osxFileActionPerformed(String arg0) {
    }

    @Override
    public void osxPreferencesPerformed() {
    }

    @Override
    public void osxQuitPerformed() {
        endApp();
    }

    public void showMessage(String message) {
        mainFrame.showMessage(message);
    }

    /**
     * The confirmation dialog is titled with the flight's title. The files are removed before the
     * flight leaves the logbook, so if removal fails the flight stays listed.
     */
    public boolean checkDeleteFlight(Flight flightToDelete) {
        try {
            if (mainFrame.showQuestionDialog(flightToDelete.getTitle(), getTranslation("LogBook.DeleteFlightQuestion"))) {
                flightToDelete.removeFiles();
                currentLogBook.removeFlight(flightToDelete);
                updateLogBookOnScreen();
                return true;
            } else {
                return false;
            }
        } catch (XFlightLogException e) {
            showFlightLogException(e);
            return false;
        } catch (NosResourcesException e) {
            logger.warning("Ressource exception. " + e.getMessage());
            showException(e);
            return false;
        }
    }

    /**
     * The purge runs only after confirmation, and the logbook view is refreshed afterwards.
     */
    public boolean checkPurgeFlightData(Flight currentFlight) {
        try {
            if (mainFrame.showQuestionDialog(currentFlight.getTitle(), getTranslation("Frame.XPlane.PurgeDataQuestion"))) {
                currentFlight.purge();
                updateLogBookOnScreen();
                return true;
            } else {
                return false;
            }
        } catch (XFlightLogException e) {
            showFlightLogException(e);
            return false;
        } catch (NosResourcesException e) {
            logger.warning("Ressource exception. " + e.getMessage());
            showException(e);
            return false;
        }
    }

    /**
     * The frame receives the logbook's aircraft list together with the flight.
     */
    public boolean showFlight(Flight flight) {
        try {
            mainFrame.showFlight(flight, currentLogBook.getAircrafts());
            return true;
        } catch (NosResourcesException e) {
            logger.warning("Ressource exception. " + e.getMessage());
            showException(e);
            return false;
        }
    }

    /**
     * After the flight is saved, updateStats runs on the logbook before the refresh, so the frame
     * gets the updated logbook; a save failure skips both steps.
     */
    public boolean saveFlight(Flight currentFlight) {
        try {
            currentFlight.saveFlight();

            currentLogBook.updateStats();

            updateLogBookOnScreen();
            return true;
        } catch (XFlightLogException e) {
            showFlightLogException(e);
            return false;
        }
    }

    public boolean showXPlaneDialog(Flight currentFlight) {
        try {
            mainFrame.showXPlaneDialog(currentFlight);
            return true;
        } catch (NosResourcesException e) {
            logger.warning("Ressource exception. " + e.getMessage());
            showException(e);
            return false;
        }
    }
}
