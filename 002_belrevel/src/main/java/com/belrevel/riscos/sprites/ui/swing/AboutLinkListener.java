package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.common.swing.util.DialogUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener used to open web site.
 */
final class AboutLinkListener extends MouseAdapter {
    
    /** The parent action. Currently unused. */
    @SuppressWarnings("unused")
    private AboutAction aboutAction;
    
    /**
     * Constructor saves creator.
     * 
     * @param aboutAction the caller instance of this object
     */
    AboutLinkListener(AboutAction aboutAction) {
        super();
        // This is kept only; nothing reads it.
        this.aboutAction = aboutAction;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public final void mouseReleased(MouseEvent e) {
        // Open the web site
        final String dest = "https://www.acme-tools.example/";
        // The event is not inspected, so a release of any button anywhere the listener is attached
        // opens this fixed address.
        DialogUtils.openBrowser(dest);
    }
}
