/*
 * A formula that also exposes a QueryInfo.
 */
package jet.dataengine.api.expression.variable;

import jet.universe.tools.QueryInfo;

public interface IQueryInfoFormula extends IFormula {

	QueryInfo getQueryInfo();
}
