package jet.dataengine.api.query;

import java.util.Vector;

import jet.connect.DbValue;
import jet.formula.ParamDesc;

/**
 * The parameters of a query with their values, in the order they were added. Names compare
 * ignoring case; adding a parameter of a name already there replaces it.
 */
public class ParameterValueList {

	/** The empty list, for queries without parameters. */
	public static final ParameterValueList NULL_ParameterList = new ParameterValueList();

	private final Vector<ParamDesc> params = new Vector<ParamDesc>();

	public ParameterValueList() {
	}

	private int indexOf(String name) {
		for (int i = 0; i < params.size(); i++) {
			String n = params.get(i).name;
			if (n != null && n.equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Adds a copy of the parameter: the list keeps its value of now, when the run sets the parameter anew (a shared query's key). */
	public synchronized void addParameterValue(ParamDesc paramDesc) {
		paramDesc = (ParamDesc) paramDesc.clone();
		int i = indexOf(paramDesc.name);
		if (i >= 0) {
			params.set(i, paramDesc);
		} else {
			params.add(paramDesc);
		}
	}

	public synchronized boolean contains(String name) {
		return indexOf(name) >= 0;
	}

	/** The parameter of the given name, or null. */
	public synchronized ParamDesc getParameterDescription(String name) {
		int i = indexOf(name);
		return i < 0 ? null : params.get(i);
	}

	public synchronized ParamDesc[] getParameterDescriptions() {
		return params.toArray(new ParamDesc[params.size()]);
	}

	/** The value of the parameter of the given name, or null where there is no such parameter. */
	public synchronized DbValue getValue(String name) {
		ParamDesc pd = getParameterDescription(name);
		return pd == null ? null : pd.getValue();
	}

	/** The value of the parameter of this list that has the name of paramDesc, or null. */
	public DbValue getValue(ParamDesc paramDesc) {
		return getValue(paramDesc.name);
	}

	public synchronized int size() {
		return params.size();
	}
}
