/*
 * Pairs an object name with its list of business values.
 */
package jet.rptservice.api;

import java.util.List;

public abstract interface IBusinessActionValueInfo
{
  public abstract String getObjectName();

  public abstract List<IBusinessValue> getValueList();
}
