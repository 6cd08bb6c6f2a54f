package jet.rptservice.api;

import java.util.List;

import jet.dataengine.api.expression.IExpression;

/**
 * Supplies slider and link expressions for an object and a string key.
 */
public abstract interface ExternalEnv
{
  public abstract List<String> getSliderBLQualifyNames(Object paramObject, String paramString);

  public abstract IExpression getSliderExpression(Object paramObject, String paramString);

  public abstract IExpression getLinkExpression(Object paramObject, String paramString);
}
