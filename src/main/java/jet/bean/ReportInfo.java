package jet.bean;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.bursting.BurstingSchema;

/**
 * Description of one report of a running report set: names, runtime status, precision flag,
 * export format and options, export style groups by format index, bursting schemas.
 */
public class ReportInfo {
	private String rptName;
	private String rptDisplayName;
	private String rptDescription;
	private int rptStatus;
	private boolean precisionSensitive = true;
	private int exportFormat = -1;
	private Hashtable exportOptionProperties;
	private Hashtable<Integer, String> exportStyles = new Hashtable<Integer, String>();
	private BurstingSchema[] burstingSchemas;

	public ReportInfo(String rptName) {
		this.rptName = rptName;
	}

	public String getRptName() {
		return rptName;
	}

	public String getRptDisplayName() {
		return rptDisplayName;
	}

	void setRptDisplayName(String rptDisplayName) {
		this.rptDisplayName = rptDisplayName;
	}

	public String getRptDescription() {
		return rptDescription;
	}

	void setRptDescription(String rptDescription) {
		this.rptDescription = rptDescription;
	}

	/** Runtime status of the report: 0 opened, 1 closed. */
	public int getRptStatus() {
		return rptStatus;
	}

	void setRptStatus(int rptStatus) {
		this.rptStatus = rptStatus;
	}

	public boolean isPrecisionSensitive() {
		return precisionSensitive;
	}

	void setPrecisionSensitive(boolean precisionSensitive) {
		this.precisionSensitive = precisionSensitive;
	}

	/** The stored export format code, -1 where none. */
	public int getExportFormat() {
		return exportFormat;
	}

	void setExportFormat(int exportFormat) {
		this.exportFormat = exportFormat;
	}

	public Hashtable getExportOptionProperties() {
		return exportOptionProperties;
	}

	void setExportOptionProperties(Hashtable exportOptionProperties) {
		this.exportOptionProperties = exportOptionProperties;
	}

	/** The style group for the export format index, null where none. */
	public String getExportStyle(int index) {
		return exportStyles.get(Integer.valueOf(index));
	}

	void setExportStyle(int index, String style) {
		if (style == null)
			exportStyles.remove(Integer.valueOf(index));
		else
			exportStyles.put(Integer.valueOf(index), style);
	}

	public BurstingSchema[] getBurstingSchemas() {
		return burstingSchemas;
	}

	void setBurstingSchemas(BurstingSchema[] burstingSchemas) {
		this.burstingSchemas = burstingSchemas;
	}
}
