/*
 * Declares a query over a named data source with branch descriptions, a catalog, a security
 * context and policy, and special fields. The only setter is setCatalog.
 */
package jet.dataengine.api.query;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.ParallelRecordModel;
import jet.dataengine.groupengine.GroupModel;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;
import com.mirevo.api.objectmanager.CatalogKey;

public interface JHDSQuery extends JQuery {

	HDSBranchDescription[] getBranchDescriptions();

	/**
	 * Declared as Object, though setCatalog takes a JetUUniverse.
	 */
	Object getCatalog();

	CatalogKey getCatalogID();

	String getDataSourceName();

	FormulaQueue getFormulaQueue();

	GroupModel getGroupModel();

	Object getInputStremFactory();

	JavaFormula getJavaFormula();

	HDSQueryOption getOption();

	ParameterValueList getParameterValues();

	String getQueryName();

	int getQueryType();

	/**
	 * The only member here that declares DSException, so reading the record model can fail.
	 */
	ParallelRecordModel getRecordModel() throws DSException;

	SecurityContext getSecurityContext();

	String getSecurityPolicy();

	SpecialFields getSpecialFields();

	void setCatalog(JetUUniverse jetUUniverse);
}
