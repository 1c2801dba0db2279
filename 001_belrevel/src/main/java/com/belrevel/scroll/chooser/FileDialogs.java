/*
 * Caches choosers by name and extension filters by their extension list in two static maps, so
 * repeated lookups return the same objects. getChooser builds a files-only, single-selection
 * chooser on its first request for a name.
 */
package com.belrevel.scroll.chooser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * 
 * Hold a number of filechoosers, resolved by name
 * 
 *
 */
 public final class FileDialogs {
	    
	    private static Map choosers;
	    private static Map filters;
	    
	    static {
	        choosers = new HashMap();
	        filters = new HashMap();
	    }
	    
	    public static JFileChooser getChooser(final String aName) {
	        ChooserHolder holder = (ChooserHolder) choosers.get(aName);
	        if (holder != null) {
	            return holder.getChooser();
	            
	        }
	        final JFileChooser fileChooser = new JFileChooser();
	        fileChooser.setName(aName);
	        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	        fileChooser.setMultiSelectionEnabled(false);
	        holder = new ChooserHolder(fileChooser);
	        // Later calls with this name skip the setup and get this same chooser with whatever
	        // state it has gathered.
	        choosers.put(aName, holder);
	        return holder.getChooser();
	    }
	    
	    public static FileFilter getFilter(final String anExtension, final String aDescription) {
	        String[] extensions = new String[1];
	        extensions[0] = anExtension;
	        return getFilter(extensions, aDescription);
	    }
	
	public static FileFilter getFilter(final String[] anExtensions, final String aDescription) {
	    // For example, {".txt", ".log"} gives the key "[.txt, .log]", so order matters. The
	    // description is not part of the key, so a later call with the same extensions returns the
	    // first filter and its first description.
	    String key = Arrays.toString(anExtensions);
	    FileFilter filter = (FileFilter) filters.get(key);
	    if (filter == null) {
	        filter = new ExtensionFileFilter(aDescription, anExtensions);
	        filters.put(key, filter);
	    }
        return filter;
    }
}
