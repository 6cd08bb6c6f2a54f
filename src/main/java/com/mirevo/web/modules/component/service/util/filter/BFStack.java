package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.modules.component.service.ComponentKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The back/forward history of the filter controls' values. The initial values stand before the
 * first step (index -1); each change adds a step after the current one (dropping the steps that
 * were ahead), back and forward move between them.
 */
public class BFStack {

	private HashMap<ComponentKey, List<String>> initial = new HashMap<ComponentKey, List<String>>();
	private final List<HashMap<ComponentKey, List<String>>> steps = new ArrayList<HashMap<ComponentKey, List<String>>>();
	private int index = -1;

	/**
	 * Starts the history anew from the given values.
	 */
	public synchronized void setCurrentValues(HashMap<ComponentKey, List<String>> values) {
		initial = new HashMap<ComponentKey, List<String>>(values);
		steps.clear();
		index = -1;
	}

	/**
	 * The values at the current step (a copy).
	 */
	public synchronized HashMap<ComponentKey, List<String>> getCurrentValues() {
		return new HashMap<ComponentKey, List<String>>(index < 0 ? initial : steps.get(index));
	}

	/**
	 * The current value of the control, or null.
	 */
	public synchronized List<String> getValue(FilterCtrl fc) {
		return (index < 0 ? initial : steps.get(index)).get(fc.getKey());
	}

	private void push(HashMap<ComponentKey, List<String>> step) {
		while (steps.size() > index + 1) {
			steps.remove(steps.size() - 1);
		}
		steps.add(step);
		index = steps.size() - 1;
	}

	/**
	 * Adds a step: the current values with the control's new value and the related controls'
	 * values.
	 */
	public synchronized void setValue(FilterCtrl fc, List<String> value, Map<ComponentKey, List<String>> related) {
		HashMap<ComponentKey, List<String>> step = getCurrentValues();
		if (related != null) {
			step.putAll(related);
		}
		step.put(fc.getKey(), value);
		push(step);
	}

	/**
	 * Adds a step in which every control has no value.
	 */
	public synchronized void clearFilterCtrlValue() {
		HashMap<ComponentKey, List<String>> step = getCurrentValues();
		for (Map.Entry<ComponentKey, List<String>> e : step.entrySet()) {
			e.setValue(null);
		}
		push(step);
	}

	/**
	 * Forgets the control in every step.
	 */
	public synchronized void clearFilterCtrlValue(FilterCtrl fc) {
		initial.remove(fc.getKey());
		for (HashMap<ComponentKey, List<String>> s : steps) {
			s.remove(fc.getKey());
		}
	}

	public synchronized void backwardFilterCtrlValue() {
		if (index >= 0) {
			index--;
		}
	}

	public synchronized void forwardFilterCtrlValue() {
		if (index < steps.size() - 1) {
			index++;
		}
	}

	/**
	 * The current step, -1 at the initial values.
	 */
	public synchronized int getCurrentIndex() {
		return index;
	}

	/**
	 * The number of steps.
	 */
	public synchronized int size() {
		return steps.size();
	}

	public synchronized void destroy() {
		steps.clear();
		initial.clear();
		index = -1;
	}
}
