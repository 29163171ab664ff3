/*
 * Main application window: a menu bar with New, Load, Save, Quit and About over a tabbed pane
 * holding a log book panel and a flights panel. The no-argument constructor builds the widgets in
 * initGUI. It then sets up close handling, translated titles and the saved bounds in initNOS, and
 * the tabs stay hidden until setLogBook hands both panels a log book. Menu actions go to the
 * DesktopController singleton, and closing by the close box or by Quit writes the frame's size and
 * position into the controller's settings before ending the app. Flight details and About are
 * shown as modal dialogs centred on this frame.
 */
package ch.obleren.xflightlog.clients.desktop.gui;

import ch.obleren.lib.controller.NosResourcesException;
import ch.obleren.lib.swing.NosDialog;
import ch.obleren.lib.swing.NosFrame;
import ch.obleren.lib.swing.NosMenu;
import ch.obleren.lib.swing.NosMenuBar;
import ch.obleren.lib.swing.NosMenuItem;
import ch.obleren.lib.swing.NosPanel;
import ch.obleren.lib.swing.NosTabbedPane;
import ch.obleren.xflightlog.XFlightLog;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;
import ch.obleren.xflightlog.data.Flight;
import ch.obleren.xflightlog.data.LogBook;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FrameMain extends NosFrame
{

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(FrameMain.class.getName());

    NosMenuBar mainMenuBar = new NosMenuBar();

    /**
     * Created in initNOS and given the log book in setLogBook, together with panelLogBook.
     */
    private PanelFlights panelFlights;

    NosMenu menuFile = new NosMenu();

    NosMenuItem menuItemFileNew = new NosMenuItem();

    NosMenuItem menuItemFileLoad = new NosMenuItem();

    NosMenuItem menuItemFileSave = new NosMenuItem();

    NosMenuItem menuItemFileQuit = new NosMenuItem();

    NosMenu menuHelp = new NosMenu();

    private PanelLogBook panelLogBook;

    private NosTabbedPane nosTabbedPane;

    private NosPanel mainPanel;

    NosMenuItem menuItemHelpAbout = new NosMenuItem();

    /**
     * Unlike the no-argument constructor, this one and the next two build no menus, tabs or
     * panels. setLogBook, saveInvoked and the dialog helpers rely on those fields, so they need a
     * frame made by FrameMain().
     */
    public FrameMain(GraphicsConfiguration gc)
    {
        super(gc);
    }

    public FrameMain(String title, GraphicsConfiguration gc)
    {
        super(title, gc);
    }

    public FrameMain(String title) throws HeadlessException
    {
        super(title);
    }

    public FrameMain() throws NosResourcesException
    {
        logger.fine("FrameMain() called");
        // Activate window events
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // initGUI must run first, because initNOS adds tabs to nosTabbedPane, which initGUI
        // creates.
        initGUI();
        initNOS();
    }

    private void initGUI()
    {
        logger.fine("initGUI() called");

        // This is only the starting size; initNOS replaces it with the size stored in the
        // settings.
        setSize(new Dimension(1200, 800));

        // Each menu and item gets literal English text here and a translation key once it has been
        // added to its parent below.
        menuFile.setText("File");

        menuItemFileQuit.setText("Quit");
        menuItemFileQuit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                quitInvoked(e);
            }
        });

        menuItemFileNew.setText("New");
        menuItemFileNew.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newInvoked();
            }
        });

        menuItemFileLoad.setText("Load");
        menuItemFileLoad.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                loadInvoked();
            }
        });

        menuItemFileSave.setText("Save");
        menuItemFileSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveInvoked();
            }
        });

        menuHelp.setText("Help");

        menuItemHelpAbout.setText("About");
        menuItemHelpAbout.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                aboutInvoked();
            }
        });

        menuFile.add(menuItemFileNew);
        menuItemFileNew.setTextTranslationKey("Menu.File.New");
        menuFile.addSeparator();
        menuFile.add(menuItemFileLoad);
        menuItemFileLoad.setTextTranslationKey("Menu.File.Load");
        menuFile.add(menuItemFileSave);
        menuItemFileSave.setTextTranslationKey("Menu.File.Save");
        menuFile.addSeparator();
        menuFile.add(menuItemFileQuit);
        menuItemFileQuit.setTextTranslationKey("Menu.File.Quit");
        menuHelp.add(menuItemHelpAbout);
        menuItemHelpAbout.setTextTranslationKey("Menu.Help.About");

        mainMenuBar.add(menuFile);
        menuFile.setTextTranslationKey("Menu.File");
        mainMenuBar.add(menuHelp);
        menuHelp.setTextTranslationKey("Menu.Help");

        setJMenuBar(mainMenuBar);
        setTextTranslate(false);

        // mainPanel
        mainPanel = new NosPanel();
        BorderLayout mainPanelLayout = new BorderLayout();
        mainPanel.setLayout(mainPanelLayout);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // tabbed panel
        nosTabbedPane = new NosTabbedPane();
        mainPanel.add(nosTabbedPane, BorderLayout.CENTER);
    }

    private void initNOS() throws NosResourcesException
    {

        // With DO_NOTHING_ON_CLOSE, Swing leaves the window open when the close box is used. The
        // listener below sends that event to closeFrame, the same path Quit takes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        WindowListener windowListener = new WindowAdapter()
        {

            public void windowClosing(WindowEvent e)
            {
                closeFrame(e);
            }
        };
        addWindowListener(windowListener);

        // The title is the translated application name, a space and XFlightLog.VERSION.
        setTitle(DesktopController.getInstance().getTranslation("ApplicationTitle") + " " + XFlightLog.VERSION);
        // Hidden until setLogBook supplies a log book, so the panels are never shown empty.
        nosTabbedPane.setVisible(false);

        // Tab order is log book first, flights second.
        panelLogBook = new PanelLogBook();
        String titleLogBook = DesktopController.getInstance().getTranslation("Frame.Main.LogBook");
        nosTabbedPane.addTab(titleLogBook, null, panelLogBook, null);

        panelFlights = new PanelFlights();
        String titleFlights = DesktopController.getInstance().getTranslation("Frame.Main.Flights");
        nosTabbedPane.addTab(titleFlights, null, panelFlights, null);

        // Restores the bounds that closeFrame stored in the settings, overriding the 1200 by 800
        // set in initGUI.
        setSize(DesktopController.getInstance().getSettings().MAINFRAME_WIDTH, DesktopController.getInstance().getSettings().MAINFRAME_HEIGHT);
        setLocation(DesktopController.getInstance().getSettings().MAINFRAME_X, DesktopController.getInstance().getSettings().MAINFRAME_Y);
    }

    public void setLogBook(LogBook logBook) throws NosResourcesException
    {
        // The first call reveals the tabs; each later call passes the new log book to both panels
        // again.
        nosTabbedPane.setVisible(true);
        panelLogBook.setLogBook(logBook);
        // für alle anderen neu
        panelFlights.setLogBook(logBook);
    }

    /**
     * Stores height, width, x and y in the controller's settings before calling endApp, so the
     * next start can reopen the frame where it was. The event argument is never read, which is why
     * quitInvoked can pass null.
     */
    public void closeFrame(WindowEvent e)
    {
        DesktopController.getInstance().getSettings().MAINFRAME_HEIGHT = this.getHeight();
        DesktopController.getInstance().getSettings().MAINFRAME_WIDTH = this.getWidth();
        DesktopController.getInstance().getSettings().MAINFRAME_X = this.getX();
        DesktopController.getInstance().getSettings().MAINFRAME_Y = this.getY();
        DesktopController.getInstance().endApp();
    }

    void quitInvoked(ActionEvent e)
    {
        closeFrame(null);
    }

    void saveInvoked()
    {
        // The panel's saveToLogBook runs before the controller's saveCurrentLogBook, and the two
        // calls keep that order.
        panelLogBook.saveToLogBook();
        DesktopController.getInstance().saveCurrentLogBook();
    }

    public void newInvoked()
    {
        // The chooser starts at the separator followed by xml, for example /xml on Unix-like
        // systems.
        String filename = File.separator + "xml";
        JFileChooser fc = new JFileChooser(new File(filename));
        // A save dialog lets the user name a file that need not exist yet. Cancelling or closing
        // the chooser calls nothing on the controller.
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            DesktopController.getInstance().createNewLogBook(fc.getSelectedFile());
        }
    }

    void loadInvoked()
    {
        String filename = File.separator + "xml";
        JFileChooser fc = new JFileChooser(new File(filename));

        // Only an approved selection reaches loadLogBook; cancel does nothing.
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            DesktopController.getInstance().loadLogBook(fc.getSelectedFile());
        }
    }

    void aboutInvoked()
    {
        logger.fine("aboutInvoked() called");
        // The exception is logged instead of thrown because this runs from actionPerformed, which
        // cannot throw the checked NosResourcesException.
        try {
            PanelAbout panel = new PanelAbout();
            String title = DesktopController.getInstance().getTranslation("About.Title");
            this.showPanelAsDialog(panel, title);
        } catch (NosResourcesException e) {
            logger.log(Level.SEVERE, "aboutInvoked() failed.", e);
        }
    }

    // Utility, to ask the user for a text input
    public String getTextInput(String title, String question)
    {
        // The call returns null if the user cancels.
        return JOptionPane.showInputDialog(this, question, title, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Wraps the panel in a modal, non-resizable dialog, translates its components and centres it
     * over this frame. Because the dialog is modal, setVisible(true) blocks the caller until the
     * user closes it.
     */
    public void showPanelAsDialog(NosPanel panel, String title) throws NosResourcesException
    {
        NosDialog dialog = new NosDialog(this, title, true, panel);
        DesktopController.getInstance().translateComponents(dialog);
        dialog.setResizable(false);
        dialog.setModal(true);
        // Centred on the frame. For example, a 1200 wide frame at x = 50 and a 630 wide dialog
        // give x = 335. The dialog starts left of the frame when it is wider than the frame.
        int x = this.getX() + (this.getWidth() - dialog.getWidth()) / 2;
        int y = this.getY() + (this.getHeight() - dialog.getHeight()) / 2;
        dialog.setLocation(x, y);
        dialog.setVisible(true);
    }

    /**
     * The panel is filled with the flight and the aircraft names before it is shown. The method
     * returns only after the modal dialog closes.
     */
    public void showFlight(Flight flight, String aircrafts[]) throws NosResourcesException
    {
        PanelFlight pf = new PanelFlight();
        pf.setFlight(flight, aircrafts);
        showPanelAsDialog(pf, DesktopController.getInstance().getStrictTranslation("Frame.Flight.Title"));
    }
    
    /**
     * Uses the same title key as showFlight and also returns only when the modal dialog closes.
     */
    public void showXPlaneDialog(Flight flight) throws NosResourcesException
    {
      PanelXPlane xp = new PanelXPlane();
      xp.setFlight(flight);
      showPanelAsDialog(xp, DesktopController.getInstance().getStrictTranslation("Frame.Flight.Title"));
    }
    
}
