package jet.reportLogic.objectInfo;

import jet.report.table.JetRptTableGroup;
import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;

/**
 * The parameters of a group inserted into a table: the field grouped by, the group it is put before or after, the group column, the group name and the indent.
 */
public class TableGroupParamsInfo {

	private IReport report;
	private JetRptNewTable table;
	private String blName;
	private String byName;
	/** the group the new one is put beside, or null */
	private JetRptTableGroup refGroup;
	/** 98 or 99: after or before the group referred to */
	private int direction;
	/** whether a group column is created */
	private boolean createGC;
	private int gcRefLocation;
	private int gcRefLocDirection;
	private String gcTitleName;
	private int gpNameLocation;
	private int indentSize;
	private boolean studioEnv;

	public TableGroupParamsInfo(IReport report, JetRptNewTable table) {
		this.report = report;
		this.table = table;
	}

	public IReport getReport() {
		return report;
	}

	public JetRptNewTable getTable() {
		return table;
	}

	public String getBlName() {
		return blName;
	}

	public void setBlName(String blName) {
		this.blName = blName;
	}

	public String getByName() {
		return byName;
	}

	public void setByName(String byName) {
		this.byName = byName;
	}

	public JetRptTableGroup getRefGroup() {
		return refGroup;
	}

	public void setRefGroup(JetRptTableGroup refGroup) {
		this.refGroup = refGroup;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public boolean isCreateGC() {
		return createGC;
	}

	public void setCreateGC(boolean createGC) {
		this.createGC = createGC;
	}

	public int getGcRefLocation() {
		return gcRefLocation;
	}

	public void setGcRefLocation(int gcRefLocation) {
		this.gcRefLocation = gcRefLocation;
	}

	public int getGcRefLocDirection() {
		return gcRefLocDirection;
	}

	public void setGcRefLocDirection(int gcRefLocDirection) {
		this.gcRefLocDirection = gcRefLocDirection;
	}

	public String getGcTitleName() {
		return gcTitleName;
	}

	public void setGcTitleName(String gcTitleName) {
		this.gcTitleName = gcTitleName;
	}

	public int getGpNameLocation() {
		return gpNameLocation;
	}

	public void setGpNameLocation(int gpNameLocation) {
		this.gpNameLocation = gpNameLocation;
	}

	public int getIndentSize() {
		return indentSize;
	}

	public void setIndentSize(int indentSize) {
		this.indentSize = indentSize;
	}

	public boolean isStudioEnv() {
		return studioEnv;
	}

	public void setStudioEnv(boolean studioEnv) {
		this.studioEnv = studioEnv;
	}

}
