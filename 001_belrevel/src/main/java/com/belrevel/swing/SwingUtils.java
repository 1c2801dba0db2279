package com.belrevel.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

 public class SwingUtils {	
	public static void installLookAndFeel() {
		try {
			// An explicit swing.defaultlaf setting is left alone.
			if (System.getProperty("swing.defaultlaf") == null) {
				String laf = UIManager.getSystemLookAndFeelClassName();
				// A Motif system look and feel is replaced by Nimbus when installed, else by the
				// cross-platform one.
				if (laf != null && laf.indexOf("Motif") < 0) {
					UIManager.setLookAndFeel(laf);
				} else {
					try {
						boolean nimbusFound = false;
						for (final UIManager.LookAndFeelInfo info : UIManager
								.getInstalledLookAndFeels()) {
							if ("Nimbus".equals(info.getName())) {
								UIManager.setLookAndFeel(info.getClassName());
								nimbusFound = true;
								break;
							}
						}
						if (!nimbusFound) {
							UIManager.setLookAndFeel(UIManager
									.getCrossPlatformLookAndFeelClassName());
						}
					} catch (Exception exc) {
						// This is caught by the outer handler below, so any failure leaves the
						// current look and feel in place.
						throw new UnsupportedLookAndFeelException(
								"Nimbus Look&Feel not supported - probably running on JRE older than 1.6.0_10");
					}
				}
			}
		} catch (Exception exc) {
			// keep the current look and feel
		}
	}
	
	 /**
	  * center one window onto another (i.e. a dialog on his parent, or a message box on a dialog)
	  * @param aWindow the window to be positioned centrally
	  * @param aParent the baseline window used as reference
	  */
		public static void centerOn(final Component aWindow, final Component aParent) {
		    // getLocationOnScreen below needs a showing parent, so without one the window is
		    // centered on the primary screen size instead.
		    if (aParent == null || !aParent.isShowing() || !aParent.isVisible()) {
		        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		        final double width = screenSize.getWidth();
		        final double height = screenSize.getHeight();
		        final Point point = new Point();
		        final double componentWidth = aWindow.getWidth();
		        final double componentHeight = aWindow.getHeight();
		        // Clamped at 0: on a 1920x1080 screen a 2000x600 window goes to (0, 240).
		        point.setLocation(Math.max(0, (width - componentWidth) / 2), 
		                Math.max(0, (height - componentHeight) / 2));
		        aWindow.setLocation(point);
		        return;
		    }

		    final Rectangle popBounds = aWindow.getBounds();
		    // Center in parent coordinates, then shift to screen coordinates: a 400x300 window
		    // over an 800x600 parent at (100, 50) ends up at (300, 200).
		    popBounds.x = (aParent.getWidth() - popBounds.width) / 2;
		    popBounds.y = (aParent.getHeight() - popBounds.height) / 2;
		    popBounds.x+=aParent.getLocationOnScreen().getX();
		    popBounds.y+=aParent.getLocationOnScreen().getY();

	        // find the screen closest to the centered bounds and keep the bounds inside its usable area
	        final GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
	        final GraphicsDevice[] devices = env.getScreenDevices();
	        final int screenIndex = screenIndexOf(popBounds);
	        final GraphicsConfiguration configuration = devices[screenIndex].getDefaultConfiguration();
	        final Rectangle screenRect = configuration.getBounds();
	        final Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(configuration);
	        // Shrunk in place by the screen insets to the usable area.
	        screenRect.x += screenInsets.left;
	        screenRect.y += screenInsets.top;
	        screenRect.width -= (screenInsets.right + screenInsets.left);
	        screenRect.height -= (screenInsets.bottom + screenInsets.top);
	        
	        // Top and left are clamped first; right and bottom only when the window fits, so an
	        // oversized window stays pinned to the top-left of the usable area.
	        if (popBounds.y < screenRect.y) {
	        	popBounds.y = screenRect.y;
	        }
	        
	        if (popBounds.x < screenRect.x) {
	        	popBounds.x = screenRect.x;
	        }
	        
	        if (screenRect.width >= popBounds.width && popBounds.x + popBounds.width > screenRect.x + screenRect.width) {
	        	popBounds.x = screenRect.x + screenRect.width - popBounds.width;
	        }
	        
	        if (screenRect.height >= popBounds.height && popBounds.y + popBounds.height > screenRect.y + screenRect.height) {
	        	popBounds.y = screenRect.y + screenRect.height - popBounds.height;
	        }
	        aWindow.setLocation(popBounds.x, popBounds.y);
		}
		
		public static void addMouseListenerRecursive(final Container container, final MouseListener aListener) {
			final Component[] comps = container.getComponents();
			for (int i = 0; i < comps.length; i++) {
				// Only JLabels receive the listener; every other container is just searched, and a
				// label's own children are not visited.
				if (comps[i] instanceof JLabel) {
					((JLabel) comps[i]).addMouseListener(aListener);
				} else if (comps[i] instanceof Container) {
					addMouseListenerRecursive((Container) comps[i], aListener);
				}
			}
		}
		
		
		
		 /**
		  * Returns the number of the display on which the bounds should be positioned.
		  * This is the display whose (slightly shrunk) bounds lie closest to the center of the given rectangle
		  * @param aRect the dimensions used for the comparison of all possible devices
		  * @return int that is the index of the desired device in the arrays returned by 
		  * <code>GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()</code>,
		  * so it can be used to reference the former
		  */
		    private static int screenIndexOf(final Rectangle aRect) {
		        final GraphicsEnvironment genv = GraphicsEnvironment.getLocalGraphicsEnvironment();
		        final GraphicsDevice[] gdevs = genv.getScreenDevices();
		        double minDistance = Double.MAX_VALUE;
		        int closest = -1;
		        // The center is truncated to whole pixels; with equal distances the lowest device
		        // index wins because the comparison is strict.
		        final Point midPoint = new Point((int) aRect.getCenterX(), (int) aRect.getCenterY());
			    for (int c = 0; c < gdevs.length; c++) {
		            final GraphicsDevice gd = gdevs[c];
		            final GraphicsConfiguration conf = gd.getDefaultConfiguration();
		            final Rectangle bounds = conf.getBounds();
		            // Shrinking each screen by 1 pixel per side means a center on a screen's
		            // outermost pixel row or column counts as 1 pixel outside it.
		            bounds.grow(-1, -1);
		            final double dist = SwingUtils.distanceOutside(midPoint, bounds);
		            if (dist < minDistance) {
			                minDistance = dist;
			                closest = c;
			            }
			        }
		        return closest;
		    }

		    /**
		     * Squared distance from a rectangle to a point, or zero if the point is inside of the rectangle.
		     * @param aPoint the point from which the distance is measured
		     * @param aRect - the rectangle from which the distance is measured
		     * @return double - 0 if the point is inside, otherwise the squared distance
		     */
		    private static double distanceOutside(final Point aPoint, final Rectangle aRect) {
				// The gap per axis is the distance from the rectangle center minus half the size;
				// sizes are halved in int, so odd sizes round down. E.g. x=0, width=100, point
				// x=130: 80 - 50 = 30, squared 900.
				final double xdist = Math.abs(aPoint.x - aRect.x - aRect.width / 2);
				final double ydist = Math.abs(aPoint.y - aRect.y - aRect.height / 2);
				final double halfx = aRect.width / 2;
				final double halfy = aRect.height / 2;
				final double xsquare = xdist > halfx ? (xdist - halfx) * (xdist - halfx) : 0;
				final double ysquare = ydist > halfy ? (ydist - halfy) * (ydist - halfy) : 0;
				return xsquare + ysquare;
			}
		}
