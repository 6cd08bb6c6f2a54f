package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.modules.component.service.ComponentKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter control of a dashboard: its key (gadget and instance), the column it filters, its
 * entries (one for each data source it filters through), the data containers it is applied to,
 * whether it applies to all of them, and its current values (null for none).
 */
public class FilterCtrl {

	private final ComponentKey key;
	private final String column;
	private final boolean applyAll;
	private final List<FilterEntry> entries = new ArrayList<FilterEntry>();
	private List<ComponentKey> appliedDcs = new ArrayList<ComponentKey>();
	private String[] currentValue;

	public FilterCtrl(ComponentKey key, String column, boolean applyAll) {
		this.key = key;
		this.column = column;
		this.applyAll = applyAll;
	}

	public ComponentKey getKey() {
		return key;
	}

	public String getColumn() {
		return column;
	}

	public boolean isApplyAll() {
		return applyAll;
	}

	/**
	 * The live list of entries.
	 */
	public List<FilterEntry> getEntries() {
		return entries;
	}

	/**
	 * Adds an entry and makes this control its owner.
	 */
	public void addEntry(FilterEntry entry) {
		entry.setFc(this);
		entries.add(entry);
	}

	public List<ComponentKey> getAppliedDcs() {
		return appliedDcs;
	}

	public void setAppliedDcs(List<ComponentKey> dcs) {
		this.appliedDcs = dcs;
	}

	public String[] getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String[] value) {
		this.currentValue = value;
	}
}
