/*
 * Describes one report sheet: its id, name, description and a status code. Status 3 reads as
 * active, 1 as opened and 0 as closed. A new instance starts at 0 until setReportSheetStatus runs.
 */
package jet.webreport.service;

import java.io.Serializable;

import jet.webreport.ReportSheetInfo;

public final class ReportSheetInfoImpl implements ReportSheetInfo, Serializable{

	private static final long serialVersionUID = 1756823128307065728L;

	private String sheet_id;
	private String sheet_name;
	private String sheet_desc;
	private int sheet_status;
	
	public ReportSheetInfoImpl(String sheet_id){
		// The display name defaults to the id itself.
		this(sheet_id, sheet_id, "");
	}
	
	public ReportSheetInfoImpl(String sheet_id, String sheet_name, String sheet_desc){
		this.sheet_id = sheet_id;
		this.sheet_name = sheet_name;
		this.sheet_desc = sheet_desc;
	}
	
	public String getReportSheetID() {
		return sheet_id;
	}

	public String getReportSheetName() {
		return sheet_name;
	}

	public void setReportSheetName(String sheet_name){
		this.sheet_name = sheet_name;
	}
	
	public String getReportSheetDescription() {
		return sheet_desc;
	}

	public void setReportSheetDescription(String sheet_desc){
		this.sheet_desc = sheet_desc;
	}
	
	public int getReportSheetStatus() {
		return sheet_status;
	}
	
	public void setReportSheetStatus(int sheet_status){
		this.sheet_status = sheet_status;
	}

	public boolean isActive(){
		return (sheet_status == 3);
	}
	
	public boolean isClosed(){
		return (sheet_status == 0);
	}
	
	public boolean isOpened(){
		return (sheet_status == 1);
	}
	
	/**
	 * The hash depends only on the sheet id, so name, description and status changes do not alter
	 * it.
	 */
	public int hashCode(){
		return getReportSheetID().hashCode();
	}
}
