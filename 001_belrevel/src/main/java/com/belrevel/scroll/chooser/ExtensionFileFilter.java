/*
 * A chooser filter that lists every directory and any file whose name ends with one of the given
 * suffixes, using case-sensitive plain string matching.
 */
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
	    
	 ExtensionFileFilter(final String aDescription, final String[] anExtensions) {
	        super();
	        description = aDescription;
	        extensions = anExtensions;
	    }
	    
	    @Override
	    public final String getDescription() {
	        return description;
	    }
	    
	    @Override
	    public final boolean accept(final File aFile) {
	        if (aFile.isDirectory()) {
	            return true;
	        }
	        // A suffix without a dot still matches, so "txt" accepts "notatxt". An empty array
	        // accepts no plain files, and a null array throws here.
	        for (final String ext : extensions) {
	            if (aFile.getName().endsWith(ext)) {
	                return true;
	            }
	        }
	        return false;
	    }
	    
	}
