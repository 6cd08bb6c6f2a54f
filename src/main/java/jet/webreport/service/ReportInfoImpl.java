/*
 * Holds a report set's id, display and catalog names, file paths and an ordered list of sheet
 * infos. ReportChannelImpl fills the names and paths once, then clears and refills the sheets on
 * each refresh.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import jet.webreport.ReportInfo;
import jet.webreport.ReportSheetInfo;

public final class ReportInfoImpl implements ReportInfo, Serializable{
	
	private static final long serialVersionUID = 941108355325378867L;

	private String rptset_id;
	private String rptset_name;
	private String catalg_name;
	private String rptPath;
	private String catPath;
	private Collection sheets;
	
	public ReportInfoImpl(String rptset_id){
		this.rptset_id = rptset_id;
		this.sheets = new ArrayList();
	}
	
	public String getReportID() {
		return rptset_id;
	}

	public String getReportName() {
		return rptset_name;
	}

	public void setReportName(String rptset_name){
		this.rptset_name = rptset_name;
	}
	
	public String getCatalogName() {
		return catalg_name;
	}
	
	public void setCatalogName(String catalg_name){
		this.catalg_name = catalg_name;
	}
	
	public String getReportRealPath() {
		return rptPath;
	}

	public void setReportRealPath(String rptPath){
		this.rptPath = rptPath;
	}
	
	public String getCatalogRealPath() {
		return catPath;
	}
	
	public void setCatalogRealPath(String catPath){
		this.catPath = catPath;
	}

	/**
	 * Returns the live backing collection, so clear and addSheet change what callers already hold.
	 */
	public Collection getAllReportSheetInfos(){
		return sheets;
	}
	
	public void addSheet(ReportSheetInfoImpl sheet){
		this.sheets.add(sheet);
	}

	public void clear(){
		this.sheets.clear();
	}
	
	/**
	 * Scans the sheets in insertion order and returns the first whose id matches. A null id, or an
	 * id with no match, returns null.
	 */
	public ReportSheetInfo getReportSheetInfo(String sheet_id){
		Iterator it = sheets.iterator();
		while (it.hasNext()){
			ReportSheetInfoImpl sheet = (ReportSheetInfoImpl)it.next();
			
			if (sheet_id != null && sheet_id.equals(sheet.getReportSheetID()))
				return sheet;
		}
		return null;
	}
}
