/*
 * Collects a report's parameters both in insertion order and by name, and computes a display order
 * of names in sortNames. Parameters keep insertion order unless linked by previous or next levels,
 * in which case the whole chain is placed together, earliest level first, and its first member is
 * marked. getParameterNames returns null until sortNames has run.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.webreport.ParametersInfo;
import jet.webreport.beans.Parameter;

public final class ParametersInfoImpl implements ParametersInfo, Serializable {
	private static final long serialVersionUID = -5855785168636768687L;

	public Iterator getAllParameters() {
		return paramsList.iterator();
	}

	public String[] getParameterNames() {
		return pnames;
	}

	public Parameter getParameter(String name) {
		return (Parameter) params.get(name);
	}

	/**
	 * A repeated name adds a second list entry, while the map keeps only the latest parameter.
	 */
	public void addParameter(Parameter param) {
		paramsList.add(param);
		params.put(param.getName(), param);
	}

	protected void finalize() throws Throwable {
		params.clear();
		paramsList.clear();
		params = null;
		super.finalize();
	}

	public void sortNames() {
		int size = paramsList.size();
		Vector names = new Vector();
		Vector temp = new Vector();
		for (int i = 0; i < size; i++) {
			Parameter p = (Parameter) paramsList.get(i);
			temp.add(p.getName());
		}
		while (!temp.isEmpty()) {
			String name = (String) temp.remove(0);
			Parameter p = (Parameter) params.get(name);
			int idx = names.size();
			names.add(name);
			String prev = p.getPreviousLevel();
			String next = p.getNextLevel();
			if ((prev != null && prev.length() > 0) || (next != null && next.length() > 0)) {
				// Chain members are placed around idx and removed from temp, so each is placed
				// once.
				addCascading(names, temp, idx, name);
			}
		}
		pnames = (String[]) names.toArray(new String[names.size()]);
	}

	// insert the previous and next reference to its order position.
	private void addCascading(Vector names, Vector temp, int idx, String name) {
		Parameter param = (Parameter) params.get(name);
		Parameter oparam = param;
		String tlevel = param.getPreviousLevel();
		// Each ancestor is inserted at idx, pushing later ones right: for chain A, B, C met at C,
		// names go [C], [B, C], [A, B, C]. An unresolved name ends the walk with param null.
		while (param != null && tlevel != null && tlevel.length() > 0) {
			param = (Parameter) params.get(tlevel);
			if (param != null) {
				name = param.getName();
				names.insertElementAt(name, idx);
				temp.remove(name);
				tlevel = param.getPreviousLevel();
			}
		}
		Parameter fparam = param;
		param = oparam;
		tlevel = param.getNextLevel();
		while (param != null && tlevel != null && tlevel.length() > 0) {
			param = (Parameter) params.get(tlevel);
			if (param != null) {
				name = param.getName();
				names.add(name);
				temp.remove(name);
				tlevel = param.getNextLevel();
			}
		}
		// fparam is the top of the chain, or null if a previous name did not resolve; its empty
		// prompt becomes the last chain member's name, or the chain ID if a next name did not
		// resolve.
		if (fparam != null) {
			fparam.setFirst(true);
			String paramPrompt = fparam.getPrompt();
			if (paramPrompt == null || paramPrompt.length() == 0) {
				if (param != null) {
					fparam.setPrompt(param.getName());
				} else {
					fparam.setPrompt(fparam.getChainID());
				}
			}
		}
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	private String[] pnames;
	private String country, language;
	private HashMap params = new HashMap();
	private List paramsList = new ArrayList();
}
