package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.modules.component.service.ComponentKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Data containers and the filter entries that filter them together: every container of the pair
 * takes the conditions of every entry, in entry order.
 */
public class DCKeyEntryPair {

	private final List<ComponentKey> dcKeys = new ArrayList<ComponentKey>();
	private final List<FilterEntry> entries = new ArrayList<FilterEntry>();

	public List<ComponentKey> getDcKeys() {
		return dcKeys;
	}

	public List<FilterEntry> getEntries() {
		return entries;
	}

	/**
	 * The entries after the given one: those whose values depend on it (an unknown entry has
	 * none).
	 */
	public List<FilterEntry> getCascadingEntries(FilterEntry entry) {
		int i = entries.indexOf(entry);
		return i < 0 ? new ArrayList<FilterEntry>() : new ArrayList<FilterEntry>(entries.subList(i + 1, entries.size()));
	}
}
