/*
 * Keeps a list of parameter descriptions that can be read or replaced, and looks up the
 * descriptions that refer to a given one.
 */
package jet.server.jrc.param;

import java.util.ArrayList;
import java.util.Arrays;

import java.util.List;
import java.util.Vector;
import jet.formula.ParamDesc;

public class ParamDescsUtil {

	private List<ParamDesc> params;

	public ParamDescsUtil(ParamDesc[] paramDescs) {
		// A null array gives an empty list, and the copy into a new ArrayList lets the list grow
		// or shrink without touching the caller's array.
		this.params = paramDescs == null ? new ArrayList<ParamDesc>() : new ArrayList<ParamDesc>(Arrays.asList(paramDescs));
	}

	public static Vector<ParamDesc> getReferedBy(ParamDesc desc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<ParamDesc> getParams() {
		return params;
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it show through
	 * getParams.
	 */
	public void setParams(List<ParamDesc> params) {
		this.params = params;
	}
}
