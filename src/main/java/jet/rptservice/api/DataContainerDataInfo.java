package jet.rptservice.api;

import jet.dataengine.api.expression.IExpression;

/**
 * The data of a data container at run time.
 */
public interface DataContainerDataInfo {

	public int getComponentQueryId();

	public IExpression getBrowseFilter();

}
