package jet.rptservice.engine.infocenter;

import java.util.Vector;

import jet.report.JetRptSubReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.util.ITreeNode;

/**
 * A node of the tree of the subreports reachable from a report view: which report set, report
 * and view a subreport runs, and the subreports under it. Two nodes are equal when they run the
 * same view of the same report of the same report set file, so a loop shows as a node equal to
 * one of its ancestors.
 */
public class SubReportInfo implements ITreeNode {

	private String subRptSetName;

	private String subRptName;

	private String subRptViewName;

	private String subRptSetFullPath;

	private JetRptReportSet rptSet;

	private JetRptSubReport subReport;

	private boolean shared;

	private int rsdIndex;

	private JSubRptSetEngine subRptSetEngine;

	private JSubReportEngine subRptViewEngine;

	private SubReportInfo parent;

	private final Vector<SubReportInfo> children = new Vector<SubReportInfo>();

	/** The root of a tree: the report view checked. */
	public SubReportInfo() {
	}

	public SubReportInfo(String subRptSetName, String subRptName, String subRptViewName, String subRptSetFullPath,
			JetRptReportSet rptSet, JetRptSubReport subReport, boolean shared, int rsdIndex) {
		this.subRptSetName = subRptSetName;
		this.subRptName = subRptName;
		this.subRptViewName = subRptViewName;
		this.subRptSetFullPath = subRptSetFullPath;
		this.rptSet = rptSet;
		this.subReport = subReport;
		this.shared = shared;
		this.rsdIndex = rsdIndex;
	}

	public void addChild(SubReportInfo child) {
		children.addElement(child);
		child.parent = this;
	}

	public JetRptReportSet getRptSet() {
		return rptSet;
	}

	/** The subreport (of the view above) this node is of. */
	public JetRptSubReport getSubReport() {
		return subReport;
	}

	public int getRsdIndex() {
		return rsdIndex;
	}

	public String getSubRptName() {
		return subRptName;
	}

	public String getSubRptSetFullPath() {
		return subRptSetFullPath;
	}

	public String getSubRptSetName() {
		return subRptSetName;
	}

	public String getSubRptViewName() {
		return subRptViewName;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShare(boolean shared) {
		this.shared = shared;
	}

	public JSubRptSetEngine getSubRptSetEngine() {
		return subRptSetEngine;
	}

	public void setSubRptSetEngine(JSubRptSetEngine subRptSetEngine) {
		this.subRptSetEngine = subRptSetEngine;
	}

	public void setSubRptViewEngine(JSubReportEngine subRptViewEngine) {
		this.subRptViewEngine = subRptViewEngine;
	}

	public ITreeNode getChildAt(int childIndex) {
		return children.elementAt(childIndex);
	}

	public int getChildIndex(ITreeNode child) {
		return children.indexOf(child);
	}

	public int getChildrenCount() {
		return children.size();
	}

	public ITreeNode getParent() {
		return parent;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean equals(Object o) {
		if (!(o instanceof SubReportInfo))
			return false;
		SubReportInfo other = (SubReportInfo) o;
		return same(subRptSetFullPath, other.subRptSetFullPath) && same(subRptName, other.subRptName)
				&& same(subRptViewName, other.subRptViewName);
	}

	public int hashCode() {
		return (subRptSetFullPath == null ? 0 : subRptSetFullPath.hashCode()) * 31
				+ (subRptName == null ? 0 : subRptName.hashCode());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

}
