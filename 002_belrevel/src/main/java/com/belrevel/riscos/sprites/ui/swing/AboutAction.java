package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Shows the "about" dialog of the Sprite Viewer.
 * 
 */
final class AboutAction extends AbstractAction {
    
    /** Parent frame. */
    private SpriteViewer viewer;
    
    /**
     * Constructs an "About" action.
     * 
     * @param dialogOwner parent frame
     * @param actionName  action name
     */
    AboutAction(
            SpriteViewer dialogOwner, 
            String actionName) {
        
        super(actionName);
        viewer = dialogOwner;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(
            final ActionEvent actionEvent) {
        // Create the about dialog with HTML content
        final String aboutMsg =
            "<html>"
            + "<body>"
            + "<h1 align=center>Sprite Viewer</h1>"
            + "<br><br>"
            + "<p align=center>Version 0.3.0"
            + "<p align=center>Copyright 2018 Acme Tools"
            + "<p align=center><a href=\"https://www.acme-tools.example/\">https://www.acme-tools.example/</a>"
            + "<br><br><br><br>"
            + "</body></html>";
        // The HTML is rendered as plain label text, so the link is not clickable by itself;
        // AboutLinkListener supplies the click. The dialog from createDialog is modal, so
        // setVisible blocks until it is closed.
        JOptionPane aboutPanel = new JOptionPane(aboutMsg, 
                JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION,
                viewer.largeIcon);
        // Convert into a dialog
        JDialog aboutDialog = aboutPanel.createDialog(viewer.frame,
                "About Sprite Viewer");
        // Attach link listener
        SwingUtils.addMouseListenerRecursive(aboutDialog.getContentPane(),
                new AboutLinkListener(this));
        // Show dialog
        aboutDialog.setVisible(true);
    }
}
