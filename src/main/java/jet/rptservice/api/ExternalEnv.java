/*
 * Asks an outside host for slider qualify names and for slider or link expressions, per engine key
 * and data container name.
 */
package jet.rptservice.api;

import java.util.List;

import jet.dataengine.api.expression.IExpression;

public abstract interface ExternalEnv
{
  public abstract List<String> getSliderBLQualifyNames(Object engineKey, String dcName);

  public abstract IExpression getSliderExpression(Object engineKey, String dcName);

  public abstract IExpression getLinkExpression(Object engineKey, String dcName);
}
