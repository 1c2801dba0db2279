package com.belrevel.common.swing.util;

import java.awt.Desktop;
import java.net.URI;
import java.util.StringTokenizer;

/** <p>Helpers for the dialogs and windows of the RISC OS tools.</p> 
 */
public final class DialogUtils {

	/** <p>Open a web page in the desktop's browser. A failure is only
	 * printed.</p>
	 * 
	 * @param url address of the page
	 */
	public static void openBrowser(String url) {
		
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** <p>Split a text into the tokens that {@code StringTokenizer} gives.</p>
	 * 
	 * @param text text to split
	 * @param delimiters delimiter characters
	 * @param returnDelimiters {@code true} if delimiters are tokens too
	 * @return the tokens in order
	 */
	public static String[] split(String text, String delimiters, boolean returnDelimiters) {
		
		StringTokenizer tokenizer = new StringTokenizer(text, delimiters, returnDelimiters);
		String[] tokens = new String[tokenizer.countTokens()];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = tokenizer.nextToken();
		}
		return tokens;
	}
}
