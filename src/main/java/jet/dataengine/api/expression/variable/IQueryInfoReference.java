/*
 * A reference that also exposes a QueryInfo.
 */
package jet.dataengine.api.expression.variable;

import jet.universe.tools.QueryInfo;

public interface IQueryInfoReference extends IReference {

	QueryInfo getQueryInfo();
}
