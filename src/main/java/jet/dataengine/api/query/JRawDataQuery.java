/*
 * Declares a record-level query with its filters, sorter, mapping names, report formulas,
 * parameters, security context and special fields, plus realtime and share flags. The destroy
 * method is declared for release.
 */
package jet.dataengine.api.query;

import jet.dataengine.api.DSException;
import java.util.Hashtable;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.formula.JavaFormula;
import jet.server.api.SecurityContext;
import jet.dataengine.api.expression.set.ISortExpression;

public interface JRawDataQuery extends JQuery {

	void destroy();

	/**
	 * Returns the wider IExpression, though setFilters accepts only an IBooleanExpression.
	 */
	IExpression getFilters();

	JavaFormula getJavaFormula();

	String[] getMappingNames();

	RawDataQueryOption getOption();

	ParameterValueList getParameterValues();

	int getRawDataId();

	Hashtable getReportFormulas();

	SecurityContext getSecurityContext();

	ISortExpression getSorter();

	SpecialFields getSpecialFields();

	boolean isRealtimeQuery();

	boolean isShare();

	void setFilters(IBooleanExpression iBooleanExpression);

	void setJavaFormula(JavaFormula javaFormula);

	void setMappingNames(String[] s);

	/**
	 * No matching getter is declared here.
	 */
	void setNeedSystemRefreshTime(boolean b);

	/**
	 * The only setter that declares DSException, so replacing the option can fail where the others
	 * cannot.
	 */
	void setOption(RawDataQueryOption rawDataQueryOption) throws DSException;

	void setParameterValues(ParameterValueList parameterValueList);

	void setRealtimeQuery(boolean b);

	void setReportFormulas(Hashtable hashtable);

	void setSecurityContext(SecurityContext securityContext);

	void setSpecialFields(SpecialFields specialFields);

	/** The sort of the query's records. */
	void setSorter(ISortExpression sorter);
}
