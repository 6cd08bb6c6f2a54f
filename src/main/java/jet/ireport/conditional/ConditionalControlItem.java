/*
 * A condition with the controlled properties that go with it, comparable with another such item.
 */
package jet.ireport.conditional;

import java.util.List;
import jet.dataengine.api.expression.IExpression;

public interface ConditionalControlItem {

	IExpression getCondition();

	List<ControlledProperty> getControlledProperties();

	boolean isEquals(ConditionalControlItem other);

}
