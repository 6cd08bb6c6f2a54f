package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What the subreports of a report need from it: their parameters, the parameters linked to them, their return values, the groups they may use and, by report set, their parameter lists and imported values.
 */
public class SubRptParamInfo {

	private Hashtable paramToSubRpt = new Hashtable();
	private Hashtable subRptParams = new Hashtable();
	private Vector subRptLinkParams = new Vector();
	private Vector subRptReturnValues = new Vector();
	/** the available groups, by report set */
	private Hashtable subRptAvlGrp = new Hashtable();
	/** the automatic parameter lists, by report set */
	private Hashtable subRptParmLAuto = new Hashtable();
	/** the imported parameter values, by report set */
	private Hashtable subRptImpParmVal = new Hashtable();

	public Hashtable getParamToSubRpt() {
		return paramToSubRpt;
	}

	public Hashtable getSubRptParams() {
		return subRptParams;
	}

	public Vector getSubRptLinkParams() {
		return subRptLinkParams;
	}

	public Vector getSubRptReturnValues() {
		return subRptReturnValues;
	}

	public Hashtable getSubRptAvlGrp() {
		return subRptAvlGrp;
	}

	public Hashtable getSubRptParmLAuto() {
		return subRptParmLAuto;
	}

	public Hashtable getSubRptImpParmVal() {
		return subRptImpParmVal;
	}

}
