/*
 * Pairs an object name with a list of IBusinessValue entries for IBusinessActionValueInfo. The
 * list stays null until setValueList is called, and it is stored and returned as the same
 * reference.
 */
package com.mirevo.web.modules.component.service.util;

import java.util.List;

import jet.rptservice.api.IBusinessActionValueInfo;
import jet.rptservice.api.IBusinessValue;

public class EngineDrillValueInfo implements IBusinessActionValueInfo {

	private String objName;
	private List<IBusinessValue> values;
	
	public EngineDrillValueInfo(String objName){
		this.objName = objName;
	}
	@Override
	public String getObjectName() {
		return objName;
	}

	public void setValueList(List<IBusinessValue> values){
		this.values = values;
	}
	@Override
	public List<IBusinessValue> getValueList() {
		return values;//WARN: should make copy ???
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Only this object's reference is cleared. Other holders of the list keep it.
		values = null;
		super.finalize();
	}

}
