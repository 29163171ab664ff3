/*
 * Content of the About dialog: two tabs, one with credits and one with the change log, each a
 * read-only text area inside a scroll pane. initGUI builds the widgets with empty text, and
 * initNOS then fills them from GUI resources loaded through the desktop controller. initNOS
 * therefore depends on the text areas that initGUI creates, which is why the constructor calls
 * them in that order. Both tab titles come from translations read while the panel is built.
 */
package ch.obleren.xflightlog.clients.desktop.gui;

import ch.obleren.lib.controller.NosResourcesException;
import ch.obleren.lib.swing.NosPanel;
import ch.obleren.lib.swing.NosTabbedPane;
import ch.obleren.lib.swing.NosTextArea;
import ch.obleren.xflightlog.clients.desktop.controller.DesktopController;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class PanelAbout extends NosPanel
{
    
    private static final long serialVersionUID = 1L;
    private NosTabbedPane tabbedPane;
    private NosPanel panelAbout;
    private NosPanel panelChangelog;
    private NosTextArea txtChangeLog;
    private JScrollPane scrollPaneChangeLog;
    private NosTextArea txtAbout;
    private JScrollPane scrollPaneAbout;


    public PanelAbout() throws NosResourcesException {
        super();
        initGUI();
        initNOS();
    }
    
    private void initGUI() throws NosResourcesException {
        
        BorderLayout thisLayout = new BorderLayout();
        this.setLayout(thisLayout);
        // This is the size the panel asks for; showPanelAsDialog makes the dialog around it
        // non-resizable.
        this.setPreferredSize(new Dimension(630, 403));
        {
            tabbedPane = new NosTabbedPane();
            this.add(tabbedPane, BorderLayout.CENTER);
            {
                panelAbout = new NosPanel();
                BorderLayout panelAboutLayout = new BorderLayout();
                panelAbout.setLayout(panelAboutLayout);
                tabbedPane.addTab(DesktopController.getInstance().getTranslation("About.About"), null, panelAbout, null);
                {
                    scrollPaneAbout = new JScrollPane();
                    panelAbout.add(scrollPaneAbout, BorderLayout.CENTER);
                    {
                        txtAbout = new NosTextArea();
                        scrollPaneAbout.setViewportView(txtAbout);
                        // Read-only, because the texts are only displayed.
                        txtAbout.setEditable(false);
                        txtAbout.setText("");
                    }
                }
            }
            {
                panelChangelog = new NosPanel();
                BorderLayout panelChangelogLayout = new BorderLayout();
                // Here the layout is set after addTab, unlike the About tab, but still before the
                // scroll pane is added, which is what the layout needs.
                tabbedPane.addTab(DesktopController.getInstance().getTranslation("About.Changelog"), null, panelChangelog, null);
                panelChangelog.setLayout(panelChangelogLayout);
                {
                    scrollPaneChangeLog = new JScrollPane();
                    panelChangelog.add(scrollPaneChangeLog, BorderLayout.CENTER);
                    {
                        txtChangeLog = new NosTextArea();
                        scrollPaneChangeLog.setViewportView(txtChangeLog);
                        txtChangeLog.setEditable(false);
                        txtChangeLog.setText("");
                    }
                }
            }
        }
    }    
    
    /**
     * Both resources are loaded before either text is set. A NosResourcesException from either
     * call leaves both areas empty and propagates out of the constructor.
     */
    private void initNOS() throws NosResourcesException {
        String about = DesktopController.getInstance().loadGuiResource("credits.txt");
        String changeLog = DesktopController.getInstance().loadGuiResource("changelog.txt");
        txtAbout.setText(about);
        txtChangeLog.setText(changeLog);
    }
    
}
