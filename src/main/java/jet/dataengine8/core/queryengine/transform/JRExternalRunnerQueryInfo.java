/*
 * Contract for query infos that expose an external query runner and a SQL statement.
 */
package jet.dataengine8.core.queryengine.transform;

import jet.datasource.JRExternalQueryRunner;

public interface JRExternalRunnerQueryInfo {

	JRExternalQueryRunner getExternalObj();

	String getSqlStatement();
}
