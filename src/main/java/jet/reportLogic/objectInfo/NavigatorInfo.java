package jet.reportLogic.objectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.report.JetRptFilterControl;

/**
 * The navigation of the values of the filter controls of a report: each change of a value is a
 * step that can be gone back and forward. currentIndex is the step now shown, -1 before the
 * first step (the initial values). A new step drops the steps after the current one; at most
 * stackSize steps are kept. Values are kept by the instance name of their filter control.
 */
public class NavigatorInfo {

	/** The filter control of each step. */
	private List<String> names = new ArrayList<String>();

	/** The values after each step. */
	private List<HashMap<String, List<String>>> states = new ArrayList<HashMap<String, List<String>>>();

	private HashMap<String, List<String>> initialValues = new HashMap<String, List<String>>();

	private HashMap<String, List<String>> currentValues = new HashMap<String, List<String>>();

	private int currentIndex = -1;

	private int stackSize = Integer.MAX_VALUE;

	public NavigatorInfo() {
	}

	/** The number of steps kept at most. */
	protected void setStackSize(int stackSize) {
		this.stackSize = stackSize <= 0 ? Integer.MAX_VALUE : stackSize;
	}

	protected void setCurrentValues(HashMap<String, List<String>> values) {
		this.currentValues = values == null ? new HashMap<String, List<String>>() : values;
	}

	/** The number of steps. */
	public int size() {
		return states.size();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/** Shows the step of the given index (-1 for the initial values). */
	public void setCurrentIndex(int index) {
		if (index < -1 || index >= states.size())
			throw new IndexOutOfBoundsException("step " + index + " of " + states.size());
		currentIndex = index;
		currentValues = copy(index < 0 ? initialValues : states.get(index));
	}

	/** The instance name of the filter control changed by the step of the given index. */
	public String getFilterCtrlName(int index) {
		return names.get(index);
	}

	/** The values now shown, by filter control. */
	public HashMap<String, List<String>> getCurrentValues() {
		return currentValues;
	}

	public void refreshCurrentValues(HashMap<String, List<String>> values) {
		setCurrentValues(values);
	}

	/** Sets the initial value of a filter control (before any step). */
	public void initialize(JetRptFilterControl fc, List<String> values) {
		initialValues.put(fc.getInstName(), values);
		if (currentIndex < 0)
			currentValues.put(fc.getInstName(), values);
	}

	/** The value now shown of the filter control, or null. */
	public List<String> getValue(JetRptFilterControl fc) {
		return currentValues.get(fc.getInstName());
	}

	/** A step that sets the value of the filter control. */
	public void setValue(JetRptFilterControl fc, List<String> values) {
		setValue(fc, values, null);
	}

	/** A step that sets the value of the filter control and those of related ones (by name). */
	public void setValue(JetRptFilterControl fc, List<String> values, Map<String, List<String>> relatedValues) {
		HashMap<String, List<String>> state = copy(currentValues);
		state.put(fc.getInstName(), values);
		if (relatedValues != null)
			state.putAll(relatedValues);
		push(fc.getInstName(), state);
	}

	/** Goes one step forward, when there is one. */
	public void forwardFilterCtrlValue() {
		if (currentIndex < states.size() - 1)
			setCurrentIndex(currentIndex + 1);
	}

	/** Goes one step back, when there is one. */
	public void backwardFilterCtrlValue() {
		if (currentIndex >= 0)
			setCurrentIndex(currentIndex - 1);
	}

	/** Drops all the steps: the initial values are shown again. */
	public void clearFilterCtrlValue() {
		names.clear();
		states.clear();
		currentIndex = -1;
		currentValues = copy(initialValues);
	}

	/** A step that clears the value of the filter control. */
	public void clearFilterCtrlValue(JetRptFilterControl fc) {
		HashMap<String, List<String>> state = copy(currentValues);
		state.remove(fc.getInstName());
		push(fc.getInstName(), state);
	}

	/** The whole navigation, to be given back to refreshNavigatorStackInfo. */
	public List<Object> getNavigatorStackInfo() {
		List<Object> ret = new ArrayList<Object>();
		ret.add(new ArrayList<String>(names));
		List<HashMap<String, List<String>>> st = new ArrayList<HashMap<String, List<String>>>();
		for (HashMap<String, List<String>> s : states)
			st.add(copy(s));
		ret.add(st);
		ret.add(Integer.valueOf(currentIndex));
		ret.add(copy(currentValues));
		ret.add(copy(initialValues));
		return ret;
	}

	/** Takes back a navigation given by getNavigatorStackInfo. */
	@SuppressWarnings("unchecked")
	public void refreshNavigatorStackInfo(List<Object> info) {
		names = new ArrayList<String>((List<String>) info.get(0));
		states = new ArrayList<HashMap<String, List<String>>>((List<HashMap<String, List<String>>>) info.get(1));
		currentIndex = ((Integer) info.get(2)).intValue();
		currentValues = copy((HashMap<String, List<String>>) info.get(3));
		initialValues = copy((HashMap<String, List<String>>) info.get(4));
	}

	private void push(String name, HashMap<String, List<String>> state) {
		while (states.size() > currentIndex + 1) {
			states.remove(states.size() - 1);
			names.remove(names.size() - 1);
		}
		names.add(name);
		states.add(state);
		while (states.size() > stackSize) {
			states.remove(0);
			names.remove(0);
		}
		currentIndex = states.size() - 1;
		currentValues = copy(state);
	}

	private static HashMap<String, List<String>> copy(HashMap<String, List<String>> m) {
		return new HashMap<String, List<String>>(m);
	}
}
