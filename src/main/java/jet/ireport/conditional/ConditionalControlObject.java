package jet.ireport.conditional;

import java.util.List;

public interface ConditionalControlObject {

	List<ConditionalControlItem> getConditionalControlItems();

	List<ControlledProperty> getDefaultControlledProperties();

}
