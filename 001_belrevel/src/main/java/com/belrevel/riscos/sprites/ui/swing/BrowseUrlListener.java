/*
 * Opens the application's web page when the mouse is released, first through java.awt.Desktop
 * found by reflection, otherwise through per-platform commands; any failure in the fallback is
 * swallowed, so the user sees nothing.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.net.URI;

/**
 * A mouse listener which opens the application's web page in a browser.
 */
final class BrowseUrlListener extends MouseAdapter {
    private AboutAction aboutAction = null;

    BrowseUrlListener(AboutAction aboutAction) {
        super();
        this.aboutAction = aboutAction;
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        String url = "https://www.vendor.example/";
        try {
            // Use the Desktop class via reflection:
            URI uri = URI.create(url);
            // Reflection keeps this class loadable where Desktop is absent; if either method is
            // not found, invoking the null reference throws and the catch below takes over.
            Class desktopClass = Class.forName("java.awt.Desktop");
            Method getDesktop = null;
            Method browse = null;
            Method[] methods = desktopClass.getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().compareTo("getDesktop") == 0) {
                    getDesktop = methods[i];
                } else if (methods[i].getName().compareTo("browse") == 0) {
                    browse = methods[i];
                }
            }
            Object desktop = getDesktop.invoke(null);
            browse.invoke(desktop, new Object[] { uri });
        } catch (Throwable t) {
            // Fallback: platform-specific ways to open a browser
            String[] browsers = { "google-chrome", "firefox", "opera", "konqueror", "epiphany", "seamonkey", "galeon",
                    "kazehakase", "mozilla" };
            // Stays false until "which" reports a browser, so only the first installed entry in
            // the list is launched.
            boolean found = false;

            // The property picks the branch: names starting "Mac OS" use the platform file manager
            // class, "Windows" a shell URL handler, and anything else is treated as Unix.
            String osName = System.getProperty("os.name");
            try {
                if (osName.startsWith("Mac OS")) {
                    Class fileMgr = Class.forName("com.apple.eio.FileManager");
                    Method openURL = fileMgr.getDeclaredMethod("openURL", new Class[] { String.class });
                    openURL.invoke(null, new Object[] { url });
                } else if (osName.startsWith("Windows")) {
                    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
                } else { // assume Unix or Linux
                    for (String browser : browsers) {
                        if (!found) {
                            // waitFor blocks the event thread until each lookup ends; exit code 0
                            // means the command is on the path.
                            found = Runtime.getRuntime().exec(new String[] { "which", browser }).waitFor() == 0;
                            if (found) {
                                Runtime.getRuntime().exec(new String[] { browser, url });
                            }
                        }
                    }
                }
            } catch (Throwable t2) {}
        }
    }
}
