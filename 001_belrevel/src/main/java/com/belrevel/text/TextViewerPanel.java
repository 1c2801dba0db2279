package com.belrevel.text;

import com.belrevel.scroll.SyncScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 
 * a panel for viewing plain text files from within a gui, using monospace font 
 * and size of 12 point
 * 
 *
 */
 public class TextViewerPanel extends JPanel {
	
	private static final Color TEXT_COLOR = Color.black;

	private JTextPane textPane;
	private SyncScrollPane scrollPane;
	
	/**
	 * standard constructor for this implementation using a predefined layout
	 */
	public TextViewerPanel() {
		super(new BorderLayout());
		textPane = new JTextPane();
		textPane.setEditable(false);
		scrollPane = new SyncScrollPane(textPane);
		add(scrollPane, BorderLayout.CENTER);
    }
	
	/**
	 * load a UTF-8 text resource and append it to the text pane
	 * @param resname the filepath to load from
	 */
	public final void loadResource(final String resname) {
		// Resolved relative to the com/belrevel/text package unless the name starts with a slash.
		InputStream istream = TextViewerPanel.class.getResourceAsStream(resname);
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(istream, "UTF-8"));
			StringBuilder aBuilder = new StringBuilder();
			char[] buf = new char[1024];
			int read;
			// read returns -1 only at end of stream, so the loop copies every chunk of up to 1024
			// chars.
			while ((read = reader.read(buf, 0, 1024)) >= 0) {
				aBuilder.append(buf, 0, read);
			}
			String restext = aBuilder.toString();
			SimpleAttributeSet defSet = new SimpleAttributeSet();
			defSet.addAttribute(StyleConstants.FontFamily, "monospaced");
			defSet.addAttribute(StyleConstants.FontSize, 12);
			defSet.addAttribute(StyleConstants.Foreground, TEXT_COLOR);

			// Monospaced 12 point black is merged into the pane's input attributes and used for
			// the inserted text.
			MutableAttributeSet inputAttributes = this.textPane.getInputAttributes();
			inputAttributes.addAttributes(defSet);
			// Text is appended at the end, so calling this twice shows both resources one after
			// the other.
			int offs = textPane.getDocument().getLength();
			try {
				textPane.getDocument().insertString(offs, restext,
						inputAttributes);
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
			// Moves the caret back to the start so the view shows the beginning of the text, not
			// its end.
			this.textPane.setCaretPosition(0);
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the raw stream also when reading failed and reader.close() was skipped.
			try {
				if (istream != null) {
					istream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

}
