package jet.dataengine.api.query;

import jet.dataengine.api.dbbuffer.ParallelRecordModel;
import jet.dataengine.groupengine.GroupModel;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.server.api.SecurityContext;

public interface JHDSQuery extends JQuery {

	HDSBranchDescription[] getBranchDescriptions();

	Object getCatalog();

	int getCatalogID();

	String getDataSourceName();

	FormulaQueue getFormulaQueue();

	GroupModel getGroupModel();

	Object getInputStremFactory();

	JavaFormula getJavaFormula();

	HDSQueryOption getOption();

	ParameterValueList getParameterValues();

	int getQueryId();

	String getQueryName();

	int getQueryType();

	ParallelRecordModel getRecordModel();

	SecurityContext getSecurityContext();

	String getSecurityPolicy();

	SpecialFields getSpecialFields();
}
