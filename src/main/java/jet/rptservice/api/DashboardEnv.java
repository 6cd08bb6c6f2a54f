/*
 * Contract for reading a dashboard's state: its session and report ids, the browse filter and sort
 * for each data container name, and each filter control's expression, value list and current
 * values, looked up by filter control name.
 */
package jet.rptservice.api;

import java.util.List;

import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.report.JetRptSortContainer;

public abstract interface DashboardEnv
{
  public abstract String getSessionId();

  public abstract String getReportId();

  public abstract IBooleanExpression getBrowseFilter(String dcName);

  public abstract JetRptSortContainer getBrowseSort(String dcName);

  public abstract IExpression getFilterControlExpression(String dcName);

  public abstract JDbBufferData getFilterControlValueList(String fcName);

  public abstract List<String> getFilterControlCurrValues(String fcName);

  /** A value the dashboard keeps under the given name, or null. */
  public abstract Object getAttribute(String name);
}
