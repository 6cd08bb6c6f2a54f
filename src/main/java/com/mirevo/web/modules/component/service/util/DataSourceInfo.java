/*
 * Holds a data source name, a query name, a bLName and an int resource type for the
 * IDataSourceInfo interface. The constructor or the setters fill the fields, and the getters
 * return them unchanged.
 */
package com.mirevo.web.modules.component.service.util;

import jet.rptservice.api.IDataSourceInfo;

public class DataSourceInfo implements IDataSourceInfo {
	private String dataSourceName;
	private String queryName;
	private String bLName;
	/**
	 * The type code is stored as given, with no range check.
	 */
	private int dataResourceType;

	public DataSourceInfo(String dataSourceName, String queryName, String bLName, int dataResourceType) {
		this.dataSourceName = dataSourceName;
		this.dataResourceType = dataResourceType;
		this.queryName = queryName;
		this.bLName = bLName;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}
	public String getQueryName() {
		return queryName;
	}
	public String getBLName() {
		return bLName;
	}

	public int getDataResourceType() {
		return dataResourceType;
	}

	public void setBLName(String bLName) {
		this.bLName = bLName;
	}
	public void setDataResourceType(int dataResourceType) {
		this.dataResourceType = dataResourceType;
	}
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

}
