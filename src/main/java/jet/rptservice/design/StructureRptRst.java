/*
 * Collects the component results of one report view, stored under a key built from component name
 * and operation, so one component can hold separate entries for different operations while a later
 * entry with the same name and operation replaces the earlier one. It also carries the original
 * view and data container root node, which the constructor does not fill and which are set only
 * through their setters.
 */
package jet.rptservice.design;

import java.util.HashMap;

import jet.reportset.JetRptReport;
import jet.rptservice.api.SComponentActionResult;
import jet.rptservice.api.SReportActionResult;
import jet.rptservice.engine.infocenter.DataContainerNode;

public class StructureRptRst implements SReportActionResult {
	private JetRptReport oriView;
	private DataContainerNode oriDCRootNode;
	private String rptName;
	private String viewName;
	private HashMap<KeyCompActRst, StructureCompRst> hmCompResult;

	/**
	 * 
	 * @param rptName
	 * @param viewName
	 * @param compRsts
	 */
	public StructureRptRst(String rptName,String viewName, StructureCompRst[] compRsts) {
		this.rptName = rptName;
		this.viewName = viewName;
		// A null or empty array leaves the map null, and then getCompRsts returns null and
		// toString prints "null".
		if ((compRsts != null) && (compRsts.length > 0)) {
			if (hmCompResult == null) {
				hmCompResult = new HashMap<KeyCompActRst, StructureCompRst>();
			}
			for (int i=0; i<compRsts.length; i++) {
				KeyCompActRst key = new KeyCompActRst(compRsts[i].getComponentName(), compRsts[i].getOperation());
				hmCompResult.put(key, compRsts[i]);
			}
		}
	}

	/**
	 * 
	 * @param view
	 */
	public void setOriView(JetRptReport view) {
		this.oriView = view;
	}

	public JetRptReport getOriView() {
		return oriView;
	}

	/**
	 * 
	 * @param node
	 */
	public void setOriDCRootNode(DataContainerNode node) {
		this.oriDCRootNode = node;
	}

	public DataContainerNode getOriDCRootNode() {
		return this.oriDCRootNode;
	}

	/**
	 * 
	 * @param crst
	 */
	public void putCompRst(StructureCompRst crst) {
		if (hmCompResult == null) {
			hmCompResult = new HashMap<KeyCompActRst, StructureCompRst>();
		}
		KeyCompActRst key = new KeyCompActRst(crst.getComponentName(), crst.getOperation());
		hmCompResult.put(key, crst);
	}

	/**
	 * 
	 * @return rptName;
	 */
	@Override
	public String getReportName() {
		return rptName;
	}
	
	
	/**
	 *  
	 * @return viewName;
	 */
	public String getViewName() {
		return viewName;
	}

	@Override
	public SComponentActionResult[] getComponentResults() {
		return getCompRsts();
	}

	/**
	 * 
	 * @param key
	 * @return
	 */
	public StructureCompRst getCompRst(KeyCompActRst key) {
		// Returns null both when no results were stored and when the key has no entry.
		return ((hmCompResult == null) || hmCompResult.isEmpty()) ? null : hmCompResult.get(key);
	}
	
	public StructureCompRst[] getCompRsts() {
		// Returns null rather than an empty array when there are no results; the array order
		// follows the hash map, not the order in which results were added.
		return ((hmCompResult == null) || hmCompResult.isEmpty()) ? null : hmCompResult.values().toArray(new StructureCompRst[0]);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("rptName: " + getReportName())
		.append(" viewName: " + getViewName())
		.append("\nComponentActionResults: ");
		
		if (hmCompResult == null) {
			sb.append("null");
		}
		else if (hmCompResult.isEmpty()) {
			sb.append("none");
		}
		else {
			StructureCompRst[] compRsts = hmCompResult.values().toArray(new StructureCompRst[0]);
			for (int i=0; i<compRsts.length; i++) {
				sb.append("\n");
				sb.append(compRsts[i].toString());
			}
		}
		
		return sb.toString();
	}
}
