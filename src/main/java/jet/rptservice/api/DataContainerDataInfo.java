package jet.rptservice.api;

import jet.dataengine.api.expression.IExpression;

/**
 * The data of a data container at run time.
 */
public interface DataContainerDataInfo {

	public void setComponentQueryId(int id);

	public void setBrowseFilter(IExpression filter);

	public int getComponentQueryId();

	public IExpression getBrowseFilter();

}
