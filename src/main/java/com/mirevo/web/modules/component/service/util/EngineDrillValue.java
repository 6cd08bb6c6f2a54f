/*
 * Holds a qualify name and a mapping name, fixed at construction, for IBusinessValue. getValue
 * returns null until setValue supplies the DbValue.
 */
package com.mirevo.web.modules.component.service.util;

import jet.connect.DbValue;
import jet.rptservice.api.IBusinessValue;

public class EngineDrillValue implements IBusinessValue {

	private String blQualify;
	private String mapping;
	private DbValue dbValue;
	
	public EngineDrillValue(String blQualify, String mapping){
		this.blQualify = blQualify;
		this.mapping = mapping;
	}
	@Override
	public String getQualifyName() {
		return blQualify;
	}

	@Override
	public String getMappingName() {
		return mapping;
	}

	public void setValue(DbValue value){
		this.dbValue = value;
	}
	@Override
	public DbValue getValue() {
		return dbValue;
	}

}
