/*
 * Mutable record tying a business-logic node to its data source, query, business-logic name and
 * bound report; the constructor sets all five fields and each has a getter and setter.
 */
package jet.rptservice.impl;

import jet.universe.businesslogic.BLNode;

public class ExternalBLNodeInfo {
	private String dataSource;
	private String query;
	private String blName;
	
	private String bindReport;
	
	private BLNode blNode;
	
	public ExternalBLNodeInfo(String dataSource, String query, String blName, String bindReport, BLNode blNode){
		this.bindReport=bindReport;
		this.blName=blName;
		this.blNode=blNode;
		this.dataSource=dataSource;
		this.query=query;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getBlName() {
		return blName;
	}

	public void setBlName(String blName) {
		this.blName = blName;
	}

	public String getBindReport() {
		return bindReport;
	}

	public void setBindReport(String bindReport) {
		this.bindReport = bindReport;
	}

	public BLNode getBlNode() {
		return blNode;
	}

	public void setBlNode(BLNode blNode) {
		this.blNode = blNode;
	}
	
	/**
	 * Only data source, bound report and node are printed; query and business-logic name are left
	 * out.
	 */
	public String toString(){
		return "dataSource=" + this.dataSource +",bindReport=" + this.bindReport + ", blNode=" + this.blNode;
	}
	
}
