/*
 * Holds a component query id, -1 until set, and a browse filter expression, null until set, for
 * the DataContainerDataInfo getters.
 */
package jet.rptservice.impl;

import jet.dataengine.api.expression.IExpression;
import jet.rptservice.api.DataContainerDataInfo;

public class DataContainerDataInfoImpl implements DataContainerDataInfo {

	private int componentQueryId = -1;
	private IExpression browseFilter = null; 
	
	public  void setComponentQueryId(int id){
		this.componentQueryId = id;
	}
	
	public void setBrowseFilter(IExpression filter){
		this.browseFilter = filter;
	}
	
	public int getComponentQueryId() {
		return componentQueryId;
	}

	public IExpression getBrowseFilter() {
		return browseFilter;
	}

}
