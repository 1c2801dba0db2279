package com.belrevel.riscos.archives;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

final class NodeEnumeration implements Enumeration {
	
	private List nodes;
	private int index = 0;
	
	/**
	 * Constructs an enumeration with the elements of the given list,
	 * in list order.
	 *
	 * @param collection the collection.
	 */
	public NodeEnumeration(List collection) {
		// A read-only view of the live list, so later additions are visible. Calling nextElement
		// past the end throws from List.get.
		nodes = Collections.unmodifiableList(collection);
	}

	public final boolean hasMoreElements() {
		return nodes.size() > index;
	}
	
	public final Object nextElement() {
		return nodes.get(index++);
	}
}
