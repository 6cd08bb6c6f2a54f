package com.mirevo.web.util.template;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values that fill the named slots of a template: each slot has a value, a number of
 * iterations (how often a repeated part is written) and context values its parts may read. The
 * slots are those that the template names; getViewLogic gives null for a name the template has
 * not.
 */
public final class ViewLogic {

	private final String name;
	private Object value;
	private int iterations = 1;
	private final Map<String, ViewLogic> slots = new LinkedHashMap<String, ViewLogic>();
	private final Map<String, Object> context = new HashMap<String, Object>();

	public ViewLogic(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The slot of the given name, or null when the template has none.
	 */
	public ViewLogic getViewLogic(String name) {
		return slots.get(name);
	}

	public Map<String, ViewLogic> getViewLogics() {
		return slots;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setIterations(int iterations) {
		this.iterations = iterations;
	}

	public int getIterations() {
		return iterations;
	}

	public void putContextValue(String key, Object value) {
		context.put(key, value);
	}

	public Object getContextValue(String key) {
		return context.get(key);
	}
}
