/*
 * Holds an ordered list of strings tagged with a fixed integer id, with append, indexed lookup and
 * array copy.
 */
package app.io;

import java.util.ArrayList;
import java.util.List;

public final class StringList {
	
	private int id;
	
	private List items = new ArrayList<String>();
	
	protected StringList(int id) {
		this.id = id;
	}
	
	protected final void add(String item) {
		this.items.add(item);
	}
	
	protected final String get(int index) {
		// The index must be 0 to size minus 1, or the list throws.
		return (String) this.items.get(index);
	}
	
	protected final String[] toArray() {
		// Returns a new array sized to the list, so later adds don't change it.
		return (String[]) this.items.toArray(new String[0]);
	}
	
	protected final int getId() {
		return this.id;
	}
	
}
