package com.belrevel.scroll.chooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts only by extension
 * 
 *
 */
 final class ExtensionFileFilter extends FileFilter {
	    private final String description;
	    
	    private final String[] extensions;
	    
	 ExtensionFileFilter(final String aDescription, final String[] aString) {
	        super();
	        description = aDescription;
	        extensions = aString;
	    }
	    
	    @Override
	    public final String getDescription() {
	        return description;
	    }
	    
	    @Override
	    public final boolean accept(final File aF) {
	        // Directories always pass so the chooser can still navigate into them.
	        if (aF.isDirectory()) {
	            return true;
	        }
	        final String[] exts = extensions;
	        final int len = exts.length;
	        for (int icount = 0; icount < len; icount++) {
	            final String ext = exts[icount];
	            // Plain case-sensitive suffix match with no implied dot: "txt" accepts "a.txt" and
	            // "atxt" but not "A.TXT".
	            if (aF.getName().endsWith(ext)) {
	                return true;
	            }
	        }
	        return false;
	    }
	    
	}
